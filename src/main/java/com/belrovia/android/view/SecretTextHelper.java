/*
 * Sizes a content view as a square the width of the screen, then scales its text view's side
 * padding and font size to that width.
 */
package com.belrovia.android.view;

import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.util.DisplayUtil;

public final class SecretTextHelper {
	public static void adjustSecretContent(View root){
		root.getLayoutParams().height = DisplayUtil.getScreenWidth();
		TextView txtDetail = (TextView) root.findViewById(R.id.secret_content_text);
		if(txtDetail!=null){
			SecretTextHelper.applyTextLayout(txtDetail, DisplayUtil.getScreenWidth());
		}
	}
	
	public static void applyTextLayout(TextView txtDetail,int screenWidth){
		if(txtDetail!=null){
			try{
				txtDetail.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				// On a 1080 px screen the padding is 121 and the text size is (1080 - 242) / 12 =
				// 69.
				int textPadding =(int)(screenWidth*0.1125F); 
				txtDetail.setPadding(textPadding, txtDetail.getPaddingTop(), textPadding, txtDetail.getPaddingBottom());
				TextPaint paint = txtDetail.getPaint();
				int tSize = (screenWidth-textPadding*2)/12;
				// A Paint text size is in pixels, not scaled units.
				paint.setTextSize(tSize);
			}catch (Exception e) {}
		}
	}
}
