/*
 * Shows the outcome of a payment from a JSON string passed as the "param" extra, filling the
 * title, an image, content, remark and an action button. Keys inside the optional "icmd" object
 * are copied into a ParamBundle that the button's PayResultClickListener receives. Parsing happens
 * in initViews, which onCreate calls right after setting the layout.
 */
package com.belrovia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.ExtraKeys;
import com.belrovia.android.ParamBundle;
import com.belrovia.android.api.ApiClient;

import org.json.JSONObject;

public class OrderPayResultActivity extends BaseActivity {
	public static void start(Context context, String param) {
		Intent intent = new Intent(context, OrderPayResultActivity.class);
		intent.putExtra("param", param);
		context.startActivity(intent);
	}
	
	private String param;
	
	@Override
	protected void initViews() {
		super.initViews();
		
		if (this.headerBar() != null) {
			this.headerBar().setTitle((CharSequence) "支付完成");
		}
		
		this.param = this.getIntent().getStringExtra("param");
		
		ImageView payImage = (ImageView) this.findViewById(R.id.iv_pay);
		
		TextView contentView = (TextView) this.findViewById(R.id.tv_content);
		TextView remarkView = (TextView) this.findViewById(R.id.tv_remark);
		Button textButton = (Button) this.findViewById(R.id.btn_text);
		// Any exception while parsing or filling ends the rest of this block silently, leaving the
		// later views as laid out and the button without a listener.
		try {
			JSONObject object = new JSONObject(param);
			
			// optString yields an empty string for a missing key, so absent fields show as blank
			// text instead of failing.
			String title = object.optString("title");
			String content = object.optString("content");
			String remark = object.optString("remark");
			String text = object.optString("icmd_text");
			String imgUrl = object.optString("image_url");
			JSONObject icmdObj = object.optJSONObject("icmd");
			
			// Stays null when "icmd" is absent or not an object, and the listener then receives
			// null.
			ParamBundle paramBundle = null;
			if (icmdObj != null) {
				paramBundle = new ParamBundle();
				
				// The back URL goes into fourth, while the three command parameters fill first,
				// second and third.
				paramBundle.fourth = icmdObj.optString(ExtraKeys.bakUrlKey);
				
				paramBundle.first = icmdObj.optString(ExtraKeys.commandParamKey);
				paramBundle.second = icmdObj.optString(ExtraKeys.commandParam1Key);
				paramBundle.third = icmdObj.optString(ExtraKeys.commandParam2Key);
			}
			
			this.headerBar().setTitle((CharSequence) title);
			
			ApiClient.getInstance().showAvatar(imgUrl, payImage);
			
			contentView.setText(content);
			
			remarkView.setText(remark);
			
			textButton.setText(text);
			textButton.setOnClickListener(new PayResultClickListener(this, paramBundle));
			
		} catch(Exception e) {
			// ignore me;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_pay_result);
		this.initViews();
	}
}
