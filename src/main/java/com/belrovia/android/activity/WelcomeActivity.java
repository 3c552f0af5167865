/*
 * Entry screen that shows a three-page guide on the first launch and an animated logo on later
 * launches. It counts launches in AppPrefs under WELCOME_SHOW_M13. The guide pages are inflated up
 * front into guideViews and served by WelcomePagerAdapter, and an indicator dot slides dotWidth
 * pixels per page. Entering or skipping the guide, and an ApiConfig reply, all pass through
 * checkAndEnterMain.
 */
package com.belrovia.android.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.BaseApplication;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.ApiConfig;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.ServerResponseListener;
import com.belrovia.android.util.AppPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends BaseActivity implements ServerResponseListener {
	private ImageView logoView;
	
	/**
	 * 指引视图
	 */
	private ViewPager guidePager;
	private List guideViews = new ArrayList();
	int[] guideLayouts = new int[] {R.layout.welcome1, R.layout.welcome2, R.layout.welcome3};
	/**
	 * animateDot uses this as its start offset, so it must still hold the old page when animateDot
	 * runs.
	 */
	int currentPage = 0;
	int dotWidth;
	ImageView dotIndicator;
	
	/**
	 * Slides the page indicator dot from the current page to the given page.
	 */
	static void animateDot(WelcomeActivity activity, int page) {
		// The dot moves only along x, from dotWidth times currentPage to dotWidth times page. With
		// dotWidth 20, going from page 0 to page 2 slides it from 0 to 40 pixels.
		TranslateAnimation animation = new TranslateAnimation(activity.dotWidth * activity.currentPage, activity.dotWidth * page, 0.0F, 0.0F);
		animation.setDuration(300L);
		// Fill-after keeps the dot at its end position once the 300 ms run is over.
		animation.setFillAfter(true);
		activity.dotIndicator.startAnimation(animation);
	}
	
	@Override
	protected void initEvents() {
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Bundle bundle = savedInstanceState;
        if (bundle != null) {
        	// A non-null bundle means the activity is being recreated, and a debug toast reports
        	// that.
        	this.showDebugToast("有之前数据");
        }
        
        // Any stored counter means the guide has already been shown; each later launch adds 1 to
        // it.
        if (AppPrefs.sharedInstance().contains("WELCOME_SHOW_M13")) {
    		this.setContentView(R.layout.activity_welcome);
    		int show = AppPrefs.sharedInstance().getInt("WELCOME_SHOW_M13");
    		AppPrefs.sharedInstance().put("WELCOME_SHOW_M13", show + 1);
    		
    		this.logoView = (ImageView) this.findViewById(R.id.welcome_logo);
            Animation fadeAni = AnimationUtils.loadAnimation(this, R.anim.welcome_fadein);
            Animation fadeAni2 = AnimationUtils.loadAnimation(this, R.anim.welcome_fadein);
            
            fadeAni.setAnimationListener(new WelcomeAnimationListener(this));
            fadeAni2.setAnimationListener(new WelcomeAnimationListener2(this));
            logoView.startAnimation(fadeAni);       
            
        } else {
            // The counter is stored as 1 before the guide is shown, so the guide appears only
            // once, even if the user never finishes it.
            AppPrefs.sharedInstance().put("WELCOME_SHOW_M13", 1);
            
            this.setContentView(R.layout.activity_welcome_guide);
            this.guidePager = (ViewPager)this.findViewById(R.id.welcome_slide);
    		LayoutInflater inflater = LayoutInflater.from(this);
    		for (int i = 0; i<guideLayouts.length; i++) {
    			ViewGroup guideContainer = (ViewGroup)inflater.inflate(guideLayouts[i], guidePager, false);
    			// -1 is MATCH_PARENT, so each page fills the pager.
    			guideContainer.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
    			guideViews.add(guideContainer);
    		}
    		
    		this.dotIndicator = (ImageView)this.findViewById(R.id.cur_dot);
    		// The dot's width is taken in a pre-draw listener, because it is not known until
    		// layout.
    		dotIndicator.getViewTreeObserver().addOnPreDrawListener(new WidthPreDrawListener(this));
    		
    		WelcomePagerAdapter guideAdapter = new WelcomePagerAdapter(this, guideViews);
    		this.guidePager.setAdapter(guideAdapter);
    		this.guidePager.setOnPageChangeListener(new WelcomePageChangeListener(this));
        }        
    }	
		
	final void checkAndEnterMain() 	{
		// Returns without leaving when a login time exists and the network is up. In every other
		// case it enters the main screen at once.
		if (BaseApplication.getInstance().hasLoginTime() && ApiClient.getInstance().isNetworkAvailable()) {
			return;
		}
		
		this.enterMainAsRoot(this);
	}
	
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {		
			case R.id.tv_welcome_enter:
				checkAndEnterMain();
				break;				
				
			case R.id.iv_welcome_skip:
				checkAndEnterMain();
				break;				
		}					
	}

	@Override
	public void onServerResponse(BaseResult result) {
		if (result instanceof ApiConfig) {
			// The login from the config is applied only when a login time exists, but
			// checkAndEnterMain runs either way.
			if (BaseApplication.getInstance().hasLoginTime()) {
				BaseApplication.getInstance().applyLogin((ApiConfig)result);
			}			
			checkAndEnterMain();		
		}		
	}
}
