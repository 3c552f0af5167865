/*
 * Shows the cities available for offline maps alongside the cities with download records, and
 * keeps both lists in step with the map SDK's download events. updateInfos holds the SDK's
 * records; loadUpdateInfo refreshes it, findUpdateElement searches it by city id, and refreshViews
 * reloads it and notifies both adapters. Static helpers turn one record into a row's button image,
 * enabled state and status text, one for the city list and one for the download list.
 * toggleDownload pauses, restarts or starts a download and then refreshes the views. instance
 * exposes the running activity through getInstance between onCreate and onDestroy.
 */
package com.belrovia.android.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.util.OfflineMapManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OfflineMapActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, MKOfflineMapListener {

    private OfflineCityListAdapter provinceAdapter;
    private ExpandableListView provinceList;
    private OfflineDoneCityAdapter downloadAdapter;
    /**
     * Loaded from the SDK in initViews, and only when it is still null or empty.
     */
    ArrayList cityList = null;

    public static int TAB_CITY = 0;
    public static int TAB_DOWNLOAD = 1;
    public static int TAB_OTHER = 2;
    /**
     * The SDK's records for cities with download data; loadUpdateInfo never leaves it null.
     */
    ArrayList updateInfos = null;
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null at any other time.
     */
    private static OfflineMapActivity instance = null;

    /**
     * Linear search by cityID; returns null when there is no list or no match.
     */
    static MKOLUpdateElement findUpdateElement(OfflineMapActivity activity, int cityId) {
        if (activity.updateInfos != null) {
            Iterator iterator = activity.updateInfos.iterator();
            while (iterator.hasNext()) {
                MKOLUpdateElement element = (MKOLUpdateElement) iterator.next();
                if (cityId == element.cityID)
                    return element;
            }
        }
        return null;
    }

    public static OfflineMapActivity getInstance() {
        return instance;
    }

    static String formatDataSize(int size) {
        // Below 1048576 (1024 × 1024) the value is shown as whole K, otherwise as M with one
        // decimal. For example, 524288 gives "512K", 1500 gives "1K" because of integer division,
        // and 3145728 gives "3.0M".
        return 1048576 > size ? String.format("%dK", size / 1024)
                : String.format("%.1fM", size / 1048576.0);
    }

    static String getStatusText(MKOLUpdateElement e) {
        String s = "";
        if (e == null) {
            s = "";
        } else {
            // Statuses 1, 2 and 3 show their label with the ratio as a percentage, and 4 shows the
            // finished label; any other status leaves the text empty. For example, status 3 with
            // ratio 40 gives "暂停: 40%".
            switch (e.status) {
                case 1:
                    s = "正在下载: " + String.format("%d%%", e.ratio);
                    break;
                case 4:
                    s = "已完成";
                    break;
                case 2:
                    s = "等待: " + String.format("%d%%", e.ratio);
                    break;
                case 3:
                    s = "暂停: " + String.format("%d%%", e.ratio);
                    break;
                default:
                    break;
            }
            if (e.update) { // 可更新, 值为true
                s = "可更新";
            }
        }
        return s;
    }

    // Drops administrative suffixes from a region name.
    static String trimCityName(String name) {
        // Longer suffixes are removed before the bare "自治区", so a name ending in "维吾尔自治区" loses
        // the whole suffix rather than keeping "维吾尔".
        return name.replace("壮族自治区", "").replace("回族自治区", "")
                .replace("维吾尔自治区", "")
                .replace("维吾尔族自治区", "").replace("自治区", "")
                .replace("特别行政区", "").replace("特别行政区", "")
                .replace("级行政单位", "").replace("自治州", "");
    }

    /**
     * City-list row: with no record, the status is hidden and the download button is enabled. With
     * a record, the image follows its state, and a finished download disables the button.
     */
    static void updateCityItemState(MKOLUpdateElement element, ImageButton button, TextView statusView) {
        if (element != null) {
            statusView.setVisibility(View.VISIBLE);
            if (isDownloading(element)) {
                button.setImageResource(R.drawable.offline_pause2);
            } else if (3 == element.status) {
                button.setImageResource(R.drawable.offline_download2);
            } else if (element.update) {
                button.setImageResource(R.drawable.offline_download2);
            }
            // A ratio of 100 or status 4 counts as finished; for example, status 1 with ratio 100
            // takes the finished branch.
            if (100 > element.ratio && 4 != element.status) {
                statusView.setText(getStatusText(element));
            } else {
                statusView.setText("已完成");
                button.setImageResource(R.drawable.offline_download);
                button.setEnabled(false);
            }
        } else {
            statusView.setVisibility(View.GONE);
            button.setImageResource(R.drawable.offline_download2);
            button.setEnabled(true);
        }
    }

    // Pauses a running download, restarts an updatable city, or starts a new download.
    static void toggleDownload(OfflineMapActivity activity, MKOLUpdateElement element, int cityId) {
        // A download in progress is paused, a city with an update is removed and then started
        // again, and in every other case the download starts. The views are refreshed afterwards.
        if (element != null && element.status == 1) {
            OfflineMapManager.getInstance().getOfflineMap().pause(cityId);
        } else if (element != null && element.update) {
            OfflineMapManager.getInstance().getOfflineMap().remove(cityId);
            OfflineMapManager.getInstance().getOfflineMap().start(cityId);
        } else {
            OfflineMapManager.getInstance().getOfflineMap().start(cityId);
        }
        activity.refreshViews();
    }

    /**
     * loadUpdateInfo runs before the notifications so that both adapters read the new records.
     */
    final void refreshViews() {
        loadUpdateInfo();
        downloadAdapter.notifyDataSetChanged();
        provinceAdapter.notifyDataSetChanged();
    }

    /**
     * Download-list row: unlike the city row, finishing hides the button instead of disabling it.
     */
    static void updateDownloadItemState(MKOLUpdateElement element, ImageButton button, TextView statusView) {
        if (element != null) {
            if (isDownloading(element)) {
                button.setImageResource(R.drawable.offline_pause2);
            } else if (3 == element.status) {
                button.setImageResource(R.drawable.offline_download2);
            } else if (element.update) {
                button.setImageResource(R.drawable.offline_download2);
            }
        }
        if (100 > element.ratio && 4 != element.status) {
            button.setVisibility(View.VISIBLE);
            statusView.setText(getStatusText(element));
        } else {
            button.setVisibility(View.GONE);
            statusView.setText("已完成");
        }
    }

    /**
     * Counts as downloading only with status 1 and a ratio below 100.
     */
    static boolean isDownloading(MKOLUpdateElement e) {
        if (e != null && 1 == e.status && 100 > e.ratio)
            return true;
        return false;
    }

    private List loadUpdateInfo() {
        updateInfos = OfflineMapManager.getInstance().getOfflineMap()
                .getAllUpdateInfo();
        // A null from the SDK becomes an empty list, so searches and adapters can iterate without
        // a null check.
        if (updateInfos == null) {
            updateInfos = new ArrayList();
        }

        return updateInfos;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Both tab listeners receive both header buttons.
        Button cityButton = (Button) headerBar().findView(R.id.btnCityList);
        Button downloadButton = (Button) headerBar().findView(R.id.btnDownload);

        cityButton.setOnClickListener(new OfflineCityTabClickListener(this, cityButton, downloadButton));
        downloadButton.setOnClickListener(new OfflineMapTabClickListener(this, cityButton, downloadButton));

        // 获取可使用的CityList
        if (cityList == null || cityList.size() == 0) {
            cityList = OfflineMapManager.getInstance().getOfflineMap().getOfflineCityList();
        }

        // Must run before the adapters are built below.
        loadUpdateInfo();

        provinceList = (ExpandableListView) findViewById(R.id.provinceList);
        provinceAdapter = new OfflineCityListAdapter(this, this);
        provinceList.setAdapter(provinceAdapter);
        // Removes the default group arrow from the expandable list.
        provinceList.setGroupIndicator(null);
        ListView downloadList = (ListView) findViewById(R.id.downloadList);

        downloadAdapter = new OfflineDoneCityAdapter(this);
        downloadList.setAdapter(downloadAdapter);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offline_map_activity);
        // Set before initViews, so getInstance already returns this activity while the views are
        // being built.
        instance = this;
        initViews();
    }

    @Override
    protected void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    @Override
    public void onGetOfflineMapState(int type, int state) {
        // For type 0, state is passed as the city id to getUpdateInfo, and the views refresh only
        // when a record exists for it. Type 6 is only logged with its count, and other types are
        // ignored.
        switch (type) {
            case 0: {
                MKOLUpdateElement update = OfflineMapManager.getInstance()
                        .getOfflineMap().getUpdateInfo(state);
                // 处理下载进度更新提示
                if (update != null) {
                    refreshViews();
                }
            }
            break;
            case 6:
                // 有新离线地图安装
                Log.d("OfflineDemo", String.format("add offlinemap num:%d",
                        state));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
    }
}
