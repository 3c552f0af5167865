/*
 * Base for tab activities, with an empty init hook and a no-op title left button; back exits only
 * when pressed again within 5000 ms of the press recorded in _last_back.
 */
package com.belrovia.android.activity.maintabs;

import android.view.View;

import com.belrovia.android.BaseActivity;

public abstract class TabItemActivity extends BaseActivity {

	protected long _last_back = 0;

	protected void init()
	{
	}
	
	// 5 秒内连按两次返回键才退出
	@Override
	public void onBackPressed() {
		long now = System.currentTimeMillis();
		if(now - this._last_back<=5000) {
			super.onBackPressed();
			app().cancelToast();
			try{Thread.sleep(200);}catch(Exception e){}
		}else{
			showCustomToast("再一次退出");
			this._last_back = now;
		}
	}

	@Override
	public void onClickTitleLeftButton(View view) {
	}
}
