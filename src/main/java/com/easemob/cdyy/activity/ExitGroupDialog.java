package com.easemob.cdyy.activity;

/** Confirms leaving a group (or, with extra "deleteToast" as the message, dissolving it): RESULT_OK. */
public class ExitGroupDialog extends AlertDialog {

	@Override
	protected String message() {
		String deleteToast = getIntent().getStringExtra("deleteToast");
		return deleteToast != null ? deleteToast : "确认退出群组？";
	}

	@Override
	protected boolean showCancel() {
		return true;
	}
}
