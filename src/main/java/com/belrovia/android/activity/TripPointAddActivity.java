/*
 * Lets the user add a stop to a trip: an address, a budget, a note, a duration, and a day, hour
 * and minute picked on three wheels. onCreate sets the layout and calls initViews before
 * openLocationMap, because openLocationMap reads the wheel adapters and the savedTimes map that
 * initViews creates. Wheel scrolling keeps the selected day, hour and minute current through the
 * static setters. The header's right button sends createTripPoint with those values, and
 * onServerResponse closes the loading dialog and reacts to a successful "create" reply.
 */
package com.belrovia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bolaa.ichehi.R;
import com.belrovia.android.ExtraKeys;
import com.belrovia.android.MapBaseActivity;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.TripPointResponse;
import com.belrovia.android.util.AppUtils;
import com.belrovia.android.util.IdParser;
import com.belrovia.android.widget.GalleryItemListener;
import com.belrovia.android.widget.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 增加行程点
 */
public class TripPointAddActivity extends MapBaseActivity {

	private EditText addressEdit;
	private EditText budgetEdit;
	private EditText contentEdit;
	private EditText timeEdit;

	private Intent intent = null;
	private ImageView boardImage;

	/**
	 * Trip the new point belongs to. It is read from the "tripId" extra, stays 0 when the extra is
	 * absent, and is also the key into savedTimes.
	 */
	private int tripId = 0;

	/**
	 * When true, a successful create resets the form and the wheels instead of closing the screen.
	 */
	private boolean keepAdding = false;

	/**
	 * 按行程id缓存上次选择的时间
	 */
	public static Map savedTimes = null;

