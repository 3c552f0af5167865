/*
 * Base for list screens built on a CardRefreshListView, with a navigation bar that starts fully
 * transparent and fades in as the header scrolls away. initViews finds the list and the bar views
 * and zeroes the bar's background and title alpha. initEvents then registers this activity as the
 * list's scroll, click, refresh and scroll-info listener. onScroll turns the header's offset into
 * an alpha value; subclasses set headerContainer and provide the click and refresh behaviour.
 */
package com.belrovia.android;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.view.CancelListener;
import com.belrovia.android.view.CardRefreshListView;
import com.belrovia.android.view.RefreshListener;

public abstract class BaseCardActivity
        extends BaseActivity
        implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener,
        CancelListener,
        RefreshListener {

    /**
     * Added to the header's offset in onScroll; resetScroll sets it back to 0.
     */
    private int scrollY = 0;

    private CardRefreshListView cardList;

    protected ViewGroup headerContainer;


    protected TextView titleView;


    protected ImageView moreButton;

    protected int pageIndex;

    protected ViewGroup navBar;

    public final void resetScroll() {

        this.scrollY = 0;
    }

    public final void setMoreIcon(int drawableId) {
        if (moreButton != null) {

            moreButton.setImageResource(drawableId);
        }
    }

    protected final void addHeaderView(View view) {
        this.cardList.addHeaderView(view);
    }


    public final void setMoreVisible(boolean visible) {
        if (this.moreButton != null) {
            this.moreButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected CardRefreshListView getListView() {

        return cardList;
    }

    @Override
    protected void initEvents() {
        this.cardList.setOnScrollListener(this);
        this.cardList.setOnItemClickListener(this);
        this.cardList.setRefreshListener(this);
        this.cardList.setScrollInfo(this);
    }

    /**
     * cardList is assigned only here, so initEvents and getListView need this to have run first.
     * mutate() keeps the alpha change from reaching other views that share the same background
     * drawable. titleView and moreButton are looked up only when the nav bar exists.
     */
    @Override
    protected void initViews() {
        super.initViews();
        this.cardList = (CardRefreshListView) this.findViewById(R.id.card_list_part);


        this.navBar = (ViewGroup) findViewById(R.id.nav_bgview);
        if (this.navBar != null) {
            Drawable bgDraw = navBar.getBackground();
            bgDraw.mutate().setAlpha(0);
            this.titleView = (TextView) findViewById(R.id.title_text);
            this.titleView.setTextColor((Color.argb(0, 255, 255, 255)));
            this.moreButton = (ImageView) findViewById(R.id.nav_more_btn);
        }
    }

    /**
     * Clears the pending async task and stops the list's refresh indicator.
     */
    @Override
    public void onCancel() {
        clearAsyncTask();
        this.cardList.onRefreshComplete();
    }

    @Override
    public void onClickTitleBar(View v) {
        this.cardList.setSelectionFromTop(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Fades the bar only when a subclass has set headerContainer and the bar views exist. The
     * offset is capped at 200, scaled to 0–255 and then clamped to 0–200. For example, header top
     * −100 gives 100·255/200 = 127, top −300 gives 255 and is clamped to 200, and top +20 gives a
     * negative value that becomes 0.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if (view.getChildAt(0) != null
                && headerContainer != null
                && navBar != null && titleView != null) {

            int top = headerContainer.getTop() * -1;
            top = Math.min(top, 200);

            if (top <= 200) {
                top = top + this.scrollY;

                int alpha = top * 255 / 200;
                if (alpha < 0) {
                    alpha = 0;
                }
                // the navigation bar never becomes fully opaque
                if (alpha > 200) {
                    alpha = 200;
                }

                Drawable bgDraw = navBar.getBackground();

                bgDraw.mutate().setAlpha(alpha);
                titleView.setTextColor(Color.argb(alpha, 255, 255, 255));
            }
        }

        // The list's own scroll handling runs on every call, whether or not the bar was faded.
        getListView().onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }


    @Override
    public void setTitleText(String text) {
        // Needs the nav bar, because titleView is only looked up when it exists.
        if (this.navBar != null) {
            this.titleView.setText(text);
        }
    }
}
