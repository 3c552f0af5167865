/*
 * Adds a pull-to-refresh header and an automatic load-more footer to the list. The header is
 * measured once and hidden above the list by a negative top padding. The press callbacks track a
 * drag from the list edge, turn a third of the distance into padding, and move headerState between
 * none, pulled and release. Releasing in the release state switches to refreshing and calls the
 * RefreshListener, and the caller must then call onRefreshComplete to hide the header. Scrolling
 * the last row into view calls the LoadMoreListener and marks loading, which blocks further calls
 * until setLoadingMore(false) resets the state.
 */
package com.belrovia.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.bolaa.ichehi.R;
import com.belrovia.android.api.ApiClient;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CardRefreshListView extends HandyListView {
    private View headerView;
    private View footerView;

    private ImageView arrowIcon;
    private ImageView loadingIcon;
    private ImageView cancelIcon;

    private boolean loadMoreEnabled = true;
    private boolean refreshEnabled;
    private boolean autoLoadEnabled = true;

    private int headerHeight;
    /**
     * Holds the y coordinate where gesture tracking began; the pull distance is measured from it.
     */
    private int startPosition;

    /**
     * The state codes are only compared for equality, so their numeric values carry no order.
     */
    private final int REFRESH_NONE = 3;
    private final int REFRESH_PULLED = 1;
    private final int REFRESH_RELEASE = 0;
    private final int REFRESH_ING = 2;
    private final int REFRESH_ENDING = 4;

    private int headerState;
    private boolean pullUp = false;
    private boolean noMoreData = false;
    /**
     * Set when entering the release state, so the next return to pulled plays the arrow back down.
     */
    private boolean needsFlip;
    /**
     * True while a gesture is being tracked from the edge; it does not mean a refresh is running.
     */
    private boolean refreshing;
    boolean scrollInfoSet;

    private RotateAnimation arrowUpAnim;
    private RotateAnimation arrowDownAnim;
    private Animation loadingAnim;

    CancelListener scrollInfo;
    private RefreshListener refreshListener;
    LoadMoreListener loadMoreListener;

    private HandyTextView headerTitle;
    private HandyTextView headerTime;
    private HandyTextView footerTitle;

    private String pullHint;
    private String releaseHint;
    private String refreshingHint;

    private LoadState loadState = LoadState.first;

    public CardRefreshListView(Context context) {
        super(context);
        initHeader();
    }

    public CardRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader();
    }

    public CardRefreshListView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        initHeader();
    }

    private void initHeader() {
        headerView = inflater.inflate(R.layout.include_pull_to_refreshing_header, null);

        headerTitle = (HandyTextView) headerView
                .findViewById(R.id.refreshing_header_htv_title);
        headerTime = (HandyTextView) headerView
                .findViewById(R.id.refreshing_header_htv_time);

        arrowIcon = (ImageView) headerView
                .findViewById(R.id.refreshing_header_iv_arrow);
        loadingIcon = (ImageView) headerView
                .findViewById(R.id.refreshing_header_iv_loading);
        cancelIcon = (ImageView) headerView
                .findViewById(R.id.refreshing_header_iv_cancel);

        cancelIcon.setOnClickListener(new CancelClickListener(this));

        // 测量头部高度
        ViewGroup.LayoutParams headerParams = headerView.getLayoutParams();
        // A freshly inflated view with no parent has no layout params, so defaults are supplied
        // for measuring.
        if (headerParams == null) {
            headerParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0,
                headerParams.width);
        int paramsHeight = headerParams.height;
        int childHeightSpec;
        // A fixed height is measured exactly; otherwise the header takes whatever height its
        // content needs.
        if (paramsHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(paramsHeight,
                    View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
        }
        // Measuring before layout makes getMeasuredHeight valid right away, and the hiding padding
        // below depends on that value.
        headerView.measure(childWidthSpec, childHeightSpec);

        addHeaderView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        // A top padding of minus the full height pushes the header out of sight above the list;
        // updateHeaderState and onPressMove reveal it by changing only this padding.
        headerView.setPadding(0, headerHeight * -1, 0, 0);
        headerView.invalidate();

        footerView = inflater.inflate(R.layout.include_loadmore_footer, null);
        footerTitle = (HandyTextView) footerView
                .findViewById(R.id.loadmore_footer_htv_title);

        footerTitle.setOnClickListener(new LoadMoreClickListener(this));
        addFooterView(footerView);

        headerTitle.setText(pullHint);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
        String dateString = dateFormat.format(new Date());
        headerTime.setText("最后刷新: " + dateString);

        // The arrow turns up over 250 ms when entering the release state and back down over 200
        // ms; fillAfter keeps it at the end angle after each animation.
        arrowUpAnim = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        arrowUpAnim.setInterpolator(new LinearInterpolator());
        arrowUpAnim.setDuration(250);
        arrowUpAnim.setFillAfter(true);

        arrowDownAnim = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        arrowDownAnim.setInterpolator(new LinearInterpolator());
        arrowDownAnim.setDuration(200);
        arrowDownAnim.setFillAfter(true);

        loadingAnim = AnimationUtils.loadAnimation(context, R.anim.loading);

        headerState = REFRESH_NONE;
        refreshEnabled = false;

        // updateHeaderState reads these hints on each later state change.
        releaseHint = "松开刷新";
        if (pullUp) {
            pullHint = "上拉刷新";
        } else {
            pullHint = "下拉刷新";
        }
        refreshingHint = "正在刷新...";
    }

    /**
     * Applies the visuals for the current headerState, so callers must set the state first and
     * then call this.
     */
    private void updateHeaderState() {
        switch (headerState) {
            case REFRESH_PULLED:
                arrowIcon.setVisibility(View.VISIBLE);
                loadingIcon.setVisibility(View.GONE);
                headerTitle.setVisibility(View.VISIBLE);
                headerTime.setVisibility(View.VISIBLE);
                cancelIcon.setVisibility(View.GONE);

                loadingIcon.clearAnimation();
                arrowIcon.clearAnimation();
                // needsFlip is true only after a release state, so the arrow rotates back only
                // when the user drags back under the threshold, not on the first pull.
                if (needsFlip) {
                    needsFlip = false;
                    arrowIcon.clearAnimation();
                    arrowIcon.startAnimation(arrowDownAnim);
                    headerTitle.setText(pullHint);
                }

                headerTitle.setText(pullHint);
                break;
            case REFRESH_RELEASE:
                arrowIcon.setVisibility(View.VISIBLE);
                loadingIcon.setVisibility(View.GONE);
                headerTitle.setVisibility(View.VISIBLE);
                headerTime.setVisibility(View.VISIBLE);
                cancelIcon.setVisibility(View.GONE);

                arrowIcon.clearAnimation();
                arrowIcon.startAnimation(arrowUpAnim);

                loadingIcon.clearAnimation();

                headerTitle.setText(releaseHint);
                break;
            case REFRESH_ING:
                // Zero padding shows the whole header while the refresh runs.
                headerView.setPadding(0, 0, 0, 0);
                loadingIcon.setVisibility(View.VISIBLE);
                arrowIcon.setVisibility(View.GONE);

                loadingIcon.clearAnimation();
                loadingIcon.startAnimation(loadingAnim);
                arrowIcon.clearAnimation();

                headerTitle.setText(refreshingHint);
                headerTime.setVisibility(View.VISIBLE);

                // The cancel icon appears only after setScrollInfo has been called.
                if (scrollInfoSet) {
                    cancelIcon.setVisibility(View.VISIBLE);
                } else {
                    cancelIcon.setVisibility(View.GONE);
                }
                break;
            case REFRESH_NONE:
                // Restores the hiding padding and the default arrow image.
                headerView.setPadding(0, headerHeight * -1, 0, 0);
                loadingIcon.setVisibility(View.GONE);

                arrowIcon.clearAnimation();
                loadingIcon.clearAnimation();

                arrowIcon.setImageResource(R.drawable.ic_common_droparrow);
                headerTitle.setText(pullHint);
                headerTime.setVisibility(View.VISIBLE);

                cancelIcon.setVisibility(View.GONE);
                break;
        }
    }

    private void notifyRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    private int getPullDistance() {
        if (pullUp) {
            // The result is positive when the finger moves away from the edge. With pullUp false,
            // moving down 300 px from startPosition gives 300.
            return startPosition - movePoint.y;
        }
        return movePoint.y - startPosition;
    }

    private boolean isAtEdge() {
        if (pullUp) {
            return isLastItemVisible();
        }
        return firstVisibleItem == 0;
    }

    private boolean isLastItemVisible() {
        // ListView's count includes the added header and footer, so this also holds once the
        // footer row is on screen; the parent's atBottom can make it true as well.
        return atBottom || (getLastVisiblePosition() == getCount() - 1);
    }

    private boolean canRefresh() {
        if (autoLoadEnabled) {
            // With auto load on, a pull is ignored while the network is unavailable;
            // refreshEnabled follows whether a RefreshListener is set.
            return ApiClient.getInstance().isNetworkAvailable() && refreshEnabled;
        }
        return refreshEnabled;
    }

    @Override
    public final void onPressDown() {
        if (!canRefresh()) {
            return;
        }

        // The start point is recorded only when the gesture begins at the edge and no gesture is
        // being tracked yet.
        if (isAtEdge() && !refreshing) {
            refreshing = true;
            startPosition = downPoint.y;
        }
    }

    public final void setScrollInfo(CancelListener l) {
        scrollInfo = l;
        scrollInfoSet = true;
    }

    public final void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public final void setRefreshListener(RefreshListener refreshListener) {
        // A null listener disables pulling, and any other listener enables it.
        if (refreshListener == null) {
            this.refreshListener = refreshListener;

            refreshEnabled = false;
        } else {
            this.refreshListener = refreshListener;

            refreshEnabled = true;
        }
    }

    public final void setLoadingMore(boolean moreloading) {
        // Does nothing after disableLoadMore.
        if (!loadMoreEnabled) {
            return;
        }
        if (moreloading) {
            footerTitle.setText(R.string.loadmore_ing);
            loadState = LoadState.ing;
        } else {
            footerTitle.setText(R.string.loadmore_toload);
            loadState = LoadState.end;
        }
        // The network check runs after the state change, so the footer can show a network error
        // while loadState is still ing or end.
        if (!ApiClient.getInstance().isNetworkAvailable()) {
            footerTitle.setText(R.string.loadmore_neterr);
        }
    }

    @Override
    public final void onPressMove() {
        if (!canRefresh()) {
            return;
        }

        // A drag that starts mid-list begins tracking once the list reaches the edge, taking the
        // current y as the start so the distance begins at zero.
        if (!refreshing && isAtEdge()) {
            refreshing = true;
            startPosition = movePoint.y;
        }

        // During a refresh, or when no gesture is tracked, moves leave the header unchanged.
        if (headerState == REFRESH_ING || !refreshing
                || headerState == REFRESH_ENDING) {
            return;
        }

        // The release block runs before the pulled block, so one move event can drop from release
        // to pulled and then be checked against the pulled rules in the same call.
        if (headerState == REFRESH_RELEASE) {
            if (getPullDistance() / 3 < headerHeight && getPullDistance() > 0) {
                headerState = REFRESH_PULLED;
                updateHeaderState();
            } else if (getPullDistance() <= 0) {
                headerState = REFRESH_NONE;
                updateHeaderState();
            }
        }

        if (headerState == REFRESH_PULLED) {
            // The threshold is three times the header height. With a 150 px header, a 450 px pull
            // gives 450 / 3 = 150 and switches to release.
            if (getPullDistance() / 3 >= headerHeight) {
                headerState = REFRESH_RELEASE;
                needsFlip = true;
                updateHeaderState();
            } else if (getPullDistance() <= 0) {
                headerState = REFRESH_NONE;
                updateHeaderState();
            }
        }

        if (headerState == REFRESH_NONE && getPullDistance() > 0) {
            headerState = REFRESH_PULLED;
            updateHeaderState();
        }

        // The header follows a third of the finger movement. At 300 px of pull with a 150 px
        // header, the padding is -150 + 100 = -50, so 100 px of header show.
        if (headerState == REFRESH_PULLED) {
            headerView.setPadding(0,
                    headerHeight * -1 + getPullDistance() / 3, 0, 0);
        }

        // Uses the same formula as the pulled state, so past the threshold the padding turns
        // positive and space opens above the full header.
        if (headerState == REFRESH_RELEASE) {
            headerView.setPadding(0, getPullDistance() / 3 - headerHeight, 0, 0);
        }
    }

    public final void setNoMoreData(boolean noMoreData) {
        if (!loadMoreEnabled) {
            return;
        }

        this.noMoreData = noMoreData;
        // True blocks auto loading in onScroll; false only changes the footer text and leaves
        // loadState as it was.
        if (noMoreData) {
            loadState = LoadState.end;
            footerTitle.setText(R.string.loadmore_nomore);
        } else {
            footerTitle.setText(R.string.loadmore_ing);
        }
    }

    @Override
    public final void onPressUp() {
        // Lifting the finger drops a pull that did not reach the threshold, and it starts a
        // refresh only from the release state.
        if (headerState != REFRESH_ING && headerState != REFRESH_ENDING) {
            if (headerState == REFRESH_PULLED) {
                headerState = REFRESH_NONE;
                updateHeaderState();
            }
            if (headerState == REFRESH_RELEASE) {
                headerState = REFRESH_ING;
                updateHeaderState();
                notifyRefresh();
            }
        }
        // Cleared on every release so the next press can start a new tracked gesture.
        refreshing = false;
        needsFlip = false;
    }

    public final void onRefreshComplete() {
        // Hides the header and records the current time as the last refresh; the caller uses this
        // to end the refreshing state.
        headerState = REFRESH_NONE;

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
        String dateString = dateFormat.format(new Date());
        headerTime.setText("最后刷新: " + dateString);
        updateHeaderState();
    }

    /**
     * Shows the refreshing header and calls the listener without any gesture, provided pulling is
     * enabled and, with auto load on, the network is up.
     */
    public final void startRefreshing() {
        if (!canRefresh()) {
            return;
        }

        headerState = REFRESH_ING;
        updateHeaderState();

        notifyRefresh();
    }

    public final void disableLoadMore() {
        loadMoreEnabled = false;
        // Once load-more is disabled, setLoadingMore, setNoMoreData and the auto load in onScroll
        // all leave the footer alone.
        footerView.setVisibility(View.GONE);
    }

    public final boolean isLoadingMore() {
        return loadState == LoadState.ing;
    }

    @Override
    public void onScroll(AbsListView v, int firstVisiableItem,
                            int visibleItemCount, int totalItemCount) {
        /**
         * 最后一个子项被显示到，开始自动加载
         */
        super.onScroll(v, firstVisiableItem, visibleItemCount, totalItemCount);
        // Auto load fires when the last row is visible and no load is running; with no network
        // only the footer text changes.
        if (loadMoreEnabled && isLastItemVisible() && !isLoadingMore()) {
            if (!ApiClient.getInstance().isNetworkAvailable()) {
                if (footerTitle != null) {
                    footerTitle.setText(R.string.loadmore_neterr);
                }
            } else if (loadMoreListener != null) {
                if (!noMoreData && !isLoadingMore()) {
                	loadMoreListener.onLoadMore();
                    // Marking the load as running right after calling the listener stops the
                    // following scroll events from calling it again, so the caller must call
                    // setLoadingMore(false) when the load finishes.
                    setLoadingMore(true);
                }
            }
        }
    }
}
