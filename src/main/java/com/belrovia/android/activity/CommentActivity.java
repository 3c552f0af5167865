/*
 * Shows one trip point's summary in a list header, with its comments below, swipe-to-refresh and a
 * load-more footer. Comments are requested through TripCacheManager: onResume asks for page 0, and
 * load-more asks for the stored pageCount. The results come back later in onServerResponse, which
 * replaces or extends the comments list and calls refreshList to rebind MomentsAdapter2. The same
 * callback also removes deleted comments, redraws the trip point and trip title from info
 * responses, and updates like counts from moment post and update results. initViews must run
 * first, because every handler writes into the header views and the list it creates.
 */
package com.belrovia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.ExtraKeys;
import com.belrovia.android.adapter.MomentsAdapter2;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.IntResult;
import com.belrovia.android.api.MomentPostResult;
import com.belrovia.android.api.MomentUpdateResult;
import com.belrovia.android.api.TripCommentListResult;
import com.belrovia.android.api.TripInfoResponse;
import com.belrovia.android.api.TripPointResponse;
import com.belrovia.android.entity.MomentEntity;
import com.belrovia.android.entity.TripCommentEntity;
import com.belrovia.android.entity.TripEntity;
import com.belrovia.android.entity.TripPointEntity;
import com.belrovia.android.util.AppUtils;
import com.belrovia.android.util.IdParser;
import com.belrovia.android.util.TripCacheManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 行程点印象列表界面
 * 
 */
public class CommentActivity extends BaseActivity {
	private LinearLayout headerView = null;

	private TextView tripDetailText;
	private LinearLayout tripDetailLayout;

	// 行程点
	private TextView promptText, dayText, timeText, addressText, dateText,
			moneyText, durationText, commentCountText, contentText;
	// 行程点
	TripPointEntity tripPoint = null;

	SwipeRefreshLayout swipeLayout;

	/**
	 * Null until the first comment list result arrives; a refresh result replaces it with the
	 * server's list, and a page result appends to it.
	 */
	private List comments = null;

	private LinearLayout loadMoreLayout;
	private Button loadMoreButton;

	/**
	 * Taken from the extra message of the latest list result and sent back unchanged when more
	 * comments are requested.
	 */
	int pageCount = 0;

	int tpId = 0;
	/**
	 * Copies the isLast flag of the latest list result and is handed to the adapter on every
	 * rebind.
	 */
	private boolean allowDelete = false;

	/**
	 * Asks for the first page; the new data arrives later through onServerResponse, so this notify
	 * only redraws what is already held.
	 */
	final void refreshComments() {
		TripCacheManager.getInstance().getTripPointComments(tpId, 0);
		if (null != adapter) {
			adapter.notifyDataSetChanged();
		}
	}

	public static void start(Context context, int tripPointId) {
		Intent intent = new Intent(context, CommentActivity.class);
		intent.putExtra("tTpId", tripPointId);
		context.startActivity(intent);
	}

	private void showTripTitle(TripEntity trip) {
		if (null == trip) {
			return;
		}
		tripDetailText.setText(trip.title);
	}

	/**
	 * Updates every entry whose momtId matches, not just the first. momtId must be non-null
	 * because equals is called on it.
	 */
	private void updateGoodStatus(String momtId, int goodStatus,
			int goodCount, int lastPraisedUserId) {
		if (null == comments) {
			return;
		}
		for (int i = 0; i < comments.size(); i++) {
			TripCommentEntity item = (TripCommentEntity) comments.get(i);
			if (null != item && momtId.equals(item.momtId)) {
				((TripCommentEntity) comments.get(i)).goodCount = goodCount;
				((TripCommentEntity) comments.get(i)).goodStatus = goodStatus;
				((TripCommentEntity) comments.get(i)).lastPraisedUserId = lastPraisedUserId;
			}
		}
		refreshList();
	}

	private MomentsAdapter2 adapter = null;

	/**
	 * The adapter is created once and then given the list again with setItems, because a refresh
	 * result replaces comments with a different list object.
	 */
	private void refreshList() {
		if (null == comments || 0 == comments.size()) {
			showCtrl(promptText, true);
		} else {
			showCtrl(promptText, false);
		}
		if (adapter == null) {
			adapter = new MomentsAdapter2(this, comments, allowDelete);
			commentList.setAdapter(adapter);
		} else {
			adapter.setItems(comments, allowDelete);
			adapter.notifyDataSetChanged();
		}
	}

