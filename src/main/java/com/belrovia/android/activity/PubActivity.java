/*
 * Shows a publish screen with a sender card: avatar, name and current location. setupContent sets
 * the layout and finds the card views before loadData runs. loadData warms the friend cache,
 * dresses the inherited header and, for a logged-in user, picks the owner: the current user, else
 * the intent's "userId", else a random named friend or the current user. Every choice goes through
 * bindOwner, which writes the inherited ownerId and ownerName. onActivityResult can swap in a
 * friend chosen on another screen.
 */
package com.belrovia.android.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BasePublishActivity;
import com.belrovia.android.ExtraKeys;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.TripUser;
import com.belrovia.android.util.FriendCache;
import com.belrovia.android.util.LocationTracker;
import com.belrovia.android.util.UserManager;
import com.belrovia.android.view.RoundImageView;

/**
 * 发布界面
 */
public class PubActivity extends BasePublishActivity {

    private RoundImageView avatarView;

    private TextView nameView;

    private TextView locationView;

    /**
     * Binds the given user as the publishing owner. A null user leaves ownerId, ownerName and both
     * views unchanged. Views missing from the layout are skipped. An empty avatar URL shows the
     * default avatar.
     */
    private void bindOwner(final TripUser user) {
        if (user == null) {
            return;
        }
        ownerId = user.userId;
        ownerName = user.nickName;

        if (avatarView != null) {
            if (TextUtils.isEmpty(user.avatarUrl)) {
                avatarView.setImageResource(R.drawable.ic_noavatar_l);
            } else {
                ApiClient.getInstance().showAvatar(user.avatarUrl, avatarView);
            }
        }

        if (nameView != null) {
            nameView.setText(user.nickName);
        }
    }

    @Override
    protected final void loadData() {
        super.loadData();

        // getInstance is called and its result dropped before the static warmUp; getRandomFriend
        // below reads the same cache.
        FriendCache.getInstance();
        FriendCache.warmUp();

        setTitleText("发布");

        final TextView secret = (TextView)header.findViewById(R.id.secret_content_text);
        if (secret != null) {
            secret.setHint("可添加简短文字");
        }

        if (!TextUtils.isEmpty(imagePath)) {
            final Drawable drawable = Drawable.createFromPath(imagePath);
            if (drawable != null) {
                header.setBackgroundDrawable(drawable);
            }
        }
        publishTip.setText("");

        // The header work above runs even when no user is logged in; the screen then closes
        // without binding any owner.
        if (!app().isLoggedIn()) {
            finish();
            return;
        }

        bindOwner(app().getCurrentUser()); // 设置发布人

        // ownerId is still zero or negative when the current user was null or had no positive id,
        // so the intent's "userId" extra, default 0, is tried next.
        if (0 >= ownerId) {
            ownerId = getIntent().getLongExtra("userId", 0);
        }
        if (0 >= ownerId) { // 否则就从好友里面随机抓取一个当作消息发给来的那个人
            TripUser puber =
                    FriendCache.getInstance().getRandomFriend();
            // A friend without a nickname is not used, and the current user is bound instead.
            if (puber == null || TextUtils.isEmpty(puber.nickName)) {
                puber = app().getCurrentUser();
            }
            bindOwner(puber);
        } else {
            // A positive ownerId is looked up through UserManager and bound again; a null result
            // leaves the earlier binding in place.
            final TripUser puber = UserManager.getInstance().getUser(ownerId);
            if (puber != null) {
                bindOwner(puber);
            }
        }
    }

    @Override
    protected final void setupContent() {
        // Views must be found before loadData, because bindOwner skips any card view that is still
        // null.
        setContentView(R.layout.activity_pub_office);
        initViews();
        initEvents();
        loadData();
    }

    @Override
    protected void initViews() {
        super.initViews();
        avatarView = (RoundImageView)findViewById(R.id.card_sender_avatar);
        nameView = (TextView)findViewById(R.id.card_sender_name);
        locationView = (TextView)findViewById(R.id.card_sender_loc);
        if (locationView != null) {
            if (LocationTracker.getInstance().isValid()) {
                locationView.setText(LocationTracker.getInstance().getAddress());
            } else {
                locationView.setText(R.string.locnotready);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Only result code 1000 is handled: a friend found in the cache by the returned "userId"
        // is bound and super still gets the result, while an unknown id returns without calling
        // super. Any other code goes straight to super.
        switch (resultCode) {
            case 1000: {
                final long chosenId = data.getExtras().getLong("userId", 0);
                final TripUser user = FriendCache.getInstance().findFriendById(chosenId);
                if (user != null) {
                    bindOwner(user);
                    break;
                }
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onClickOwnerLayout(View v) {
        // Closes the screen only when it was opened with "fromUsers" set to true; otherwise the
        // tap does nothing.
        if (getIntent().getBooleanExtra("fromUsers", false)) {
            finish();
        }
    }

    /**
     * 点击头像
     */
    public void onClickPubAvatar(View v) {
        if (ExtraKeys.isPositive(ownerId)) {
            openFriend(this, ownerId);
        }
    }


}
