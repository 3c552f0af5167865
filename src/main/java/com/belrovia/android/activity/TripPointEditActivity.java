/*
 * Loads an existing trip point into the add screen's layout and sends either the user's changes or
 * a delete request. initViews binds the views and wheel adapters, shows a progress dialog and
 * starts TripPointLoadTask on a new thread. showTripPoint copies a point into the form and then
 * calls openLocationMap to place the wheels at its stored day and time. The wheel listener keeps
 * selectedDay, selectedHour and selectedMinute current through the static setters.
 * onServerResponse fills the form from an "info" reply and finishes the screen after a successful
 * edit or delete.
 */
package com.belrovia.android.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bolaa.ichehi.R;
import com.belrovia.android.ExtraKeys;
import com.belrovia.android.MapBaseActivity;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.TripCloseResponse;
import com.belrovia.android.api.TripPointResponse;
import com.belrovia.android.entity.TripPointEntity;
import com.belrovia.android.popupwindow.ConfirmDialog;
import com.belrovia.android.util.AppUtils;
import com.belrovia.android.util.IdParser;
import com.belrovia.android.widget.GalleryItemListener;
import com.belrovia.android.widget.WheelView;

import java.util.ArrayList;

/**
 * 编辑行程点
 */
public class TripPointEditActivity extends MapBaseActivity {

	private EditText addressEdit;
	private EditText budgetEdit;
	private EditText contentEdit;
	private EditText timeEdit;

	private Intent intent = null;
	private ImageView boardImage;
	private LinearLayout layoutOne, layoutTwo;

	//获取点的 id
	int tripPointId = 0, tripId = 0;

	//获取信息
	private int budget = 0, tpDay = 0;
	/**
	 * Copies of the loaded point. tpTime must hold at least four digits, because openLocationMap
	 * takes the hour from characters 0–1 and the minute from characters 2–3.
	 */
	private String tpTime = null, content = null, address = null;
	private float duration = 0;

	/**
	 * This dialog is separate from the base class's showLoadingDialog. It covers only the initial
	 * load and is dismissed in showTripPoint or on a failed "info" reply.
	 */
	ProgressDialog loadingDialog = null;

	@Override
	protected void initViews() {
		super.initViews();

		if(headerBar()!=null){
			
			headerBar().setTitle("编辑行程点");
			headerBar().setRightButton(true,"确定");

		}
		addressEdit = (EditText)findViewById(R.id.edt_address);
		budgetEdit = (EditText)findViewById(R.id.edt_budget);
		contentEdit = (EditText)findViewById(R.id.edt_content);
		timeEdit = (EditText)findViewById(R.id.edt_time);
		setRegion(timeEdit);

		layoutOne = (LinearLayout)findViewById(R.id.lin_One);
		layoutTwo = (LinearLayout)findViewById(R.id.lin_Two);

		dayWheel = (WheelView) findViewById(R.id.wheel_day);
		hourWheel = (WheelView) findViewById(R.id.wheel_hour);
		minuteWheel = (WheelView) findViewById(R.id.wheel_minute);

		boardImage = (ImageView)findViewById(R.id.iv_Board);

		dayWheel.addItemListener(wheelListener);
		hourWheel.addItemListener(wheelListener);
		minuteWheel.addItemListener(wheelListener);

		dayWheel.setSoundEffectsEnabled(true);
		hourWheel.setSoundEffectsEnabled(true);
		minuteWheel.setSoundEffectsEnabled(true);
		
		dayWheel.setWheelAdapter(new TripPointEditGalleryAdapter(this, this));
		hourWheel.setWheelAdapter(new TripPointEditGalleryAdapter(this, this));
		minuteWheel.setWheelAdapter(new TripPointEditGalleryAdapter(this, this));

		// Unlike the add screen, this hides layoutOne and shows layoutTwo and boardImage, which
		// turns the shared layout into the edit form.
		showCtrl(layoutOne, false);
		showCtrl(layoutTwo, true);
		showCtrl(boardImage, true);

		/**
		 * 获取行程点id
		 */
		intent = getIntent();
		// The point id arrives as the string extra "tpId" and is parsed. tripId is filled in later
		// from the loaded point.
		tripPointId = IdParser.parseIntSafe(intent.getStringExtra("tpId"));

		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("数据加载中。。。");
		loadingDialog.setCanceledOnTouchOutside(false);
		// The dialog is visible before the load thread starts, and touches outside it don't
		// dismiss it.
		loadingDialog.show();

		new Thread(new TripPointLoadTask(this)).start();
	}

