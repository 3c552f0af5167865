/*
 * Shows one post with its likes and its paged replies in a single ListView: a header view holds
 * the post and the like grid, and a footer view holds the load-more button. onCreate binds the
 * moment cached in TripCacheManager, then requests the status and the first reply page. All
 * answers return through onServerResponse, which dispatches on the result type. OrderListResult
 * fills the like grid, ReplyListResult replaces or appends replies and updates the footer, and
 * MomentDetailResult rebinds the header. ReplyResult, CountResult, MomentPostResult and
 * MomentUpdateResult reset the input or trigger reloads. momentId, replyEdit, replyToId and
 * swipeLayout are package-visible, and the listener classes are constructed with this activity.
 */
package com.belrovia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.BaseApplication;
import com.belrovia.android.adapter.PraiseAdapter;
import com.belrovia.android.adapter.ReplyAdapter;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.CountResult;
import com.belrovia.android.api.MomentDetailResult;
import com.belrovia.android.api.MomentPostResult;
import com.belrovia.android.api.MomentUpdateResult;
import com.belrovia.android.api.OrderListResult;
import com.belrovia.android.api.ReplyListResult;
import com.belrovia.android.api.ReplyResult;
import com.belrovia.android.api.TripUser;
import com.belrovia.android.entity.MomentEntity;
import com.belrovia.android.entity.ReplyEntity;
import com.belrovia.android.util.AppUtils;
import com.belrovia.android.util.IdParser;
import com.belrovia.android.util.TimeUtils;
import com.belrovia.android.util.TripCacheManager;
import com.belrovia.android.util.UserManager;

import java.util.ArrayList;
import java.util.List;

public class MomentDetailActivity extends BaseActivity {
    private TextView tipView, contentView, nameView, timeView, goodNumView, commentNumView, commentsNumView, goodsNumView;
    private ListView replyList;
    private LinearLayout goodLayout, commentLayout, loadMoreLayout;
    private GridView goodsPicGrid;
    private Button loadMoreButton;
    private ImageView avatarImage, momentImage, goodIcon;
    EditText replyEdit;
    String momentId;
    SwipeRefreshLayout swipeLayout;
    private MomentEntity moment;
    /**
     * Raw reply list shared with replyAdapter. It stays null until the first reply page arrives
     * and is set back to null when the moment reports zero comments, so the next page starts a
     * fresh list.
     */
    List replies;
    private ReplyAdapter replyAdapter;
    private PraiseAdapter goodsPicAdapter;
    /**
     * Parsed from the extra message of each successful ReplyListResult.
     */
    int totalCount = 0;
    /**
     * resetReplyInput restores this to 0 together with the default hint.
     */
    int replyToId = 0;
    /**
     * Set in onCreateContextMenu only for replies owned by the current user; read when the delete
     * item is chosen.
     */
    private int selectedReplyId;

    /**
     * Called after a reply is posted successfully: it clears the text, the reply target and the
     * hint.
     */
    final void resetReplyInput() {
        replyEdit.setText("");
        replyToId = 0;
        replyEdit.setHint("添加评论");
    }

    public static void start(Context ctx, final String momentId) {
        Intent intent = new Intent(ctx, MomentDetailActivity.class);
        intent.putExtra("momentId", momentId);
        ctx.startActivity(intent);
    }