	@Override
	protected void initViews() {
		super.initViews();

		if(headerBar()!=null){
		
			headerBar().setTitle("新增行程点");
			headerBar().setRightButton(true,"确定");

		}
		addressEdit = (EditText)findViewById(R.id.edt_address);
		budgetEdit = (EditText)findViewById(R.id.edt_budget);
		contentEdit = (EditText)findViewById(R.id.edt_content);
		timeEdit = (EditText)findViewById(R.id.edt_time);
		setRegion(timeEdit);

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
		
		dayWheel.setWheelAdapter(new TripPointAddGalleryAdapter(this, this));
		hourWheel.setWheelAdapter(new TripPointAddGalleryAdapter(this, this));
		minuteWheel.setWheelAdapter(new TripPointAddGalleryAdapter(this, this));

		showCtrl(boardImage, false);

		intent = getIntent();
		tripId = intent.getIntExtra("tripId", tripId);
		// savedTimes is static, so every instance shares it and it outlives a single screen. It is
		// created here, before openLocationMap reads it.
		if (savedTimes == null) {
			savedTimes = new HashMap();
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch(requestCode){

		// entity is inherited from the base class. A blank name leaves the address as it is, and
		// the name 自选位置 clears the field instead of being copied into it.
		case 2000://选择地址后填入EditText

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
	 * 当前选中的项的 day>hour>minute
	 */
	int selectedDay = 0, selectedHour = 0, selectedMinute = 0;

	/**
	 *  数据源
	 */
	ArrayList dayItems = new ArrayList(), hourItems = new ArrayList(), minuteItems = new ArrayList();

	WheelView dayWheel = null, hourWheel = null, minuteWheel = null;

	private GalleryItemListener wheelListener = new TripPointAddGalleryListener(this);

	/**
	 * The wheel listener calls these static setters. Each one writes only when the value differs,
	 * so a repeated callback leaves the field unchanged.
	 */
	static void setSelectedDay(TripPointAddActivity activity, int day) {
		if (day != activity.selectedDay) {
			activity.selectedDay = day;
		}
	}

	static void setSelectedHour(TripPointAddActivity activity, int hour) {
		if (hour != activity.selectedHour) {
			activity.selectedHour = hour;
		}
	}

	static void setSelectedMinute(TripPointAddActivity activity, int minute) {
		if (minute != activity.selectedMinute) {
			activity.selectedMinute = minute;
		}
	}

	/**
	 * 初始化日期时间选择器
	 */
	private void openLocationMap(){

		// Without a cached time the wheels open on day index 0, which is labelled day 1, at 08:00.
		int day = 0, hour = 8, minute = 0;//默认初始值

		//读取缓存时间
		int[] selectTimes = (int[])savedTimes.get(String.valueOf(tripId));

		// The cache holds {day, hour, minute}, with day 1-based as in selectedDay, so subtracting
		// 1 turns it back into a wheel index. For example, a cached {3, 14, 5} puts the day wheel
		// on index 2 (" 3") and gives 14:05.
		if(selectTimes!=null){
			day = (selectTimes[0] - 1);
			hour = selectTimes[1];
			minute = selectTimes[2];
		}

		// The wheel listener stores the day shown, one more than its index.
		selectedDay = day + 1;
		selectedHour = hour;
		selectedMinute = minute;

		// Day items carry values 1 to 60 at indexes 0 to 59. Hours 0 to 23 and minutes 0 to 59
		// carry values equal to their index, so setCurrentItem(hour) selects that hour directly.
		for (int i = 1; i <= 60; i++) {
			dayItems.add(new TripPointAddGalleryItem(this, i, " " + i));
		}

		for (int i = 0; i < 24; i++) {
			hourItems.add(new TripPointAddGalleryItem(this, i, i + "  "));
		}

		for (int i = 0; i < 60; i++) {
			minuteItems.add(new TripPointAddGalleryItem(this, i, i + "  "));
		}

		TripPointAddGalleryAdapter hourAdapter = (TripPointAddGalleryAdapter)hourWheel.getWheelAdapter();
		TripPointAddGalleryAdapter minuteAdapter = (TripPointAddGalleryAdapter)minuteWheel.getWheelAdapter();
		TripPointAddGalleryAdapter dayAdapter = (TripPointAddGalleryAdapter)dayWheel.getWheelAdapter();

		hourAdapter.setItems(hourItems);
		minuteAdapter.setItems(minuteItems);
		dayAdapter.setItems(dayItems);

		dayWheel.setCurrentItem(day);
		hourWheel.setCurrentItem(hour);
		minuteWheel.setCurrentItem(minute);

	}

	@Override
	public void onClickEvent(View v) {
		super.onClickEvent(v);

		if(v == null) {return;}
		long viewId = v.getId();

		// super.onClickEvent has already run at this point; only the local dispatch is skipped
		// when ExtraKeys.isPositive rejects the id.
		if(!ExtraKeys.isPositive(viewId)){return;}

		switch (v.getId()) {

		case R.id.nav_text_btn://确定
			onClickOk(v);
			break;
		}

	}

	
	public void onClickNewTrips(View v) {

	}

	public void onClickOk(View view) {
		// An empty address only shows a toast and sends nothing.
		String address = addressEdit.getText().toString();
		if (!"".equals(address)) {
			showLoadingDialog();
			String timeText = IdParser.formatTwoDigitPair(selectedHour, selectedMinute);
			// A blank budget becomes "0" before integer parsing. A duration ending in ".", such as
			// "2.", is trimmed to "2" before float parsing.
			String budget = AppUtils.isBlank(budgetEdit.getText().toString()) ? "0" : (budgetEdit.getText().toString());
			int budgetInt = IdParser.parseIntSafe(budget);
			String content = contentEdit.getText().toString();
			String duration = timeEdit.getText().toString();
			float durationF;

			if(duration.endsWith(".")){//防止文本框末尾出现多余的"."
				duration = duration.substring(0, duration.length()-1);
			}

			durationF = AppUtils.parseFloatSafe(duration);

			ApiClient.getInstance().createTripPoint(this.tripId,selectedDay+"", timeText, address, budgetInt, content, getEncodedLongitude(),getEncodedLatitude(), durationF);

			//保存时间
			int[] selectTimes = new int[3];
			selectTimes[0] = selectedDay;
			selectTimes[1] = selectedHour;
			selectTimes[2] = selectedMinute;
			savedTimes.put(String.valueOf(tripId), selectTimes);

		} else {
			showCustomToast("地址不能为空");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trip_point_add);

		initViews();
		openLocationMap();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	
	@Override
	public void onServerResponse(BaseResult result) {

		super.onServerResponse(result);

		// Only a TripPointResponse closes the loading dialog here; any other result goes to super
		// alone.
		if (result instanceof TripPointResponse) {
			dismissLoadingDialog();
			TripPointResponse res = (TripPointResponse)result;

			if (res.isSuccess() && "create".equals(res.action)) {

				showCustomToast("添加成功");

				if ( keepAdding ) {
					addressEdit.setText("");
					budgetEdit.setText("");
					contentEdit.setText("");
					timeEdit.setText("");

					openLocationMap();

					keepAdding = false;
				} else {
					this.finish();
				}
				this.finish();
			}
		} 

	}
}
