/*
 * Builds three children in code: a minus button, a centred number at least two ems wide, and a
 * plus button. It starts at 0. Each button adds its step to number, clamps the result at 0 and
 * then calls the stored listener with this view. The overridden setOnClickListener only stores
 * that listener and never sets one on the layout itself.
 */
package com.belrovia.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A count picker: "-", the number, "+". The number stays at 0 or above; after each change the
 * view's OnClickListener is told.
 */
public class SelecteNumView extends LinearLayout {
	private final TextView numberView;
	private OnClickListener changeListener;
	private int number;

	public SelecteNumView(Context context) {
		// Passes no attributes, so the layout gets default styling.
		this(context, null);
	}

	public SelecteNumView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		addView(stepButton(context, "-", -1));
		numberView = new TextView(context);
		numberView.setGravity(Gravity.CENTER);
		numberView.setMinEms(2);
		addView(numberView);
		addView(stepButton(context, "+", 1));
		setNumber(0);
	}

	private Button stepButton(Context context, String text, final int step) {
		Button button = new Button(context);
		button.setText(text);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				// At 0, minus gives max(0, -1) = 0, and the listener is still called although the
				// value did not change.
				setNumber(Math.max(0, number + step));
				if (changeListener != null) {
					changeListener.onClick(SelecteNumView.this);
				}
			}
		});
		return button;
	}

	public int getNumber() {
		return number;
	}

	/**
	 * Neither clamps nor notifies the listener.
	 */
	public void setNumber(int number) {
		this.number = number;
		numberView.setText(Integer.toString(number));
	}

	@Override
	public void setOnClickListener(OnClickListener listener) {
		changeListener = listener;
	}
}
