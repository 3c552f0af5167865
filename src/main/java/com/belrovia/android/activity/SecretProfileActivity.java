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

        // Comments on a secret are shown without their authors.
        adapter.setAnonymous();

        setTitleText("秘密");
    }

    @Override
    protected void initViews() {
        super.initViews();

        // The list is passed only for layout params; attachToRoot is false, and addHeaderView
        // attaches the view.
        headerContainer = (ViewGroup)LayoutInflater.from(this).inflate(
                R.layout.include_secret,
                getListView(),
                false);

        cardView = headerContainer.findViewById(R.id.header_secret_card);

        // The secret text is adjusted before the header is handed to the list.
        SecretTextHelper.adjustSecretContent(cardView);

        addHeaderView(headerContainer);
    }

}
