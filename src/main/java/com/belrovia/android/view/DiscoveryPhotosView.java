/*
 * A linear layout that, on construction, records the screen width from the hosting window's
 * display and inflates a photo layout to find its pager. The constructor's context must be an
 * Activity, because initView casts it.
 */
package com.belrovia.android.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bolaa.ichehi.R;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryPhotosView extends LinearLayout implements View.OnClickListener{
	private List photos = new ArrayList();
	private List photoItems = new ArrayList();
	private int screenWidth;
	private LayoutInflater inflater;
	private ScrollViewPager photoPager;
	private View contentView;
	private CropCallback listener;
	public DiscoveryPhotosView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public DiscoveryPhotosView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	private void initView(Context context){
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		inflater = LayoutInflater.from(context);
		contentView = inflater.inflate(R.layout.common_userphoto, null);
		photoPager = (ScrollViewPager) contentView.findViewById(R.id.userphoto_scrollviewpager);
	}
	@Override
	public void onClick(View v) {
		if (listener != null) {
			// When a listener is set, the clicked view's tag must hold an Integer, because the
			// cast and unboxing fail on any other tag or a null one.
			int pos = (Integer) v.getTag();
		}
	}

}