	private void showTripPoint(TripPointEntity tp) {
		if (null == tp) {
			return;
		}
		// A four-character HHmm time such as "0930" becomes "09:30"; null or any other length
		// shows "00:00".
		String time = tp.tpTime;
		if (null != time && 4 == time.length()) {
			time = time.substring(0, 2) + ":" + time.substring(2, 4);
		} else {
			time = "00:00";
		}
		timeText.setText(time);

		dayText.setText("D" + tp.tpDay);
		addressText.setText(tp.address);

		// The trailing space keeps the text non-empty, which the visibility check in initViews
		// relies on.
		contentText.setText(tp.content + " ");

		String date = formatDayOfWeek(tp);
		dateText.setText(date);
		commentCountText.setText("印象 " + tp.commentNum);

		// 预算
		if (0 < tp.budget) {
			showCtrl(moneyText, true);
			moneyText.setText(AppUtils.formatBudget(tp.budget));
		} else {
			showCtrl(moneyText, false);
			moneyText.setText("");
		}
		// 停留多少时间
		if (0 < tp.duration) {
			showCtrl(durationText, true);
			durationText.setText(AppUtils.formatStopTime(tp.duration));
		} else {
			showCtrl(durationText, false);
		}

		// 显示行程标题
		TripEntity trip = TripCacheManager.getInstance().getTrip(tp.tripId);
		// The trip may not be cached; showTripTitle ignores null, and a later TripInfoResponse can
		// still fill the title.
		showTripTitle(trip);
	}

