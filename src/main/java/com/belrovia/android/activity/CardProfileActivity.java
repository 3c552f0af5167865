/*
 * Shows a card's detail screen by inflating a secret-card header, adjusting its text through
 * SecretTextHelper, adding it above the inherited list, and titling the screen with the
 * "cardowner" intent extra.
 */
package com.belrovia.android.activity;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseCardViewActivity;
import com.belrovia.android.view.SecretTextHelper;

/**
 * 显示个人名片的详情
 * 
 */
public class CardProfileActivity extends BaseCardViewActivity {

	@Override
	protected void initViews() {
		super.initViews();
		// Inflated with the list as parent but not attached, so the layout params fit the list
		// while addHeaderView does the attaching.
		headerContainer = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.include_secret, getListView(), false);
		cardView = headerContainer.findViewById(R.id.header_secret_card);
		SecretTextHelper.adjustSecretContent(cardView);
		addHeaderView(headerContainer);
	}

	@Override
	protected final void initData() {
		super.initData();
		setTitleText(getIntent().getStringExtra("cardowner"));
	}

}
