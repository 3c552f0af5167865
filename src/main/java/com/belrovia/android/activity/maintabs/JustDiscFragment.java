/*
 * Shows discovery cards in a swipeable CardContainer and keeps the ids of cards already seen in
 * discIds. onCreateView fills the cards from the session cache, else from a saved
 * "discovery.json", else from loadNewsList. restoreCards uses the ids saved under
 * "PREFS_JUST_DISC" to drop seen cards before they are added. onCardSwiped records an id,
 * refreshes the footer and, once no cards remain, sends message 1 to DiscoveryHandler2 to load
 * more. onPause writes discIds back to AppPrefs.
 */
package com.belrovia.android.activity.maintabs;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseApplication;
import com.belrovia.android.BaseFragment;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.TripBase;
import com.belrovia.android.api.TripEntity2;
import com.belrovia.android.swipecards.CardContainer;
import com.belrovia.android.swipecards.CardItem;
import com.belrovia.android.swipecards.SwipeCardAdapter;
import com.belrovia.android.util.AppPrefs;
import com.belrovia.android.util.FileStore;
import com.belrovia.android.util.JSONHelper;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;

public final class JustDiscFragment extends BaseFragment {
    /**
     * Played on refreshView by updateFooter while the container is empty and the network is
     * available.
     */
    Animation loadingAnimation;
    CardContainer cardContainer;
    private SwipeCardAdapter cardAdapter;
    private final String tag = "JustDiscCards";
    /**
     * Holds Long card ids. They are added by restoreCards and onCardSwiped, emptied by addCards
     * when clear is true, and saved as JSON in onPause.
     */
    ArrayList discIds = new ArrayList();
    private View refreshView;
    private TextView refreshTips;
    private Resources resources;
    /**
     * requestLoad sends message what = 1 to this handler.
     */
    private Handler handler = new DiscoveryHandler2(this);

    public JustDiscFragment() {
    }

    /** Sends an action on the card with the given id to the server. */
    static void reportCardAction(long id, int action) {
        // ownerId and kind stay 0 when the card is not found in the application's messages. For
        // example, if id 42 is not found, the call is reportVisit(1, 42, action, 0, 0). Ids of 0
        // or less report nothing.
        long ownerId = 0L;
        if (0L < id) {
            int kind = 0;
            TripEntity2 tripEntity = BaseApplication.getInstance().findMessage(id);
            if (tripEntity != null) {
                ownerId = tripEntity.ownerId;
                kind = tripEntity.secret;
            }
            ApiClient.createInstance();
            ApiClient.reportVisit(1, id, action, ownerId, kind);
        }
    }

    /** Remembers a swiped card and requests more cards when none were left. */
    static void onCardSwiped(JustDiscFragment fragment, long id) {
        // The count is read before updateFooter; both rely on getTotalCount. Swiping the last card
        // gives a count of 0, which triggers requestLoad.
        int count = fragment.cardContainer.getTotalCount();
        fragment.updateFooter();
        // Ids of 0 or less are not remembered, but they can still trigger a load when no cards
        // remain.
        if (0L < id) {
            fragment.discIds.add(Long.valueOf(id));
        }
        if (count <= 0) {
            fragment.requestLoad();
        }
    }

    /**
     * For each positive id in the saved JSON array, the id is added to discIds if it is absent,
     * and the first entity in cardList with that cardId is removed. The passed list is changed in
     * place, so the caller then hands addCards only unseen cards.
     */
    private void restoreCards(final ArrayList cardList) {
        try {
            String last = AppPrefs.instance().get("PREFS_JUST_DISC");
            JSONArray jsonArray = new JSONArray(last);
            // The labelled continue moves on to the next saved id once the iterator runs out
            // without a match.
            nextId:
            for (int len = 0; len < jsonArray.length(); len++) {
                long id = jsonArray.optLong(len, 0L);
                if (0L < id) {
                    if (!discIds.contains(Long.valueOf(id))) {
                        discIds.add(Long.valueOf(id));
                    }
                    if (cardList != null && cardList.size() > 0) {
                        Iterator iterator = cardList.iterator();

                        TripEntity2 tripEntity;
                        // Skips null entities and non-matching cardIds. For example, saved ids [5,
                        // 9] with cards 3, 5, 7 leave cards 3, 7, and discIds gains 5 and 9.
                        do {
                            if (!iterator.hasNext()) {
                                continue nextId;
                            }

                            tripEntity = (TripEntity2) iterator.next();
                        } while (tripEntity == null || tripEntity.cardId != id);

                        iterator.remove();
                    }
                }
            }
        } catch (Exception ex) {
            // missing or malformed saved ids are ignored
        }

    }

    @Override
    protected final void initViews() {
    }

    @Override
    protected final void initEvents() {
    }

