/*
 * Displays the pay-submit layout and adds no behaviour of its own beyond BaseActivity.
 */
package com.belrovia.android.activity;

import android.os.Bundle;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;

public class TripSubpayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_submit);
    }

}