    private void bindMoment(MomentEntity moment) {
        // A null moment leaves the header as it was. A goodStatus of 1 selects the pressed like
        // icon, and any other value selects the plain one.
        if (moment != null) {
            if (1 == moment.goodStatus)
                goodIcon.setBackgroundResource(R.drawable.moments_good_icon_p);
            else
                goodIcon.setBackgroundResource(R.drawable.moments_good_icon_g);
            // For example, a goodCount of 3 shows "3人赞", while 0 hides the label.
            if (moment.goodCount > 0) {
                goodsNumView.setText(moment.goodCount + "人赞");
                showCtrl(goodsNumView, true);
            } else {
                showCtrl(goodsNumView, false);
            }
            if (moment.commCount > 0) {
                showCtrl(commentsNumView, true);
                commentsNumView.setText(moment.commCount + "人评论");
            } else {
                showCtrl(commentsNumView, false);
                // Dropping the list means the next ReplyListResult builds a new one instead of
                // appending to stale entries.
                replies = null;
            }
            // With a blank URL the previously shown image is kept.
            if (!AppUtils.isBlank(moment.imageUrl)) {
                String mUrl = moment.imageUrl;
                ApiClient.getInstance().showImage(mUrl, momentImage,
                        R.drawable.before_load_img,
                        R.drawable.before_load_img);
            }
            // The author comes from the UserManager cache; if the user is not found, the avatar,
            // the name and the avatar click stay unchanged.
            TripUser user = UserManager.getInstance().getUser(moment.userId);
            if (user != null) {
                ApiClient.getInstance().showImage(user.avatarUrl, avatarImage,
                        R.drawable.ic_noavatar_s, R.drawable.ic_noavatar_s);
                nameView.setText(user.getDisplayName());
                avatarImage
                        .setOnClickListener(new UserHomeClickListener(this, moment));
            }
            if (moment.tip != null && !"".equals(moment.tip)) {
                tipView.setText(moment.tip);
            } else {
                tipView.setText("");
            }
            contentView.setText(moment.content);
            timeView.setText(TimeUtils.formatShortTime(moment.createDate));
            goodNumView.setText(moment.goodCount + "");
            commentNumView.setText(moment.commCount + "");
            // Rebound on every bind, so the like listener always refers to the latest moment
            // object.
            goodLayout.setOnClickListener(new MomentLikeClickListener(this, moment));

        }
    }

    private void setReplies(List replies) {
        // This list feeds the like grid (PraiseAdapter), not the reply list. A null list becomes
        // empty so that the grid is cleared, and the adapter is created once and only updated
        // afterwards.
        if (replies == null)
            replies = new ArrayList();

        if (goodsPicAdapter == null) {
            goodsPicAdapter = new PraiseAdapter(this, replies);
            goodsPicGrid.setAdapter(goodsPicAdapter);
        } else {
            goodsPicAdapter.setPraises(replies);
            goodsPicAdapter.notifyDataSetChanged();
        }
    }

    static void loadReplies(MomentDetailActivity activity, int page) {
        // Requests one reply page. Page 0 is the same request that onCreate and refresh use for
        // the first page.
        TripCacheManager.getInstance().saveTripNameEntry(activity.momentId, page);
    }

    // Reloads the moment, its praises and the first page of replies.
    static void refresh(MomentDetailActivity activity) {
        // Requests the moment details, then the status used for the like grid, then reply page 0.
        ApiClient.getInstance().loadMomentDetail(activity.momentId);
        TripCacheManager.getInstance().saveTripStatus(activity.momentId);
        TripCacheManager.getInstance().saveTripNameEntry(activity.momentId, 0);
    }


