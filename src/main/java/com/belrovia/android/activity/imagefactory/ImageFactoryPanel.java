/*
 * Base class for editor panels; it holds the activity, that activity as a Context, and a root view
 * that findViewById searches.
 */
package com.belrovia.android.activity.imagefactory;

import android.content.Context;
import android.view.View;

public abstract class ImageFactoryPanel {
	protected Context context;

	private View view;

	protected ImageFactoryActivity activity;

	public ImageFactoryPanel(ImageFactoryActivity activity, View view) {
		this.activity = activity;
		this.context = activity;
		this.view = view;
		// bindViews runs before the subclass's field initializers, so a subclass must not rely on
		// its initialized fields inside bindViews.
		bindViews();
	}


	public final View findViewById(int id) {
		return view.findViewById(id);
	}

	public abstract void bindViews();

}
