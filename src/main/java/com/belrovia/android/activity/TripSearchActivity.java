/*
 * Searches trip records by query text, an optional category and an optional key, all handed in
 * through the launch extras. onCreate builds the views first, then asks TripCacheManager for
 * cached matches. A non-empty cached result is shown at once; otherwise a loading dialog waits for
 * the server. Each later search shows the dialog and passes query, page, category and key to
 * TripCacheManager.saveTripFilterEntry. Results come back in onServerResponse as
 * TripMemberListResponse and are merged by appendTrips, which also drives the load-more footer and
 * the adapter. Page 0 clears the list, so a new query replaces the results instead of extending
 * them.
 */
package com.belrovia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.ExtraKeys;
import com.belrovia.android.adapter.TripListAdapter2;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.TripMemberListResponse;
import com.belrovia.android.entity.TripEntity;
import com.belrovia.android.fleet.SearchBox;
import com.belrovia.android.util.AppUtils;
import com.belrovia.android.util.IdParser;
import com.belrovia.android.util.TripCacheManager;
import com.belrovia.android.view.HeaderButtonPosition;

import java.util.ArrayList;
import java.util.List;

/***
 * 车记搜索页面<br>
 */
public class TripSearchActivity extends BaseActivity {

    /**
     * The three extras written here are read back at the start of initViews under the same keys; q
     * prefills the query box before the cache lookup in onCreate.
     */
    public static void launch(Context context, String tripCategory, String tripKey, String q) {
        Intent intent = new Intent(context, TripSearchActivity.class);
        intent.putExtra("EXPARAM_TRIP_CATEGORY", tripCategory);
        intent.putExtra(ExtraKeys.commandParam2Key, tripKey);
        intent.putExtra("searchKey", q);
        context.startActivity(intent);
    }

    /**
     * When this stays blank, a MSG_QUERY_CHANGED message sends the screen through exitIfEmpty;
     * with a category set, that message is ignored.
     */
    private String tripCategory = null;
    String tripKey = null;

    private ImageView leftButton;
    private Button rightButton;
    private EditText queryEdit;
    private InputMethodManager inputMethodManager;
    private SearchBox tripFleet;

    private TripListAdapter2 tripAdapter = null;

    private ListView tripListView;
    private LinearLayout loadMoreLayout;
    private Button loadMoreButton;
    LinearLayout searchTypeLayout;
    TextView tripTypeText;
    private LinearLayout footerView = null;
    /**
     * Raw list of TripEntity gathered across pages; null until the first appendTrips, and set back
     * to null by a page-0 search so the next response starts a fresh list.
     */
    private List trips = null;
    
    SwipeRefreshLayout swipeLayout;

