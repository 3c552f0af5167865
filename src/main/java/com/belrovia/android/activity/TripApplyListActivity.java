/*
 * Shows a trip's sign-up members in one of three modes chosen by the "flag" extra: All (confirmed
 * members plus entry rows for the other modes), Untreated (pending requests, member code 1) and
 * Cancel (cancellation and refund requests, code 2). onResume re-reads tripId and flag from the
 * intent, sets the title and visible views, and asks TripCacheManager for members. The reply
 * arrives as a TripPageResponse whose pageIndex carries the same code and is matched against the
 * flag before binding. Tapping an entry row starts a new instance of this activity in that mode,
 * and TripMessageResponse replies after a member action reload the affected list.
 */
package com.belrovia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.adapter.TripApplyAdapter;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.TripInfoResponse;
import com.belrovia.android.api.TripMessageResponse;
import com.belrovia.android.api.TripPageResponse;
import com.belrovia.android.util.AppUtils;
import com.belrovia.android.util.TripCacheManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 报名详情
 */
public class TripApplyListActivity extends BaseActivity {

    /**
     * 开始
     *
     * @param curr
     * @param tripId
     */
    public static void start(Context curr, String tripId) {
        Intent starter = new Intent(curr, TripApplyListActivity.class);
        // tripId arrives as text but is stored as an int extra; Integer.parseInt throws
        // NumberFormatException if it is not a decimal integer.
        starter.putExtra("tripId", Integer.parseInt(tripId));
        starter.putExtra("flag", "All");
        curr.startActivity(starter);
    }

    ListView untreatedList;//未处理
    ListView confirmedList;//已成功
    ListView cancelList;//取消报名与退款
    /**
     * A single adapter serves all three lists; bindList attaches it only to the list it is first
     * created for.
     */
    TripApplyAdapter adapter = null;//自定义适配器
    int tripId = 0;//行程主键值
    private LinearLayout untreatedLayout;
    private TextView cancelText;
    private LinearLayout cancelLayout;
    private LinearLayout successLayout;
    private TextView untreatedText;
    /**
     * A null list becomes empty. The first call creates the adapter with the given flag and sets
     * it on listView; later calls only swap its members and refresh, ignoring listView and flag.
     * The null-list branches in onServerResponse reset the field so the next call builds a fresh
     * adapter.
     */
    private void bindList(List list, ListView listView, String flag) {
        if (list == null) {
            list = new ArrayList();
        }

        if (adapter == null) {
            adapter = new TripApplyAdapter(this, list, flag);
            listView.setAdapter(adapter);
        } else {
            adapter.setMembers(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        untreatedList = (ListView) findViewById(R.id.lv_ApplyUntreated);
        confirmedList = (ListView) findViewById(R.id.lv_ApplyConfirmed);
        cancelList = (ListView) findViewById(R.id.lv_ApplyCancel);
        untreatedLayout = (LinearLayout) findViewById(R.id.lin_ApplyUntreated);
        cancelLayout = (LinearLayout) findViewById(R.id.lin_ApplyCancel);
        successLayout = (LinearLayout) findViewById(R.id.lin_Success);
        cancelText= (TextView) findViewById(R.id.tv_Cancel);
        untreatedText= (TextView) findViewById(R.id.tv_Untreated);
    }

    @Override
    public void onClickEvent(View view) {
        // Each entry row opens a fresh TripApplyListActivity with the current tripId and its mode,
        // leaving this screen on the back stack.
        switch (view.getId()) {
            case R.id.lin_ApplyUntreated:
                Intent intentUntreated = new Intent(this, TripApplyListActivity.class);
                intentUntreated.putExtra("tripId", tripId);
                intentUntreated.putExtra("flag", "Untreated");
                startActivity(intentUntreated);
                break;
            case R.id.lin_ApplyCancel:
                Intent intentCancel = new Intent(this, TripApplyListActivity.class);
                intentCancel.putExtra("tripId", tripId);
                intentCancel.putExtra("flag", "Cancel");
                startActivity(intentCancel);
                break;
            default:
                break;
        }
    }

    //列表类型：Untreated、Cancel或All
    private String flag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_apply_list);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        // Read on every resume rather than once in onCreate; the current tripId is the fallback
        // when the extra is missing.
        tripId = intent.getIntExtra("tripId", tripId);
        flag = intent.getStringExtra("flag");

        //重新初始改标题栏，包含标题和按钮回调
        if (flag.equals("Untreated")) {
            TripCacheManager.getInstance().getTripMembers(tripId, 1);
            if (headerBar() != null) {
                headerBar().setTitle((CharSequence) "报名请求");
            }
            // Only the pending list stays visible; the entry rows, the success layout and the
            // other lists are hidden.
            showCtrl(cancelLayout, false);
            showCtrl(successLayout, false);
            showCtrl(untreatedLayout, false);
            showCtrl(cancelList, false);
            showCtrl(confirmedList, false);
            showCtrl(untreatedList, true);
            untreatedList.setOnItemClickListener(new TripApplyUntreatedClickListener(this));
        }
        if (flag.equals("Cancel")) {
            TripCacheManager.getInstance().getTripMembers(tripId, 2);
            //加载头部导航栏控件
            if (headerBar() != null) {
                headerBar().setTitle((CharSequence) "取消报名");
            }
            showCtrl(cancelLayout, false);
            showCtrl(successLayout, false);
            showCtrl(untreatedLayout, false);
            showCtrl(cancelList, true);
            showCtrl(confirmedList, false);
            showCtrl(untreatedList, false);
            cancelList.setOnItemClickListener(new TripApplyCancelClickListener(this));
        }

        if (flag.equals("All")) {
            TripCacheManager.getInstance().getTripMembers(tripId, 0);
            if (headerBar() != null) {
                headerBar().setTitle((CharSequence) "报名管理");
            }
            showCtrl(cancelLayout, true);
            showCtrl(untreatedLayout, true);
            // successLayout starts hidden and is shown only once a non-empty confirmed list
            // arrives.
            showCtrl(successLayout, false);
            showCtrl(cancelList, false);
            showCtrl(confirmedList, true);
            showCtrl(untreatedList, false);
            confirmedList.setOnItemLongClickListener(new TripApplyDeleteLongClickListener(this));
            confirmedList.setOnItemClickListener(new TripApplyUserClickListener(this));
        }
    }

