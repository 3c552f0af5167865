/*
 * Shows session cards in a pull-to-refresh list backed by the application's session cache, which
 * both this fragment and its adapter read. init fills the cache from the saved session.json file
 * or, failing that, asks the server. A refresh resets the cache and reloads, while load-more
 * requests the next page starting at the cache size. Requests go through ApiClient tagged T105,
 * and onServerResponse handles T105 and T106 replies by stopping the indicators and marking the
 * end of data.
 */
package com.belrovia.android.activity.maintabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseApplication;
import com.belrovia.android.BaseFragment;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.ServerResponseListener;
import com.belrovia.android.api.TripBase;
import com.belrovia.android.api.TripBaseWithTimeout;
import com.belrovia.android.api.TripEntity2;
import com.belrovia.android.util.FileStore;
import com.belrovia.android.view.CardRefreshListView;

public final class SessionListFragment extends BaseFragment
    implements android.widget.AbsListView.OnScrollListener, android.widget.AdapterView.OnItemClickListener, ServerResponseListener, com.belrovia.android.view.CancelListener, com.belrovia.android.view.LoadMoreListener, com.belrovia.android.view.RefreshListener
{

    public SessionListFragment()
    {
        // Each request asks for pageSize cards, 15 here, starting after the cards already cached.
        pageSize = 15;
        offset = 0;
    }

    private void cancelRefresh()
    {
        // listView stays null until initViews finds it, so a refresh can be cancelled before the
        // view exists.
        if (listView != null)
            listView.onRefreshComplete();
    }

    public final void scrollToTop()
    {
        listView.setSelectionFromTop(0, 0);
    }

    /**
     * k selects the field to match: 4 compares cardId and 1 compares ownerId. Any other k removes
     * nothing but still refreshes the adapter.
     */
    public final void removeSessionById(int k, long l)
    {
        int j = 0;
        int i;
        // Only the first matching card is removed, since each loop stops at its first hit. For
        // example, with k 4 and l 7, the first item whose cardId is 7 is removed and later ones
        // stay.
        if (4 == k)
            for (int i2 = 0; i2 < app().getSessionCache().size(); i2++)
            {
                if (app().getSessionCache().getItemAt(i2).cardId != l)
                    continue;
                app().getSessionCache().removeItemAt(i2);
                break;
            }

        else
        if (1 == k)
        {
            for (i = j; (i + 0) < app().getSessionCache().size(); i++)
                if (app().getSessionCache().getItemAt(i).ownerId == l)
                {
                    app().getSessionCache().removeItemAt(i);
                    break;
                }

        }
        // The adapter is refreshed on every call, even when nothing matched.
        adapter.notifyDataSetChanged();
    }

    public final void loadSessions(boolean flag)
    {
        SessionListActivity.hideNewsTips();
        // A request already in flight makes the call return at once, before the reset step, so a
        // refresh during a load-more leaves the cache untouched.
        if (listView.isLoadingMore())
            return;
        if (flag)
        {
            // The cache is reset before any network check, and the adapter is told at once so the
            // list matches the reset cache.
            app().getSessionCache().reset(false);
            adapter.notifyDataSetChanged();
        }
        ApiClient.getInstance();
        if (!ApiClient.isNetworkAvailable())
        {
            // The toast appears only while the fragment is attached. With no network, the loading
            // flag is never set.
            if (isAdded())
                showCustomToast(R.string.net_weak);
        } else
        {
            // Setting the loading flag before the request makes further calls return early at the
            // isLoadingMore check until a T105 response clears it.
            listView.setLoadingMore(true);
            if (app().getSessionCache().size() == 0)
                app().getSessionCache().reset(false);
            String s = null;
            if (app().getSessionCache().size() > 0)
                s = app().getSessionCache().getTitle(1);
            ApiClient apiclient = ApiClient.createInstance();
            app();
            // The current cache size is the start offset of the next page. After 30 cached cards,
            // the request asks for cards 30 to 44 with pageSize 15.
            apiclient.loadUserCards("T105", BaseApplication.getCurrentUserId(), 3, app().getSessionCache().size(), pageSize, s);
        }
    }

    public final void notifyAdapterChanged()
    {
        adapter.notifyDataSetChanged();
    }

    protected final void init()
    {
        if (getActivity() != null)
        {
            // The adapter is built over the cache's items, and the fragment registers for
            // ApiClient responses before any load starts, so the first reply reaches
            // onServerResponse.
            adapter = new SessionListAdapter(this, app(), getActivity(), app().getSessionCache().getItems());
            listView.setAdapter(adapter);
            ApiClient.createInstance().registerListener(this);
            if (app().getSessionCache().size() > 0)
            {
                adapter.notifyDataSetChanged();
            } else
            {
                // Fall back to the cached session list before asking the server
                byte abyte0[] = FileStore.readFile(getActivity(), "session.json");
                TripBase tripbase = ApiClient.createInstance().parseLoginBytes(abyte0);
                // A null parse result falls through to onLoadMore, which requests the first page
                // from the server.
                if (tripbase != null)
                {
                    app().getSessionCache().appendItems(tripbase.memberGroup.items, tripbase.getDescription());
                    adapter.notifyDataSetChanged();
                    return;
                }
                onLoadMore();
                return;
            }
        }
    }

    protected final void initEvents()
    {
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        listView.setRefreshListener(this);
        listView.setScrollInfo(this);
        listView.setLoadMoreListener(this);
    }

    protected final void initViews()
    {
        if (getActivity() != null && isAdded())
            listView = (CardRefreshListView)findViewById(R.id.common_card_list);
    }

    public final void onCancel()
    {
        listView.onRefreshComplete();
    }

    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // When the fragment is not attached it returns no view. Otherwise the layout is inflated
        // into mView before the base class's onCreateView is called.
        if (getActivity() == null || !isAdded())
            return null;
        mView = layoutinflater.inflate(R.layout.fragment_common_cardlistex, viewgroup, false);
        return super.onCreateView(layoutinflater, viewgroup, bundle);
    }

    public final void onDestroy()
    {
        // Unregistering matches the registration in init, so responses stop reaching this fragment
        // once it is destroyed.
        ApiClient.createInstance().unregisterListener(this);
        super.onDestroy();
    }

    public final void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        // The row id, not the position, indexes the cache, and ids outside the cache range are
        // ignored.
        int index = (int)id;
        if (index >= 0 && index < app().getSessionCache().size())
        {
            TripEntity2 tripentity = app().getSessionCache().getItemAt(index);
            ((SessionListActivity)getActivity()).onCardClick(view, tripentity);
        }
    }

    public final void onLoadMore()
    {
        if (getActivity() == null || !isAdded())
        {
            return;
        } else
        {
            getActivity();
            SessionListActivity.hideNewsTips();
            ApiClient.getInstance();
            // With no network, the loading flag is cleared and no request is made. Otherwise it
            // loads the next page without resetting the cache.
            if (!ApiClient.isNetworkAvailable())
            {
                showCustomToast(R.string.net_weak);
                listView.setLoadingMore(false);
                return;
            } else
            {
                loadSessions(false);
                return;
            }
        }
    }

    public final void onRefresh()
    {
        ApiClient.getInstance();
        if (!ApiClient.isNetworkAvailable())
        {
            // With no network, the pull-to-refresh indicator is stopped and the cache is kept as
            // it is.
            cancelRefresh();
            return;
        } else
        {
            loadSessions(true);
            return;
        }
    }

    public final void onScroll(AbsListView abslistview, int i, int j, int k)
    {
        if (getActivity() == null || !isAdded())
        {
            return;
        } else
        {
            abslistview.getChildAt(0);
            // Scroll events are passed on to the list view only while the fragment is attached.
            listView.onScroll(abslistview, i, j, k);
            return;
        }
    }

    public final void onScrollStateChanged(AbsListView abslistview, int i)
    {
    }

    public final void onServerResponse(BaseResult baseresult)
    {
        if (baseresult instanceof TripBaseWithTimeout)
        {
            TripBaseWithTimeout tripbasewithtimeout = (TripBaseWithTimeout)baseresult;
            // Responses of any other type or tag are ignored.
            if ("T105".equals(tripbasewithtimeout.getExtraMessage()) || "T106".equals(tripbasewithtimeout.getExtraMessage()))
            {
                int i = 0;
                dismissLoadingDialog();
                // The count of returned cards is read only on success; a failed reply leaves it at
                // 0.
                if (tripbasewithtimeout.isSuccess())
                    i = tripbasewithtimeout.memberGroup.items.size();
                // A T106 reply only ends the refresh, while a T105 reply also clears the load-more
                // flag that loadSessions set.
                if ("T106".equals(tripbasewithtimeout.getExtraMessage()))
                    cancelRefresh();
                else
                {
                    cancelRefresh();
                    listView.setLoadingMore(false);
                }
                if (tripbasewithtimeout.isSuccess())
                {
                    if (i > 0)
                        adapter.notifyDataSetChanged();
                    // An empty successful T105 page marks the list as having no more data; a T106
                    // reply never does.
                    if (!"T106".equals(tripbasewithtimeout.getExtraMessage()) && i <= 0)
                        listView.setNoMoreData(true);
                    return;
                }
            }
        }
    }

    private CardRefreshListView listView;
    private SessionListAdapter adapter;
    private final int pageSize;
    private int offset;
}
