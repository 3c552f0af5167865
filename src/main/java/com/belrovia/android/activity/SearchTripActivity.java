/*
 * Shows a search screen: a list of the current user's past searches with an inflated header and
 * footer. The header holds the back and submit buttons, the query field, a title and a result
 * grid, and the footer holds a clear button. Clicks and the editor action go to listener classes
 * that are given this activity. onCreate requests search options for tripId, which is still 0
 * then; the reply sets the title and grid and stores res.total in tripId. Each onResume rebuilds
 * the history list and empties the query.
 */
package com.belrovia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.adapter.SearchTypeAdapter;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.TripSearchResponse;
import com.belrovia.android.entity.History;
import com.belrovia.android.entity.TripSearchEntity;
import com.belrovia.android.util.SearchHistory;
import com.belrovia.android.api.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索页面
 */
public class SearchTripActivity extends BaseActivity {

    private ListView historyList;

    private GridView resultGrid;

    public SimpleAdapter historyAdapter;

    private ImageView leftButton;

    private Button rightButton;

    EditText queryEdit;

    private Button clearButton;

    /** 标题标签 */
    private TextView titleView;

    List history = new ArrayList();
    private int tripId = 0;

    private TextView subTitleView;

    /**
     * 加载历史记录设置历史记录适配器
     */
    final void loadHistory() {
        // Each call builds a fresh data list and adapter, so the list shows the history as stored
        // at that moment.
        List data = new ArrayList();
        history =
                SearchHistory.getInstance().getHistory(
                        (int)app().getCurrentUserId());
        history = SearchHistory.getInstance().sortHistory(history);
        // The subtitle and clear button show only when at least one entry exists; a null or empty
        // history hides both and leaves the list empty.
        if (history != null && history.size() > 0) {
            showCtrl(subTitleView, true);
            showCtrl(clearButton, true);
            for (int i = 0; i < history.size(); i++) {
                final Map item = new HashMap();
                item.put("title", ((History)history.get(i)).content);
                data.add(item);
            }
        } else {
            showCtrl(subTitleView, false);
            showCtrl(clearButton, false);
        }
        // SimpleAdapter binds each map's "title" value to tv_grid_item in row_list_recenttrip.
        historyAdapter =
                new SimpleAdapter(this, data, R.layout.row_list_recenttrip,
                        new String[] {
                            "title"
                        }, new int[] {
                            R.id.tv_grid_item
                        }
                );
        historyList.setAdapter(historyAdapter);
    }

    /**
     * Launches this screen with a plain intent that carries no extras.
     */
    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, SearchTripActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void initViews() {
        historyList = (ListView)findViewById(R.id.lv_recently_search);
        // Header and footer are inflated without a parent and attached to the list below as header
        // and footer rows.
        RelativeLayout header =
                (RelativeLayout)LayoutInflater.from(this).inflate(
                        R.layout.search_trip_header, null);
        RelativeLayout footer =
                (RelativeLayout)LayoutInflater.from(this).inflate(
                        R.layout.search_trip_foot, null);
        clearButton = (Button)footer.findViewById(R.id.btn_clear_record);
        clearButton.setOnClickListener(new SearchTripButtonListener(this));

        leftButton = (ImageView)header.findViewById(R.id.left_btn);
        rightButton = (Button)header.findViewById(R.id.right_btn);
        queryEdit = (EditText)header.findViewById(R.id.query);
        // Drawable alpha runs from 0 to 255, so 97 leaves the field background about 38% opaque.
        queryEdit.getBackground().setAlpha(97);
        queryEdit.setOnEditorActionListener(new SearchTripEditorActionListener(this));

        titleView = (TextView)header.findViewById(R.id.tv_title);
        subTitleView = (TextView)header.findViewById(R.id.tv_subTitle);

        resultGrid = (GridView)header.findViewById(R.id.search_grid);

        historyList.setOnItemClickListener(new SearchTripItemClickListener(this));

        leftButton.setOnClickListener(new SearchTripCloseListener(this));

        rightButton.setOnClickListener(new SearchTripSubmitListener(this));

        // Header and footer are added in onCreate, before onResume first calls setAdapter through
        // loadHistory.
        historyList.addHeaderView(header);
        historyList.addFooterView(footer);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_trip);
        initViews();

        // tripId is still 0 here, so the request sends "0".
        ApiClient.getInstance().searchTripOption("" + tripId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadHistory();
        // The query is cleared after the history reload, each time the screen comes back.
        queryEdit.setText("");
    }

    @Override
    public void onServerResponse(BaseResult result) {
        super.onServerResponse(result);
        if (result instanceof TripSearchResponse) {
            TripSearchResponse res = (TripSearchResponse)result;
            if (res.isSuccess()) {
                tripId = res.total;
                TripSearchEntity search = res.search;
                // A null search leaves the title and grid unchanged, though tripId has already
                // been updated.
                if (search != null) {
                    titleView.setText(search.getTitle());
                    resultGrid.setAdapter(new SearchTypeAdapter(this, search
                            .getItem_list()));
                }
            }
        }
    }

}