	/**
	 * 将从服务器中获取的行程点信息显示
	 */
	void showTripPoint(TripPointEntity point) {

		// A null point changes nothing. Otherwise the point's coordinate is handed to the base
		// class through setCoordinate before the fields are copied.
		if (point != null) {

			super.setCoordinate(point.lon, point.lat);

			budget = point.budget;
			content = point.content;
			address = point.address;
			tripId = point.tripId;
			tpTime = point.tpTime;
			tpDay = point.tpDay;
			duration = point.duration;

			//进行显示填入
			addressEdit.setText(address);
			budgetEdit.setText(budget + "");
			contentEdit.setText(content);
			// The float duration is shown through string concatenation, so 1.5 appears as "1.5"
			// and 2 appears as "2.0".
			timeEdit.setText(duration + "");

			/**
			 * 按行程点的时间设置默认选择
			 */

			openLocationMap();

			// The progress dialog closes only after the form and the wheels are filled.
			loadingDialog.dismiss();//关闭数据加载对话框

		}
	}

	/**
	 * 选取地址后添入EditText
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch(requestCode){
		case 2000:

			// Same rule as the add screen: a blank name is ignored, and 自选位置 clears the address
			// field.
			if(!AppUtils.isBlank(entity.getName())){
				if(!"自选位置".equals(entity.getName())){
					addressEdit.setText(entity.getName());
				}else{
					addressEdit.setText("");
				}
			}

			break;
		}
	}

	/**
	 * 打开行程点评论
	 */
	public void onClickComment(View view) {
		Intent intent = new Intent(this,CommentActivity.class);
		// The comment screen receives this point's id under the "tTpId" key.
		intent.putExtra("tTpId", tripPointId);
		startActivity(intent);
	}

	/**
	 * 删除行程点
	 */
	public void onClickDelTripPoint(View view) {

		String format = String.format("是否删除该行程点？");
		// Nothing is deleted here; the choice goes to TripPointDeleteClickListener, and a
		// successful TripCloseResponse later ends the screen.
		ConfirmDialog dialog = new ConfirmDialog(this, "确认",
				format, "是", "否 ", new TripPointDeleteClickListener(this));
		dialog.show();

	}

	public void onClickNewTrips(View v) {

	}

	/**
	 * 确定修改行程点
	 */
	public void onClickModifyOk(View view) {
		// Same input rules as the add screen: an empty address sends nothing, a blank budget
		// becomes 0 and a trailing "." is trimmed. The request is keyed by tripPointId, and no
		// time is cached.
		String address = addressEdit.getText().toString();
		if (!"".equals(address)) {
			showLoadingDialog();
			
			String timeText = IdParser.formatTwoDigitPair(selectedHour, selectedMinute);
			String e = budgetEdit.getText().toString();
			String budget = AppUtils.isBlank(e) ? "0" : e;
			int budgetInt = IdParser.parseIntSafe(budget);
			String content = contentEdit.getText().toString();
			String duration = timeEdit.getText().toString();
			float durationF;
			
			if(duration.endsWith(".")){
				duration = duration.substring(0, duration.length()-1);
			}
			
			durationF = AppUtils.parseFloatSafe(duration);
			
			ApiClient.getInstance().editTripPoint(this.tripPointId,selectedDay+"", timeText, address, budgetInt, content,
					getEncodedLongitude(),getEncodedLatitude(), durationF);
			
		} else {

			showCustomToast("地址不能为空");
		
		}
	}

	@Override
	public void onClickEvent(View v) {
		
		// Unlike the add screen, these checks run before super.onClickEvent, so super is never
		// called for null views or rejected ids.
		if(v == null) {return;}
		long viewId = v.getId();
		
		if(!ExtraKeys.isPositive(viewId)){return;}
		
		super.onClickEvent(v);
		
		switch (v.getId()) {
			
			case R.id.nav_text_btn:
				onClickModifyOk(v);
				break;
				
			case R.id.btn_Del://删除行程点
				onClickDelTripPoint(v);
				break;
		}
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trip_point_add);//与新增行程点共用同一个layout

