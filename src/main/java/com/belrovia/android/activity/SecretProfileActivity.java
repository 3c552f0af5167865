package com.belrovia.android.activity;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseCardViewActivity;
import com.belrovia.android.view.SecretTextHelper;

public class SecretProfileActivity extends BaseCardViewActivity {

    @Override
    protected final void initData() {
        super.initData();

        // The adapter is reset after the base data is set up.
        adapter.reset();

        setTitleText("秘密");
    }

    @Override
    protected void initViews() {
        super.initViews();

        // The list is passed only for layout params; attachToRoot is false, and setCardHeader
        // attaches the view.
        headerView = (ViewGroup)LayoutInflater.from(this).inflate(
                R.layout.include_secret,
                getListView(),
                false);

        headerCard = headerView.findViewById(R.id.header_secret_card);

        // The secret text is adjusted before the header is handed to the list.
        SecretTextHelper.adjustSecretContent(headerCard);

        setCardHeader(headerView);
    }

}
