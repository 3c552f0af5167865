/*
 * Callback for the report-user popup's blacklist and report actions; each method receives the
 * tapped view.
 */
package com.belrovia.android.popupwindow;

import android.view.View;

public interface ReportUserListener {

	public abstract void onUserBlack(View v);
	public abstract void onUserReport(View v);
}