    @Override
    protected void initViews() {
        super.initViews();
        String q = getIntent().getStringExtra("searchKey");
        tripCategory = getIntent().getStringExtra("EXPARAM_TRIP_CATEGORY");
        tripKey = getIntent().getStringExtra(ExtraKeys.commandParam2Key);
        if (null != headerBar()) {
            headerBar().setTitle(R.string.trip);
            headerBar().setButtonImage(HeaderButtonPosition.right, R.drawable.ico_search);
        }

        LayoutInflater inflater = LayoutInflater.from(this);

        RelativeLayout headerItemView = (RelativeLayout) inflater.inflate(R.layout.trip_searchtype_header, null);

        searchTypeLayout = (LinearLayout) headerItemView.findViewById(R.id.lin_search_trip_type);
        tripTypeText = (TextView) headerItemView.findViewById(R.id.tv_tripType);
        ImageView removeImg = (ImageView) headerItemView.findViewById(R.id.iv_remove);
        tripListView = (ListView) findViewById(R.id.lv_Trips);
        leftButton = (ImageView) findViewById(R.id.left_btn);
        rightButton = (Button) findViewById(R.id.right_btn);
        queryEdit = (EditText) findViewById(R.id.query);
        // Alpha 80 out of 255 leaves the query box background about 31% opaque.
        queryEdit.getBackground().setAlpha(80);
        tripFleet = new SearchBox(this);
        // A null or blank search key leaves the box empty, so the cache lookup in onCreate then
        // runs with an empty query.
        if (!AppUtils.isBlank(q)) {
            queryEdit.setText(q);
        }
        // The search-type header row stays hidden until a successful response carries a non-blank
        // notice.
        showCtrl(searchTypeLayout,false);
        leftButton.setOnClickListener(new TripCloseClickListener(this));
        rightButton.setOnClickListener(new TripSearchClickListener(this));
        removeImg.setOnClickListener(new TripClearClickListener(this));
        footerView = (LinearLayout) inflater.inflate(R.layout.footerview_load_more, null);
        loadMoreLayout = (LinearLayout) footerView.findViewById(R.id.lin_LoadMore);
        loadMoreButton = (Button) footerView.findViewById(R.id.btn_LoadMore);
        loadMoreButton.setOnClickListener(new TripSearchPageClickListener(this));

        // Header and footer are added here, before appendTrips first calls setAdapter; older
        // platform ListViews reject addHeaderView once an adapter is set.
        tripListView.addHeaderView(headerItemView);
        tripListView.addFooterView(footerView);
        tripListView.setOnItemClickListener(new TripItemClickListener(this));
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout_comment);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeLayout.setOnRefreshListener(new TripRefreshListener(this));

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the window is not already set to keep it hidden and
        // some view holds focus; with no focused view there is no window token, so nothing is
        // done.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) { // 隐藏软键盘
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tript_search);
        initViews();

        // initViews must run first, because this reads the query text it prefilled and the
        // category and key it stored.
        List carts = TripCacheManager.getInstance().searchTrips(queryEdit.getText().toString(), tripCategory, tripKey);
        if (AppUtils.isEmptyList(carts)) {
            showLoadingDialog();
        } else {
            // Cached results are passed with hasMore false, so the load-more button starts
            // disabled and reads "没有更多了" until a server response says otherwise.
            appendTrips(carts, false);
        }
    }

    @Override
    public void onServerResponse(BaseResult r) {

        super.onServerResponse(r);
        if (r instanceof TripMemberListResponse) {
            TripMemberListResponse memberR = (TripMemberListResponse) r;
            // The dialog is dismissed and the refresh runnable posted for every
            // TripMemberListResponse, whether or not it succeeded.
            dismissLoadingDialog();
            this.runOnUiThread(new TripRefreshRunnable(this));
            if (memberR.isSuccess()) {
                List ms = memberR.members;
                this.appendTrips(ms, memberR.hasMore);
                // The page count is parsed from the response's extra message text, not from a
                // field of its own.
                totalPages = IdParser.parseIntSafe(memberR.getExtraMessage());
				String notice = memberR.notice;
				if (!AppUtils.isBlank(notice)) {
					tripTypeText.setText(notice);
                    showCtrl(searchTypeLayout, true);
                    showCtrl(tripTypeText,true);
				}
            }
        }
    }
    /**
     * Filled only by onServerResponse; starts at 0 before any response.
     */
    int totalPages = 0;// 服务器返回的

    @Override
    protected void onResume() {
        super.onResume();
    }

    /***
     * -----------------------------------------------------------------------------------------------------------------------<br>
     * 业务处理方法<br>
     * -----------------------------------------------------------------------------------------------------------------------<br>
     */
    /**
     * 没有搜索关键字和tripKey时直接finish,否则重新搜索<br>
     */
    final void exitIfEmpty() {
        // The search continues from page 0 if either the trip key or the typed query is non-blank;
        // for example, a blank query with key "12" still searches, and only both blank closes the
        // screen.
        if (!AppUtils.isBlank(tripKey) || !AppUtils.isBlank(queryEdit.getText().toString())) {
            this.search(0);// 继续搜索
        } else {
            finish();
        }
    }

    /**
     * Always uses the text currently in the query box, not the key the screen was launched with.
     */
    final void search(int pager) {
        search(queryEdit.getText().toString(), pager);
    }

    @Override
    protected void onHandlerMessage(Message msg) {
        switch (msg.what) {
            case MSG_QUERY:
                // 搜索
                String key = null;
                // A missing or non-String obj leaves key null, and a page-0 search still runs with
                // it.
                if (msg.obj instanceof String) {
                    key = (String) msg.obj;
                }
                search(key, 0);
                break;
            case MSG_QUERY_CHANGED:
                // 车种为空时退出或重新搜索
                if (AppUtils.isBlank(tripCategory)) {
                    exitIfEmpty();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 追加车記<br>
     * 
     * @param ms
     * @param hasMore
     */
	private void appendTrips(List ms, boolean hasMore) {
        // appendTrips is the only place trips is created, so callers may pass the first page
        // without setting up the list.
        if (null == trips) {
            trips = new ArrayList();
        }
        if (null != ms) {
			for (Object obj : ms) {
				// Every element of ms must be a TripEntity, or the cast throws ClassCastException.
				TripEntity ten = (TripEntity) obj;
				// Duplicates are skipped through TripEntity equality, so a page that overlaps
				// earlier results adds only the new entries; each check scans the whole list.
				if (!trips.contains(ten)) {
					trips.add(ten);
				}
			}
        }
        if (null != trips) {
            // The footer appears only once at least 10 trips are held: 9 hides it, 10 shows it.
            if (10 > trips.size()) {
                showCtrl(loadMoreLayout, false);
            } else {
                showCtrl(loadMoreLayout, true);
            }
           
            // hasMore decides only whether the button can be tapped and its text; whether the
            // footer is visible depends solely on the list size above.
            if (!hasMore) {
                loadMoreButton.setClickable(false);
				loadMoreButton.setText("没有更多了");
            } else {
                loadMoreButton.setClickable(true);
                loadMoreButton.setText(R.string.load_more_string);
            }
             // The adapter is built once on the shared trips list; later calls hand it the list
             // again and notify it, so scroll state is kept.
             if (null == tripAdapter) {
                    tripAdapter = new TripListAdapter2(this, trips);
                    tripListView.setAdapter(tripAdapter);
                } else {
                    tripAdapter.setItems(trips);
                    tripAdapter.notifyDataSetChanged();
                }
        } else {
            tripListView.removeFooterView(footerView);
            tripListView.setAdapter(null);
        }
    }

    private void search(String key, int pager) {
        showLoadingDialog();
        // Page 0 drops the accumulated trips so the coming response starts a new list; any other
        // page keeps them and the response is appended.
        if (pager == 0) {
            trips = null;
        }
        TripCacheManager.getInstance().saveTripFilterEntry(key, pager, tripCategory, tripKey);
    }

}