	/**
	 * Cuts a longer timestamp to its first ten characters, parses them as yyyy-MM-dd, and
	 * reformats them with the full weekday name in the default locale; a parse failure returns an
	 * empty string.
	 */
	private static String formatDayOfWeek(TripPointEntity tripPoint) {
		String date = tripPoint.tpDate;
		if (10 < date.length()) {
			date = date.substring(0, 10);
		}
		// date格式为:yyyy-MM-dd
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date dt;
		try {
			dt = df.parse(date);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(dt);
			df = new SimpleDateFormat("yyyy-MM-dd EEEE");
			return df.format(calendar.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return "";
	}

	private ListView commentList;

	@Override
	protected void initViews() {
		super.initViews();
		if (headerBar() != null) {
			headerBar().setTitle((CharSequence) "印象");
			headerBar().setRightButton(true, "发表");
		}

		headerView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.activity_comment_header, null);
		tripDetailText = (TextView) headerView
				.findViewById(R.id.tv_trip_detail);
		tripDetailLayout = (LinearLayout) headerView
				.findViewById(R.id.ll_trip_detail);
		promptText = (TextView) headerView.findViewById(R.id.tv_Prompt);
		dayText = (TextView) headerView.findViewById(R.id.tv_Days);
		timeText = (TextView) headerView.findViewById(R.id.tv_Time);
		addressText = (TextView) headerView.findViewById(R.id.tv_Address);
		dateText = (TextView) headerView.findViewById(R.id.tv_TripDate);
		moneyText = (TextView) headerView.findViewById(R.id.tv_Money);
		durationText = (TextView) headerView.findViewById(R.id.tv_duration);
		commentCountText = (TextView) headerView.findViewById(R.id.tv_Comment);

		contentText = (TextView) headerView.findViewById(R.id.tv_Content);
		commentList = (ListView) findViewById(R.id.lv_Comment);
		// 从行程列表进入时不显示 TripDetail
		String str = getIntent().getStringExtra("fromtriplist");
		// The "fromtriplist" extra with that exact value hides the trip detail block; any other
		// value or no extra shows it.
		if (!AppUtils.isBlank(str)
				&& "fromtriplist".equals(str)) {
			showCtrl(tripDetailLayout, false);
		} else {
			showCtrl(tripDetailLayout, true);
		}

		// Read with the "tTpId" key written by start; 0 is used when the extra is missing.
		tpId = getIntent().getIntExtra("tTpId", 0);
		tripPoint = TripCacheManager.getInstance().getTripPoint(tpId);
		if (null != tripPoint) {
			showTripPoint(tripPoint);
		}

		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout_comment);
		swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		swipeLayout.setOnRefreshListener(new CommentRefreshListener(
				CommentActivity.this));

		// Shown only if showTripPoint has already set the text, which happens only when the trip
		// point was in the cache.
		if (!contentText.getText().toString().equals("")
				&& contentText.getText().toString() != null) {
			showCtrl(contentText, true);
		} else {
			showCtrl(contentText, false);
		}

		tripDetailLayout.setOnClickListener(new TripPointClickListener(
				CommentActivity.this));

		// The header and footer are added here, before refreshList first sets the adapter.
		commentList.addHeaderView(headerView);

		LinearLayout footerView2 = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.footerview_momt_load_more, null);
		loadMoreLayout = (LinearLayout) footerView2
				.findViewById(R.id.lin_LoadMore);
		loadMoreButton = (Button) footerView2.findViewById(R.id.btn_LoadMore);
		loadMoreButton.setOnClickListener(new CommentSubmitClickListener(
				CommentActivity.this));
		commentList.addFooterView(footerView2);
	}

	@Override
	public void onClickEvent(View v) {
		if (null == v) {
			return;
		}
		if (!ExtraKeys.isPositive(v.getId())) {
			return;
		}
		switch (v.getId()) {
		case R.id.nav_text_btn: {// 发表印象
			Intent intent = new Intent(this, CommentAddActivity.class);
			// This screen is handed the id under "tpId", the key CommentAddActivity reads.
			intent.putExtra("tpId", tpId);
			startActivity(intent);
		}
			break;
		case R.id.btn_LoadMore:// 加载更多
			// Requests the page after the one last loaded, using the pageCount from the previous
			// list result.
			TripCacheManager.getInstance().getTripPointComments(tpId,
					pageCount);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so a comment posted in CommentAddActivity shows up
		// after that screen closes.
		refreshComments();
	}

	@Override
	public void onServerResponse(BaseResult result) {
		super.onServerResponse(result);
		if (result instanceof IntResult) {
			IntResult will = (IntResult) result;
			dismissLoadingDialog();
			if (will.isSuccess()) {
				int id = will.value;
				if (null != comments) {
					for (int i = 0; i < comments.size(); i++) {
						// Only the first comment with the returned id is removed.
						if (id == ((TripCommentEntity) comments.get(i)).id) {
							comments.remove(i);
							break;
						}
					}
					refreshList();
				}
				showCustomToast("删除成功");
			} else {
				showCustomToast(will.getMsg());
			}
		} else if (result instanceof TripCommentListResult) {
			dismissLoadingDialog();
			TripCommentListResult will = (TripCommentListResult) result;
			if (will.isSuccess()) {
				allowDelete = will.isLast;
				pageCount = IdParser.parseIntSafe(will.getExtraMessage());
				List listData = will.list;
				boolean wasRefresh = will.refresh;
				boolean eof = will.isLast;
				if (null == comments) {
					comments = new ArrayList();
				}
				// A null list leaves the current comments untouched, even for a refresh.
				if (listData != null) {
					if (wasRefresh) {
						comments = listData;
					} else {
						comments.addAll(listData);
					}
				}

				// On the last page the button stops responding. The footer stays visible with the
				// no-more-data text only when more than 10 comments are loaded: 15 comments keep
				// it, 8 hide it.
				if (eof) {
					loadMoreButton.setClickable(false);
					if (10 < comments.size()) {
						loadMoreButton.setText(R.string.load_more_no_data);
						showCtrl(loadMoreLayout, true);
					} else {
						showCtrl(loadMoreLayout, false);
					}
				} else {
					loadMoreButton.setClickable(true);
					loadMoreButton.setText(R.string.load_more_string);
					showCtrl(loadMoreLayout, true);
				}
				refreshList();
			}

			// Posted whether or not the list request succeeded.
			runOnUiThread(new CommentRefreshRunnable(CommentActivity.this));
		} else if (result instanceof TripPointResponse) {
			TripPointResponse will = (TripPointResponse) result;
			if ("info".equals(will.action)) {
				if (will.isSuccess()) {
					tripPoint = will.point;
					showTripPoint(tripPoint);
				}
			}
		} else if (result instanceof TripInfoResponse) {// 返回行程
			TripInfoResponse will = (TripInfoResponse) result;
			if ("info".equals(will.action)) {// 行程
				if (will.isSuccess()) {
					TripEntity trip = will.trip;
					showTripTitle(trip);
				}
			}
		} else if (result instanceof MomentPostResult) {
			MomentPostResult will = (MomentPostResult) result;
			if (will.isSuccess()) {
				MomentEntity m = will.moment;
				if (null != m) {
					updateGoodStatus(m.id, m.goodStatus, m.goodCount,
							m.lastPraisedUserId);
				}
			}
		} else if (result instanceof MomentUpdateResult) {
			MomentUpdateResult will = (MomentUpdateResult) result;
			if (will.isSuccess()) {
				MomentEntity m = will.moment;
				if (null != m) {
					updateGoodStatus(m.id, m.goodStatus, m.goodCount,
							m.lastPraisedUserId);
				}
			}
		}
	}
}
