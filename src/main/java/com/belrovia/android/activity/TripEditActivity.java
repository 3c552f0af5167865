/*
 * Edits an existing trip: loads its fields from TripCacheManager's cached copy by the tripId
 * extra, lets the user change title, date, start city, member limit, budget, remarks and public
 * flag, and submits them with saveTripPlanEntry. It reuses the activity_trip_add layout and
 * reveals the extra settings section. The date picker and city selection work as on the add
 * screen, with cityPickPending gating when CityListActivity.selectedCity is copied in onResume.
 * The screen closes only when a successful "edit" TripInfoResponse arrives after this screen's own
 * save, as tracked by submitted.
 */
package com.belrovia.android.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.TripInfoResponse;
import com.belrovia.android.entity.TripEntity;
import com.belrovia.android.util.AppUtils;
import com.belrovia.android.util.TripCacheManager;

import java.util.Calendar;
import java.util.Date;

/**
 * 编辑行程
 */
public class TripEditActivity extends BaseActivity implements View.OnClickListener {
    TextView timeText;
    private TextView startPlaceText;
    private EditText titleInput;
    private EditText peopleNumberInput;
    private EditText costInput;
    private EditText remarksInput;
    private LinearLayout timeLayout;
    private LinearLayout startPlaceLayout;
    private LinearLayout settingLayout;
    private ToggleButton publicToggle;
    private DatePickerDialog datePickerDialog;
    /**
     * Stays 0 until onCreate reads the extra; initViews must run after that so the cache lookup
     * uses the real id.
     */
    private int tripId = 0;//行程主健
    /**
     * Set just before saving and cleared on the matching reply, so "edit" replies that did not
     * follow this screen's save do not close it.
     */
    private boolean submitted = false;
    private boolean cityPickPending = false;

    @Override
    protected void initViews() {
        super.initViews();
        //加载头部导航栏控件
        if (headerBar() != null) {
            headerBar().setTitle((CharSequence) "设置行程");
            headerBar().setRightButton(true, "保存");
        }

        timeLayout = (LinearLayout) findViewById(R.id.lin_Time);
        startPlaceLayout = (LinearLayout) findViewById(R.id.lin_StartPlace);

        timeText = (TextView) findViewById(R.id.tv_Time);
        startPlaceText = (TextView) findViewById(R.id.tv_StartPlace);
        titleInput = (EditText) findViewById(R.id.edt_Title);
        peopleNumberInput = (EditText) findViewById(R.id.edt_PeopleNumber);
        costInput = (EditText) findViewById(R.id.edt_Cost);
        remarksInput = (EditText) findViewById(R.id.edt_Remarks);
        publicToggle = (ToggleButton) findViewById(R.id.btn_public);
        settingLayout = (LinearLayout) findViewById(R.id.lin_TripEditSetting);
        // The settings section belongs to the shared layout and is made visible only on this
        // screen.
        showCtrl(settingLayout, true);

        // If the trip is not cached the fields keep their layout defaults, and the date text
        // parsed below may then be empty.
        TripEntity entity = TripCacheManager.getInstance().getTrip(tripId);
        if (entity != null) {
            titleInput.setText(entity.title);
            timeText.setText(entity.departDate);
            startPlaceText.setText(entity.departAddr);
            peopleNumberInput.setText("" + entity.maxMember);
            costInput.setText("" + entity.budget);
            remarksInput.setText("" + entity.remark);
            // publish 1 means public; any other value leaves the toggle off.
            if (1 == entity.publish) {
                publicToggle.setChecked(true);
            } else {
                publicToggle.setChecked(false);
            }
        }
        timeLayout.setOnClickListener(this);
        startPlaceLayout.setOnClickListener(this);

        String dateStr = timeText.getText().toString();
        Long dateLong = 0L;
        try {
            //替换分隔符以便Date.parse解析
            dateLong = java.util.Date.parse(dateStr.replace("-", "/"));
        } catch (Exception e) {
            dateLong = (new Date()).getTime();
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dateLong);
        datePickerDialog = new DatePickerDialog(this,
                new TripEditDateSetListener(TripEditActivity.this),
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_StartPlace:
                cityPickPending = false;
                CityListActivity.start(this);
                break;
            case R.id.lin_Time:
                datePickerDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * 点击头部导航
     *
     * @param view
     */
    @Override
    public void onClickEvent(View view) {
        if (!(titleInput.getText().toString().equals("") || timeText.getText().toString().equals(""))) {
            showLoadingDialog();

            String title = titleInput.getText().toString();
            String departDate = timeText.getText().toString();
            String departAddr = startPlaceText.getText().toString();
            String remark = remarksInput.getText().toString();

            float budget = AppUtils.parseFloatSafe(costInput.getText().toString());
            int maxMember = AppUtils.parseIntSafe(peopleNumberInput.getText().toString());
            // An unchecked toggle sends 99, not 0, as the publish value; checked sends 1, the
            // value initViews reads as public.
            int publish = (publicToggle.isChecked() ? 1 : 99);
            submitted = true;

            TripCacheManager.getInstance().saveTripPlanEntry(tripId, title, departDate, departAddr, maxMember, budget, remark, publish);
        } else {
            showCustomToast("请输入内容");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_add);

        // Read before initViews, which loads the cached trip by this id.
        tripId = getIntent().getIntExtra("tripId", 0);
        // Set before initViews here and after it on the add screen; either way the first onResume
        // skips the static selected city.
        cityPickPending = true;
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!cityPickPending && !AppUtils.isBlank(CityListActivity.selectedCity)) {
            startPlaceText.setText(CityListActivity.selectedCity);
        }
    }

    @Override
    public void onServerResponse(BaseResult result) {
        super.onServerResponse(result);
        if(result instanceof TripInfoResponse) {//加载行程详情
            dismissLoadingDialog();
            TripInfoResponse trip= (TripInfoResponse)result;
            // A successful "edit" reply with a null trip closes the loading dialog but leaves
            // submitted set and the screen open.
            if(trip.isSuccess() && "edit".equals(trip.action) && submitted) {
                if(trip.trip!=null) {
                    showCustomToast("保存成功");
                    submitted = false;
                    finish();
                }
            }
        }
    }
}
