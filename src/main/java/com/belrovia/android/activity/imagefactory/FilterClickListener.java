/*
 * Handles a click on one filter tile: reads the tile's index from its tag, highlights that tile,
 * and shows sourceBitmap run through the chosen filter.
 */
package com.belrovia.android.activity.imagefactory;

import android.view.View;

import com.belrovia.android.util.ImageUtils;

final class FilterClickListener implements View.OnClickListener {
	final FilterPanel owner;

	FilterClickListener(FilterPanel p) {
		this.owner= p;
	}

	@Override
	public final void onClick(View view) {

		// 选中滤镜图标高亮
		owner.selectedIndex = (Integer) view.getTag();
		owner.updateSelection();

		// 根据选中的滤镜，返回滤镜后的Bitmap
		owner.previewBitmap = ImageUtils.applyFilter(((FilterItem) owner.filters.get(owner.selectedIndex)).filterType, owner.sourceBitmap);
		// 更新预览区域的Bitmap
		owner.rotateView.setImageBitmap(owner.previewBitmap);
	}
}
