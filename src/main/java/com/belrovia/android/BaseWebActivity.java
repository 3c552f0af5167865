/*
 * Shows a web page inside the app's header chrome. onCreate sets the layout, then initViews finds
 * the web view, enables JavaScript and appends an app tag and version to the user agent, and
 * initEvents attaches the progress and page-load clients. The title left button and the hardware
 * back key both walk the web history first and leave the activity only when none is left. The
 * header title comes from pageTitle, or from the page's own title when pageTitle is empty.
 */
package com.belrovia.android;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.bolaa.ichehi.R;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.util.AppUtils;
import com.belrovia.android.view.HeaderButtonPosition;

public abstract class BaseWebActivity extends BaseActivity {

	protected WebView webView;
	protected String pageTitle = "";
	private WebMoreMenuPopup menuPopup;
	View loadingIndicator;
	private View naviBar;

	private void updateTitle2() {
		// pageTitle is filled from the web view only while empty, so later pages keep the first
		// title; with no title at all, the app name is shown.
		if (TextUtils.isEmpty(pageTitle))
			pageTitle = webView.getTitle();
		if (headerBar() != null) {
			if (!TextUtils.isEmpty(pageTitle))
				headerBar().setTitle((CharSequence) pageTitle);
			else
				headerBar().setTitle(R.string.app_name);
		}
	}

	protected final void refreshTitle() {
		updateTitle2();
	}

	public final void setupCloseButton() {
		updateTitle2();
		if (headerBar() != null) {
			headerBar().setButtonImage(HeaderButtonPosition.nameicon, R.drawable.pop_close_vi);
		}
	}

	public void clickOnWebBack(View v) {
		if (webView.canGoBack())
			webView.goBack();
	}

	public void clickOnWebForward(View v) {
		if (webView.canGoForward())
			webView.goForward();
	}

	@Override
	protected void initEvents() {
		webView.setWebChromeClient(new ProgressWebChromeClient(this));
		webView.setWebViewClient(new PageLoadWebViewClient(this));
	}

	@Override
	protected void initViews() {
		super.initViews();
		if (headerBar() != null) {
			headerBar().setButtonImage(HeaderButtonPosition.right, R.drawable.ic_title_more);
		}
		loadingIndicator = findViewById(R.id.baseweb_loading_indicator);
		webView = (WebView) findViewById(R.id.baseweb_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		naviBar = findViewById(R.id.baseweb_navibar);
		String userAgent = webView.getSettings().getUserAgentString();
		String ext = " iChehi/" + ApiClient.appVersionName();
		// The suffix alone is used when the existing agent is blank.
		webView.getSettings().setUserAgentString(AppUtils.isBlank(userAgent) ? ext : (userAgent + ext));
	}

	@Override
	public void onClickTitleLeftButton(View v) {
		if (webView.canGoBack())
			webView.goBack();
		else
			onBackPressed();
	}

	@Override
	public void onClickTitleRightButton(View v) {

		// 120 dp is converted to pixels so the menu keeps the same physical width; it opens 48 px
		// below the button's top-left on screen, with a new popup on each tap.
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120,
				getResources().getDisplayMetrics());
		menuPopup = new WebMoreMenuPopup(this, this, width);

		int[] location = new int[2];
		v.getLocationOnScreen(location);
		menuPopup.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] + 48);

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baseweb);
		initViews();
		initEvents();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed while web history exists.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