    @Override
    protected final void init() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without an attached activity, nothing is inflated and null is returned.
        if (getActivity() == null) {
            return null;
        } else {
            mView = inflater.inflate(R.layout.fragment_discovery_swipe_new, container, false);
            cardAdapter = new SwipeCardAdapter(getActivity());
            cardContainer = (CardContainer) findViewById(R.id.swipecard_container);
            refreshView = mView.findViewById(R.id.discover_refresh);
            refreshView.setOnClickListener(new DiscoveryRefreshClickListener(this));
            refreshTips = (TextView) findViewById(R.id.discover_refresh_tips);
            loadingAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.loading);
            cardContainer.setListAdapter(cardAdapter);
            cardContainer.setSwipeListener(new SwipeCardsListener(this));
            // This stays true on a new device, or when the saved file gave no items and the
            // network is unavailable. Only then is loadNewsList used. With the network available,
            // this method adds no cards and the flag becomes false.
            boolean isLoadingData = true;
            ArrayList memberList;
            if (this.app().getSessionCache().size() > 0) {
                memberList = this.app().getSessionCache().getItems();
                this.restoreCards(memberList);
                this.addCards(memberList, false, false);
                isLoadingData = false;
            } else {
                app();
                if (!BaseApplication.isNewDevice()) {
                    byte[] memberBytes = FileStore.readFile(this.getActivity(), "discovery.json");
                    TripBase tripBase = ApiClient.createInstance().parseLoginBytes(memberBytes);
                    // The file is used only if it parses into a TripBase whose member group has at
                    // least one item.
                    if (tripBase != null && tripBase.memberGroup.items != null && tripBase.memberGroup.items.size() > 0) {
                        restoreCards(tripBase.memberGroup.items);
                        addCards(tripBase.memberGroup.items, false, false);
                        // Caching the file items with the description makes the next onCreateView
                        // take the session-cache branch.
                        this.app().getSessionCache().setItemsWithTitle(tripBase.memberGroup.items, tripBase.getDescription());
                        isLoadingData = false;
                    } else {
                        ApiClient.createInstance();
                        if (ApiClient.isNetworkAvailable()) {
                            this.app().getSessionCache().getItems();
                            isLoadingData = false;
                        }
                    }
                }
            }

            if (isLoadingData) {
                memberList = this.app().loadNewsList();
                // clear = true empties discIds, and isLast = true tells the container there are no
                // more cards.
                this.addCards(memberList, true, true);
            }

            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    final void updateFooter() {
        // With no cards left, both views are shown: the loading animation and text when the
        // network is available, otherwise the network-error text. When cards remain, refreshView
        // is always hidden.
        if (this.cardContainer.getTotalCount() <= 0) {
            ApiClient.getInstance();
            if (ApiClient.isNetworkAvailable()) {
                this.refreshView.clearAnimation();
                this.refreshView.startAnimation(this.loadingAnimation);
                this.refreshTips.setText(R.string.loading);
            } else {
                this.refreshTips.setText(R.string.loadmore_neterr);
            }

            this.refreshTips.setVisibility(View.VISIBLE);
            this.refreshView.setVisibility(View.VISIBLE);
        } else {
            if (this.refreshView.getVisibility() == View.VISIBLE) {
                this.refreshView.clearAnimation();
                // refreshTips is hidden only when refreshView was visible; refreshView itself is
                // hidden either way.
                this.refreshTips.setVisibility(View.GONE);
            }

            this.refreshView.setVisibility(View.GONE);
        }
    }

    final void requestLoad() {
        Message msg = new Message();
        msg.what = 1;
        this.handler.sendMessage(msg);
    }

    public final int getCardCount() {
        return this.cardContainer.getTotalCount();
    }

    /**
     * Does nothing when detached or when the list is null or empty, so the earlier cards stay.
     * Otherwise the adapter's contents are replaced.
     */
    public final void addCards(ArrayList TripEntities, boolean isLast, boolean clear) {
        if (this.getActivity() != null && TripEntities != null && TripEntities.size() > 0) {
            cardAdapter.clear();
            if (clear) {
                discIds.clear();
            }

            // Items are added from last to first, and only index 0 gets true. For example, 3 items
            // are added in the order 2, 1, 0, and the flag is true only for item 0.
            for (int i = TripEntities.size() - 1; i >= 0; --i) {
                TripEntity2 item = (TripEntity2) TripEntities.get(i);
                this.cardAdapter.addCard(item, i == 0);
            }

            this.cardContainer.setNoMoreCards(isLast);
            // The adapter is set again after it is filled so the container picks up the new cards.
            this.cardContainer.setListAdapter(this.cardAdapter);
            this.updateFooter();
        }
    }

    /**
     * Stops the animation and changes the text but leaves the footer's visibility as it is.
     */
    public final void showClickToLoad() {
        this.refreshView.clearAnimation();
        this.refreshTips.setText(R.string.click_toload);
    }

    public final void openCurrentCard() {
        // The remaining count is used as the adapter index of the current card. A null card opens
        // nothing.
        int cardSeq = this.cardContainer.getRemainingCount();
        // The host must be a DiscoveryActivity; any other host makes this cast throw.
        DiscoveryActivity activity = (DiscoveryActivity) this.getActivity();
        if (activity != null) {
            CardItem item = this.cardAdapter.getCard(cardSeq);
            if (item != null) {
                activity.onCardClick(null, item.getData(), true);
            }
        }

    }

    @Override
    public final void onPause() {
        // Ids are saved only when the list is non-empty and the JSON is not empty, so an empty
        // discIds keeps the previously saved value.
        if (discIds.size() > 0) {
            new JSONHelper();
            String str = JSONHelper.listToJson(discIds);
            if (!TextUtils.isEmpty(str)) {
                AppPrefs.instance().put("PREFS_JUST_DISC", str);
            }
        }

        super.onPause();
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (this.resources == null) {
            this.resources = this.getResources();
        }

    }
}
