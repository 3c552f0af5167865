/*
 * Alert dialog with a title, a message and one or two buttons, built through an
 * AlertDialog.Builder kept in a field. The positive button calls the given listener, and the
 * optional negative button closes the dialog through ConfirmDismissListener.
 */
package com.belrovia.android.popupwindow;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 确认框
 */
public final class ConfirmDialog extends AlertDialog {  

	AlertDialog.Builder builder;  
	/** 
	 * 构造只有确认按钮的对话框
	 */
    public ConfirmDialog(Context context, String title, String message, String positiveButtonText, OnClickListener diclistener)  
    {  
        super(context);
        // 构造确认对话框  
        builder = new AlertDialog.Builder(context);  
        builder.setMessage(message);  
        builder.setTitle(title);  
        builder.setPositiveButton(positiveButtonText, diclistener);  

    }
    
    public ConfirmDialog(Context context, String title, String message, String positiveButtonText, String negativeButtonText, OnClickListener diclistener)  
    {  
        super(context);
        // 构造确认对话框  
        builder = new AlertDialog.Builder(context);  
        builder.setMessage(message);  
        builder.setTitle(title);  
        builder.setPositiveButton(positiveButtonText, diclistener);
        builder.setNegativeButton(negativeButtonText, new ConfirmDismissListener(this));

    }
    
    /**
     * Creates and shows a new dialog from the builder rather than showing this instance, with
     * outside taps ignored. Each call shows another dialog.
     */
    @Override
    public final void show() {
        if (builder != null) {
        	AlertDialog aDialog = builder.create();
        	aDialog.setCanceledOnTouchOutside(false); 
        	aDialog.show();  
        }  
    }
}
