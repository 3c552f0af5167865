/*
 * Builds a full-screen dialog from a fixed layout with a title row, a content area, a row of three
 * buttons and a close view. The constructor looks up every view and routes the three buttons and
 * the close view to onClick. onClick forwards each button to its stored listener with index 0, 1
 * or 2, and dismisses the dialog on the close view. Callers can replace the content area with an
 * inflated layout and can show or hide the title, the title line and the button row.
 */
package com.belrovia.android;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bolaa.ichehi.R;
import com.belrovia.android.view.HandyTextView;

/**
 * 通用的对话框
 */
public class GenericDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private static GenericDialog sInstance;

	private LinearLayout rootLayout = null;
	private LinearLayout topLayout = null;
	private LinearLayout titleLayout = null;
	private HandyTextView titleText = null;
	private View titleLine = null;
	private LinearLayout contentLayout = null;
	private HandyTextView messageText = null;
	private LinearLayout bottomLayout = null;
	private Button positiveButton = null;
	private Button negativeButton = null;
	private Button neutralButton = null;
	private DialogInterface.OnClickListener positiveListener = null;
	private DialogInterface.OnClickListener negativeListener = null;
	private DialogInterface.OnClickListener neutralListener = null;

	private View closeView = null;

	/**
	 * The dialog starts with its root and title line visible and can be cancelled by the back key
	 * or by a touch outside it.
	 */
	public GenericDialog(Context context) {
		super(context, R.style.Theme_Light_FullScreenDialogAct);
		this.context = context;
		setContentView(R.layout.common_dialog_generic);
		rootLayout = (LinearLayout) findViewById(R.id.dialog_generic_layout_root);
		topLayout = (LinearLayout) findViewById(R.id.dialog_generic_layout_top);
		titleLayout = (LinearLayout) findViewById(R.id.dialog_generic_layout_title);
		titleText = (HandyTextView) findViewById(R.id.dialog_generic_htv_title);
		titleLine = findViewById(R.id.dialog_generic_view_titleline);
		contentLayout = (LinearLayout) findViewById(R.id.dialog_generic_layout_content);
		messageText = (HandyTextView) findViewById(R.id.dialog_generic_htv_message);
		bottomLayout = (LinearLayout) findViewById(R.id.dialog_generic_layout_bottom);
		positiveButton = (Button) findViewById(R.id.dialog_generic_btn_button1);
		negativeButton = (Button) findViewById(R.id.dialog_generic_btn_button2);
		neutralButton = (Button) findViewById(R.id.dialog_generic_btn_button3);
		closeView = findViewById(R.id.dialog_close);

		rootLayout.setVisibility(View.VISIBLE);
		setTitleLineVisibility(View.VISIBLE);

		positiveButton.setOnClickListener(this);
		negativeButton.setOnClickListener(this);
		neutralButton.setOnClickListener(this);
		closeView.setOnClickListener(this);

		setCancelable(true);
		setCanceledOnTouchOutside(true);

	}

	/**
	 * Inflates the layout with no parent and replaces any earlier content, so the area holds at
	 * most one custom view. With a null root, the layout parameters on the XML root are not
	 * applied.
	 */
	public final void setContent(int layoutResId) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(layoutResId, null);
		if (contentLayout.getChildCount() > 0) {
			contentLayout.removeAllViews();
		}
		contentLayout.addView(view);
	}

	public final void setTitleLineVisibility(int visibility) {
		titleLine.setVisibility(visibility);
	}

	public final void setTitleVisibility(int visibility) {
		titleLayout.setVisibility(visibility);
	}

	/**
	 * Shows or hides the row of the three buttons.
	 */
	public final void setButtonVisibility(int visibility) {
		bottomLayout.setVisibility(visibility);
	}

	/**
	 * A button without a listener does nothing when clicked and does not dismiss the dialog; only
	 * the close view dismisses here.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_generic_btn_button1:
			if (positiveListener != null) {
				positiveListener.onClick(this, 0);
			}
			break;
		case R.id.dialog_generic_btn_button2:
			if (negativeListener != null) {
				negativeListener.onClick(this, 1);
			}
			break;
		case R.id.dialog_generic_btn_button3:
			if (neutralListener != null) {
				neutralListener.onClick(this, 2);
			}
			break;

		case R.id.dialog_close:
			dismiss();
			break;
		default:
			break;
		}

	}

	/**
	 * A null title hides the whole title row. Any non-null title, even an empty one, shows the row
	 * with that text.
	 */
	@Override
	public void setTitle(CharSequence title) {
		if (title != null) {
			titleLayout.setVisibility(View.VISIBLE);
			titleText.setText(title);
		} else {
			titleLayout.setVisibility(View.GONE);
		}
	}

}
