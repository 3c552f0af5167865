/*
 * Shows a web page for a URL passed in the intent. When the URL points at the API host, the app's
 * access code is added to it first. open passes the URL to BaseActivity.processUrl and starts this
 * screen only when that call returns false. The page loads only if the network is available;
 * otherwise a weak-network toast is shown.
 */
package com.belrovia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.BaseWebActivity;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.ApiConfig;

public class WebActivity extends BaseWebActivity {

	private String currentUrl = "";
		
    public static void open(Context ctx, String url) {
    	if (!BaseActivity.processUrl(ctx, url)) {  
    		Intent intent = new Intent(ctx, WebActivity.class);    	
			intent.putExtra("url", url);
			ctx.startActivity(intent);
    	}
    }		

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {		
			case R.id.nav_name_icon:	
				this.finish();
				break;
		}					
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.currentUrl = getIntent().getStringExtra("url");
		this.pageTitle = getIntent().getStringExtra("title");
		
		String url = this.currentUrl;
        if (!TextUtils.isEmpty(url)) {
        	String lowerUrl = url.toLowerCase();
        	String accessCodeParam = null;
        	// The code is added only for the API host or its subdomains. indexOf <= 0 treats a
        	// match at index 0 the same as no match.
        	if (isServiceHost(url)) {
        		if (lowerUrl.indexOf("accesscode=") <= 0) {
        			accessCodeParam = "accesscode=" + ApiClient.getAccessCode();
        		}
        	}
        	
        	if (!TextUtils.isEmpty(accessCodeParam)) {
        		String param = "&";
        		// The parameter goes before any fragment. For example, path?x=1#top becomes
        		// path?x=1&accesscode=CODE#top, and path#top becomes path?accesscode=CODE#top.
        		int hash = url.indexOf('#');
        		String fragment = hash >= 0 ? url.substring(hash) : "";
        		String base = hash >= 0 ? url.substring(0, hash) : url;
        		if (!base.contains("?")) {
        			param = "?";
        		}
        		url = base + param + accessCodeParam + fragment;
        	}
        }
        this.currentUrl = url;
		
		// The header keeps its default title unless a non-empty title extra was passed.
		if (this.headerBar() != null && !TextUtils.isEmpty(this.pageTitle)) {
			this.headerBar().setTitle(this.pageTitle);
		}

		ApiClient client = ApiClient.getInstance();
		if (client.isNetworkAvailable()) {
	        webView.loadUrl(this.currentUrl);
	        WebSettings webSettings = webView.getSettings();
	        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);		
		} else {
			showCustomToast(R.string.net_weak);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	private static boolean isServiceHost(String url) {
		String host = Uri.parse(url).getHost();
		if (host == null) {
			return false;
		}
		host = host.toLowerCase();
		// The service is the host the app's API runs on.
		String service = String.valueOf(Uri.parse(ApiConfig.hostApi).getHost()).toLowerCase();
		// Subdomains count as the service: with service host a.b, both a.b and x.a.b match, but
		// xa.b does not.
		return host.equals(service) || host.endsWith("." + service);
	}
}