    @Override
    public void onServerResponse(BaseResult result) {
        super.onServerResponse(result);
        if (result instanceof TripInfoResponse) {//加载行程详情
            TripInfoResponse tripInfoResponse = (TripInfoResponse) result;
            // Title and counts are updated only in All mode; the other modes just hide
            // successLayout.
            if (tripInfoResponse.isSuccess() && headerBar() != null) {
                if ("All".equals(flag)) {//报名管理页
                    if (tripInfoResponse.trip != null) {
                        headerBar().setTitle((CharSequence) ("报名管理" + "(" + tripInfoResponse.trip.title + ")"));

                        //显示报名申请与取消请求数量
                        if (1 > tripInfoResponse.trip.applyMember) {
                            untreatedText.setText("报名申请");
                        } else {
                            untreatedText.setText("报名申请" + "("+tripInfoResponse.trip.applyMember+")");
                        }
                        if (1 > tripInfoResponse.trip.cancelMember) {
                            cancelText.setText("取消报名与退款请求");
                        } else {
                            cancelText.setText("取消报名与退款请求"+"(" + tripInfoResponse.trip.cancelMember + ")");
                        }
                    }
                } else {//其他列表页
                    showCtrl(successLayout, false);
                }
            }
        }

        if (result instanceof TripMessageResponse) {//报名处理操作返回
            TripMessageResponse messageResult = (TripMessageResponse) result;
            if (messageResult.isSuccess()) {
                if (messageResult.message.equals("tripMemberCancelApprove")) {
                    // The cached trip detail for tripId is evicted before the cancel-request list
                    // (code 2) is reloaded; an approval below does the same for code 1, while a
                    // removal reloads the confirmed list (code 0) without eviction.
                    TripCacheManager.getInstance().evictTripDetail(tripId);
                    //重新加载列表
                    TripCacheManager.getInstance().getTripMembers(tripId, 2);
                }
                if (messageResult.message.equals("tripMemberApprove")) {
                    TripCacheManager.getInstance().evictTripDetail(tripId);
                    //重新加载列表
                    TripCacheManager.getInstance().getTripMembers(tripId, 1);
                }

                if (messageResult.message.equals("tripMemberRemove")) {
                    //重新加载列表
                    TripCacheManager.getInstance().getTripMembers(tripId, 0);
                }
            }
        }

        if(result instanceof TripPageResponse) {//加载报名成员列表
            TripPageResponse pageResult= (TripPageResponse)result;
            if(pageResult.isSuccess()) {
                // pageIndex must match the current mode's request code, so a page for another
                // mode, such as code 1 arriving while flag is All, is ignored.
                if("Untreated".equals(flag) && 1==pageResult.pageIndex) {//加载未处理列表
                    if(pageResult.trips!=null) {
                        this.bindList(pageResult.trips, untreatedList, "Untreated");
                    }else {
                        // A null member list empties the view and drops the shared adapter so the
                        // next bindList builds a new one.
                        untreatedList.setAdapter(null);
                        adapter = null;
                    }
                }else {
                    if("Cancel".equals(flag) && 2==pageResult.pageIndex) {//加载取消请求列表
                        if(pageResult.trips!=null) {
                            this.bindList(pageResult.trips, cancelList, "Cancel");
                        }else {
                            cancelList.setAdapter(null);
                            adapter = null;
                        }
                    }else {
                        if("All".equals(flag) && pageResult.pageIndex==0) {//加载确认报名列表
                            // In All mode the counts come from the page itself: nextCursor fills
                            // the request count and title the cancel count, and blank values show
                            // the bare labels.
                            if (AppUtils.isBlank(pageResult.nextCursor)) {
                                untreatedText.setText("报名申请");
                            } else {
                                untreatedText.setText("报名申请" + "(" + pageResult.nextCursor + ")");
                            }
                            if (AppUtils.isBlank(pageResult.title)) {
                                cancelText.setText("取消报名与退款请求");
                            } else {
                                cancelText.setText("取消报名与退款请求(" + pageResult.title + ")");
                            }

                            if (pageResult.trips != null) {
                                if (pageResult.trips.size() > 0) {
                                    // A non-empty confirmed list shows successLayout only while
                                    // the entry rows are visible, which is the All layout set in
                                    // onResume.
                                    if (untreatedLayout.getVisibility() == View.VISIBLE) {
                                        showCtrl(successLayout, true);
                                    }
                                } else {
                                    showCtrl(successLayout, false);
                                }
                                this.bindList(pageResult.trips, confirmedList, "All");
                            } else {
                                confirmedList.setAdapter(null);
                                adapter = null;
                                showCtrl(successLayout, false);
                            }
                        }
                    }
                }
            }
        }
    }

}