		initViews();
	}

	@Override
	public void onServerResponse(BaseResult result) {

		super.onServerResponse(result);
		
		// The base loading dialog is dismissed for every result type, including the initial "info"
		// reply.
		dismissLoadingDialog();

		if (result instanceof TripPointResponse) {
			
			TripPointResponse res = (TripPointResponse)result;

			if (res.isSuccess() && "edit".equals(res.action)) {

				showCustomToast("修改成功");
				this.finish();

			}
			else if ("info".equals(res.action)) {

				// A successful "info" reply fills the form. A failed one only closes the initial
				// progress dialog, leaving the form empty.
				if (res.isSuccess()) {
					TripPointEntity point = res.point;
					showTripPoint(point);
				} else {
					loadingDialog.dismiss();
				}

			}
			
		}
		
		//删除行程点
		if (result instanceof TripCloseResponse) {
			TripCloseResponse res = (TripCloseResponse) result;
			if(res.isSuccess()){
				showCustomToast("删除成功");
				this.finish();
			}
		}

	}

	/**
	 * 当前选中的项的 day>hour>minute
	 */
	int selectedDay = 0, selectedHour = 0, selectedMinute = 0;

	/**
	 *  数据源
	 */
	ArrayList dayItems = new ArrayList(), hourItems = new ArrayList(), minuteItems = new ArrayList();

	WheelView dayWheel = null, hourWheel = null, minuteWheel = null;

	private GalleryItemListener wheelListener = new TripPointEditGalleryListener(this);

	/**
	 * The wheel listener calls these setters; each one writes only when the value changes.
	 */
	static void setSelectedDay(TripPointEditActivity activity, int day) {
		if (day != activity.selectedDay) {
			activity.selectedDay = day;
		}
	}

	static void setSelectedHour(TripPointEditActivity activity, int hour) {
		if (hour != activity.selectedHour) {
			activity.selectedHour = hour;
		}
	}

	static void setSelectedMinute(TripPointEditActivity activity, int minute) {
		if (minute != activity.selectedMinute) {
			activity.selectedMinute = minute;
		}
	}

	/**
	 * 初始化日期时间选择器
	 */
	private void openLocationMap(){

		//获取当前行程点的时间
		int day = tpDay - 1, hour = Integer.valueOf(tpTime.substring(0, 2)), minute = Integer.valueOf(tpTime.substring(2, 4));

		// day starts at tpDay - 1 and the pre-increment brings it back to tpDay. For example,
		// tpDay 3 with tpTime "0930" gives selectedDay 3, hour 9 and minute 30.
		selectedDay = ++day;
		selectedHour = hour;
		selectedMinute = minute;
		// A second load (cache, then the "info" reply) refills the wheels instead of appending.
		dayItems.clear(); hourItems.clear(); minuteItems.clear();

		for (int i = 1; i <= 60; i++) {
			dayItems.add(new TripPointEditGalleryItem(this, i, " " + i));
		}

		for (int i = 0; i < 24; i++) {
			hourItems.add(new TripPointEditGalleryItem(this, i, i + "  "));
		}

		for (int i = 0; i < 60; i++) {
			minuteItems.add(new TripPointEditGalleryItem(this, i, i + "  "));
		}

		TripPointEditGalleryAdapter hourAdapter = (TripPointEditGalleryAdapter)hourWheel.getWheelAdapter();
		TripPointEditGalleryAdapter minuteAdapter = (TripPointEditGalleryAdapter)minuteWheel.getWheelAdapter();
		TripPointEditGalleryAdapter dayAdapter = (TripPointEditGalleryAdapter)dayWheel.getWheelAdapter();

		hourAdapter.setItems(hourItems);
		minuteAdapter.setItems(minuteItems);
		dayAdapter.setItems(dayItems);

		// day equals tpDay again here, so subtracting 1 gives the wheel index. In the example,
		// index 2 is labelled " 3".
		dayWheel.setCurrentItem(day-1);
		hourWheel.setCurrentItem(hour);
		minuteWheel.setCurrentItem(minute);

	}
}