    @Override
    protected void initViews() {
        super.initViews();
        if (headerBar() != null) {
            headerBar().setTitle("详情");
        }
        // Read from the extra written by start; every load in this activity depends on it.
        momentId = getIntent().getStringExtra("momentId");
        replyEdit = (EditText) findViewById(R.id.edit_reply_context);
        replyList = (ListView) findViewById(R.id.list_reply_forsome);
        // Long-pressing a reply row leads to onCreateContextMenu.
        registerForContextMenu(replyList);
        replyList.setOnItemClickListener(new ReplyItemClickListener(this));
        Button sendButton = (Button) findViewById(R.id.btn_reply_send);
        sendButton.setOnClickListener(new CommentSendClickListener(this));
        // The header is inflated without a parent, so its views must be found inside headerLayout
        // rather than with the activity's findViewById.
        LinearLayout headerLayout = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.reply_info_header, null);
        commentsNumView = (TextView) headerLayout
                .findViewById(R.id.tv_conments_nums);
        goodsNumView = (TextView) headerLayout
                .findViewById(R.id.tv_goods_nums);
        goodsPicGrid = (GridView) headerLayout
                .findViewById(R.id.grid_goods_pic);
        momentImage = (ImageView) headerLayout
                .findViewById(R.id.iv_moment_img);
        tipView = (TextView) headerLayout.findViewById(R.id.tv_tip);
        contentView = (TextView) headerLayout.findViewById(R.id.tv_content);
        avatarImage = (ImageView) headerLayout.findViewById(R.id.avatar_image);
        nameView = (TextView) headerLayout.findViewById(R.id.tv_name);
        timeView = (TextView) headerLayout.findViewById(R.id.tv_time);
        goodNumView = (TextView) headerLayout
                .findViewById(R.id.tv_moment_good_num);
        commentNumView = (TextView) headerLayout
                .findViewById(R.id.tv_moment_conment);
        goodIcon = (ImageView) headerLayout.findViewById(R.id.iv_moments_good);
        goodLayout = (LinearLayout) headerLayout
                .findViewById(R.id.rel_moments_good);
        commentLayout = (LinearLayout) headerLayout
                .findViewById(R.id.rel_moments_conment);
        commentLayout.setOnClickListener(new MomentDetailClickListener(this));
        // The header and footer are added here, before replyList gets its adapter in
        // onServerResponse. Because of the header, list positions are one ahead of adapter
        // positions.
        replyList.addHeaderView(headerLayout);
        // Footer holding the load-more button; onServerResponse decides whether it is shown and
        // which label it carries.
        LinearLayout loadLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.footerview_momt_load_more, null);
        loadMoreLayout = (LinearLayout) loadLayout.findViewById(R.id.lin_LoadMore);
        loadMoreButton = (Button) loadLayout.findViewById(R.id.btn_LoadMore);
        loadMoreButton.setOnClickListener(new MomentDetailActionClickListener(this));
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout_moment);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // The spinner started by a pull is stopped when a ReplyListResult arrives.
        swipeLayout.setOnRefreshListener(new MomentDetailRefreshListener(this));
        replyList.addFooterView(loadLayout);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete_reply:
                // selectedReplyId was set when the menu was built, and the menu is only built for
                // the current user's own replies.
                ApiClient.getInstance().deleteReply(selectedReplyId);
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moment_reply_info);
        initViews();
        // The cached moment is shown at once, and an empty like grid is set before the network
        // results arrive.
        bindMoment(TripCacheManager.getInstance().getMoment(momentId));
        TripCacheManager.getInstance().saveTripStatus(momentId);
        setReplies(null);
        TripCacheManager.getInstance().saveTripNameEntry(momentId, 0);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Position 0 is the header, so row p maps to adapter item p - 1. Tapping the first reply
        // gives position 1 and item 0. The guard returns for the header (index -1) and for the
        // footer (index equal to the count).
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        if (info.position - 1 < 0 || info.position - 1 >= replyAdapter.getCount())
            return;
        ReplyEntity reply = (ReplyEntity) replyAdapter
                .getItem(info.position - 1);
        app();
        // Only the author of a reply gets the delete menu; for other replies nothing is inflated.
        if (BaseApplication.getInstance().isCurrentUser(reply.userId)) {
            selectedReplyId = reply.id;
            getMenuInflater().inflate(R.menu.reply_info_list, menu);
        }
    }

    @Override
    public void onServerResponse(BaseResult result) {
        super.onServerResponse(result);
        if (result instanceof OrderListResult) {
            OrderListResult tripResult = (OrderListResult) result;
            if (tripResult.isSuccess()) {
                // Items fill the like grid through setReplies.
                setReplies(tripResult.items);
            }
        } else if (result instanceof ReplyListResult) {
            ReplyListResult replyResult = (ReplyListResult) result;
            if (replyResult.isSuccess()) {
                totalCount = IdParser.parseIntSafe(replyResult.getExtraMessage());
                List replies = replyResult.items;
                boolean refresh = replyResult.refresh;
                boolean noMore = replyResult.noMore;
                // A new list is made when none exists yet, or when a refresh brings no items, so
                // an empty refresh clears the replies.
                if (this.replies == null || (replies == null && refresh))
                    this.replies = new ArrayList();
                // A refresh adopts the result list itself, while a later page is appended. For
                // example, page 0 with 10 items followed by page 1 with 5 items gives 15 entries.
                if (replies != null) {
                    if (refresh)
                        this.replies = replies;
                    else
                        this.replies.addAll(replies);
                }
                if (this.replies != null) {
                    // When no more pages exist the button is disabled. The "no more" label only
                    // appears once more than 10 replies are loaded: 8 replies hide the footer, and
                    // 12 show it.
                    if (noMore) {
                        loadMoreButton.setClickable(false);
                        if (10 < this.replies.size()) {
                            loadMoreButton.setText(R.string.load_more_no_data);
                            showCtrl(loadMoreLayout, true);
                        } else
                            showCtrl(loadMoreLayout, false);
                    } else {
                        loadMoreButton.setClickable(true);
                        loadMoreButton.setText(R.string.load_more_string);
                        showCtrl(loadMoreLayout, true);
                    }
                }
                // The adapter is created with the first reply result and afterwards only refreshed
                // with the current list.
                if (replyAdapter == null) {
                    replyAdapter = new ReplyAdapter(this, this.replies);
                    replyList.setAdapter(replyAdapter);
                } else {
                    replyAdapter.setReplies(this.replies);
                    replyAdapter.notifyDataSetChanged();
                }
            }
            // Runs whether or not the result succeeded, so a failed load still stops the refresh
            // spinner; it is posted to the UI thread.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    swipeLayout.setRefreshing(false);
                }
            });
        } else if (result instanceof MomentDetailResult) {
            MomentDetailResult momentResult = (MomentDetailResult) result;
            if (momentResult.isSuccess()) {
                moment = momentResult.moment;
                bindMoment(momentResult.moment);
            }
        } else if (result instanceof ReplyResult) {
            ReplyResult addResult = (ReplyResult) result;
            // Success clears the input. On failure the server message is shown if present, and
            // otherwise the generic "网络错误" toast.
            if (addResult.isSuccess()) {
                resetReplyInput();
            } else if (!AppUtils.isBlank(addResult.getMsg())) {
                super.showCustomToast(addResult.getMsg());
            } else {
                super.showCustomToast("网络错误");
            }
        } else if (result instanceof CountResult) {
            CountResult addResult = (CountResult) result;
            if (addResult.isSuccess()) {
                // On success both the first reply page and the moment details are reloaded.
                TripCacheManager.getInstance().saveTripNameEntry(momentId, 0);
                ApiClient.getInstance().loadMomentDetail(momentId);
            } else if (!AppUtils.isBlank(addResult.getMsg())) {
                super.showCustomToast(addResult.getMsg());
            } else {
                super.showCustomToast("网络错误");
            }
        } else if (result instanceof MomentPostResult) {
            MomentPostResult momentPostResult = (MomentPostResult) result;
            if (momentPostResult.isSuccess()) {
                // Both post and update results reload the details and the status, so the header
                // and the like grid reflect the change.
                ApiClient.getInstance().loadMomentDetail(momentId);
                TripCacheManager.getInstance().saveTripStatus(momentId);
            }
        } else if (result instanceof MomentUpdateResult) {
            MomentUpdateResult updatePostResult = (MomentUpdateResult) result;
            if (updatePostResult.isSuccess()) {
                ApiClient.getInstance().loadMomentDetail(momentId);
                TripCacheManager.getInstance().saveTripStatus(momentId);
            }
        }
    }

}
