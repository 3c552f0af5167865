/*
 * A grid view that draws separator lines over its children after they are drawn. The column count
 * comes from the width of the first child. Each visible child gets a right edge, a bottom edge or
 * both, depending on whether it ends a row or sits in an unfilled last row.
 */
package com.belrovia.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.bolaa.ichehi.R;

public class GridViewEx extends GridView {
	public GridViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GridViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewEx(Context context) {
		super(context);
	}

	@Override
	// 画网格线
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View localView = getChildAt(0);
		// 没有子项时无线可画
		if (localView == null || localView.getWidth() == 0) {
			return;
		}
		// Example: a grid 400 wide with 100-wide children gives 4 columns.
		int col = getWidth() / localView.getWidth();
		int childCount_view = getChildCount();
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);// 空心
		paint.setColor(getContext().getResources().getColor(R.color.dark_gray));
		for (int index = 0; index < childCount_view; index++) {
			localView = getChildAt(index);
			// 如果在右侧
			if ((index + 1) % col == 0) {
				canvas.drawLine(localView.getLeft(), localView.getBottom(),
						localView.getRight(), localView.getBottom(), paint);
			} else if (index + 1 > childCount_view
					- (childCount_view % col)) {
				canvas.drawLine(localView.getRight(), localView.getTop(),
						localView.getRight(), localView.getBottom(), paint);
			} else {
				canvas.drawLine(localView.getRight(), localView.getTop(),
						localView.getRight(), localView.getBottom(), paint);
				canvas.drawLine(localView.getLeft(), localView.getBottom(),
						localView.getRight(), localView.getBottom(), paint);
			}

		}

		// GridView的item不能铺满最后一行时，补画空位处的竖线
		if (childCount_view % col != 0) {
			// With 10 children in 4 columns, two lines are drawn: one at the last child's right
			// edge and one a cell width further, giving the empty cell a right border.
			for (int j = 0; j < (col - childCount_view % col); j++) {
				View lastView = getChildAt(childCount_view - 1);
				canvas.drawLine(lastView.getRight() + (lastView.getWidth())
						* j, lastView.getTop(), lastView.getRight()
						+ (lastView.getWidth()) * j, lastView.getBottom(),
						paint);
			}
		}

	}
}
