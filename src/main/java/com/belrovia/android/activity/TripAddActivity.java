/*
 * Collects a new trip's title, departure date, start city and member limit, then submits them
 * through TripCacheManager and waits for the reply in onServerResponse. The date defaults to today
 * and can be changed with a DatePickerDialog. The start city is picked in CityListActivity and
 * read back from its static selectedCity in onResume, gated by cityPickPending. A successful
 * TripInfoResponse with action "create" opens TripPointListActivity for the new trip's id and
 * closes this screen.
 */
package com.belrovia.android.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.TripInfoResponse;
import com.belrovia.android.entity.TripEntity;
import com.belrovia.android.util.AppUtils;
import com.belrovia.android.util.IdParser;
import com.belrovia.android.util.TripCacheManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 新增行程
 */
public class TripAddActivity extends BaseActivity implements View.OnClickListener {
    TextView timeText;
    private TextView startPlaceText;
    private EditText titleInput;
    private EditText peopleNumberInput;
    private LinearLayout timeLayout;
    private LinearLayout startPlaceLayout;
    /**
     * True from onCreate until the user taps the start-place row; while true, onResume leaves the
     * start place alone, so a selectedCity left over from an earlier pick is not copied in on
     * first display.
     */
    private boolean cityPickPending = false;

    /**
     * 开始
     *
     * @param context
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, TripAddActivity.class);
        context.startActivity(starter);
    }

    private DatePickerDialog datePickerDialog;

    @Override
    protected void initViews() {
        super.initViews();
        //加载头部导航栏控件
        if (headerBar() != null) {
            headerBar().setTitle((CharSequence) "新增行程");
            headerBar().setRightButton(true, "下一步");
        }

        timeLayout = (LinearLayout) findViewById(R.id.lin_Time);
        startPlaceLayout = (LinearLayout) findViewById(R.id.lin_StartPlace);

        timeText = (TextView) findViewById(R.id.tv_Time);
        startPlaceText = (TextView) findViewById(R.id.tv_StartPlace);
        titleInput = (EditText) findViewById(R.id.edt_Title);
        peopleNumberInput = (EditText) findViewById(R.id.edt_PeopleNumber);

        // Same yyyy-MM-dd text that is later submitted as the departure date, so the date field is
        // never empty on first display.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd");
        timeText.setText(simpleDateFormat.format(new Date()));
        timeLayout.setOnClickListener(this);
        startPlaceLayout.setOnClickListener(this);

        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        // Initial year, month and day come from the current time; Calendar.MONTH is zero-based,
        // which is the month form DatePickerDialog takes.
        datePickerDialog = new DatePickerDialog(this, // 上下文
                new TripAddDateSetListener(TripAddActivity.this),
                c.get(Calendar.YEAR), // 传入年份
                c.get(Calendar.MONTH), // 传入月份
                c.get(Calendar.DAY_OF_MONTH) // 传入天数
        );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_StartPlace:
                // Cleared before launching the city list, so the onResume that runs when that
                // screen returns copies CityListActivity.selectedCity into the start place.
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
        // Title and date must both be non-empty; start place and member count are not checked, so
        // an untouched start place is sent as an empty string.
        if (!(titleInput.getText().toString().equals("") || timeText.getText().toString().equals(""))) {
            showLoadingDialog();

            String title = titleInput.getText().toString();
            String departDate = timeText.getText().toString();
            String departAddr = startPlaceText.getText().toString();
            int maxMember = IdParser.parseIntSafe(peopleNumberInput.getText().toString());

            // Returns nothing; the loading dialog stays up until onServerResponse receives a
            // TripInfoResponse.
            TripCacheManager.getInstance().saveTripDateEntry(title, departDate, departAddr, maxMember);
        } else {
            showCustomToast("请输入内容");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_add);
        initViews();

        // Set after initViews, so the first onResume after creation skips copying the static
        // selected city.
        cityPickPending = true;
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
        if (result instanceof TripInfoResponse) {//加载行程详情
            dismissLoadingDialog();
            TripInfoResponse trip = (TripInfoResponse) result;
            // Only a successful reply tagged "create" moves on; any other TripInfoResponse just
            // closes the loading dialog.
            if (trip.isSuccess() && "create".equals(trip.action)) {
                TripEntity entity = trip.trip;
                if (entity != null) {
                    //跳转到行程点列表页面
                    TripPointListActivity.start(this, entity.id);
                    // Removing this form means going back from the point list does not return to
                    // it.
                    finish();
                } else {
                    showCustomToast("新增失败");
                }
            }
        }
    }
}
