/*
 * Negative-button handler for the confirmation dialog. It dismisses the dialog interface it
 * receives, which is the dialog created from the builder in show.
 */
package com.belrovia.android.popupwindow;

import android.content.DialogInterface;

final class ConfirmDismissListener implements DialogInterface.OnClickListener {

	final ConfirmDialog dialog;
	
	ConfirmDismissListener(ConfirmDialog confirm) {
		
		this.dialog = confirm;
	}

	@Override
	public final void onClick(DialogInterface diginaterface, int i)  
    {  
        // 关闭dialog  
        diginaterface.dismiss();  
    }  

}
