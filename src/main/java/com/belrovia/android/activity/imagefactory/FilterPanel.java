/*
 * Decodes the full image, shows it in a RotateImageView and builds eight filter tiles, each
 * showing a thumbnail of the image run through its filter. loadImage creates the filter list and
 * wires the tiles, so bindViews and loadImage must both run before any click or updateSelection
 * call. Clicks go through FilterClickListener, which writes selectedIndex and previewBitmap back
 * into this panel. rotateRight also replaces previewBitmap, and getPreviewBitmap returns whichever
 * value was set last.
 */
package com.belrovia.android.activity.imagefactory;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.util.ImageUtils;
import com.belrovia.android.view.RotateImageView;
import com.belrovia.android.view.ViewAlignment;

import java.util.ArrayList;
import java.util.List;

public final class FilterPanel extends ImageFactoryPanel {


	// 原图
	Bitmap sourceBitmap;

	// 预览图
	Bitmap previewBitmap;

	// 支持旋转的显示控件
	RotateImageView rotateView;

	// 滤镜
	List filters;

	private String path;

	// 滤镜选项视图
	private View[] filterItemViews;

	// 选中的滤镜下标
	int selectedIndex = 0;
	
	public FilterPanel(ImageFactoryActivity activity, View view) {
		super(activity, view);
	}

	private void setupFilterItems() {
		// There are eight fixed slots, and the loop below indexes them by filter position, so
		// filters must hold no more than eight items.
		filterItemViews = new View[8];
		filterItemViews[0] = findViewById(R.id.imagefactory_fliter_item_1);
		filterItemViews[1] = findViewById(R.id.imagefactory_fliter_item_2);
		filterItemViews[2] = findViewById(R.id.imagefactory_fliter_item_3);
		filterItemViews[3] = findViewById(R.id.imagefactory_fliter_item_4);
		filterItemViews[4] = findViewById(R.id.imagefactory_fliter_item_5);
		filterItemViews[5] = findViewById(R.id.imagefactory_fliter_item_6);
		filterItemViews[6] = findViewById(R.id.imagefactory_fliter_item_7);
		filterItemViews[7] = findViewById(R.id.imagefactory_fliter_item_8);
		for (int i = 0; i < filters.size(); i++) {
			View cover = filterItemViews[i].findViewById(R.id.filter_item_cover);
			cover.setTag(i);
			cover.setOnClickListener(new FilterClickListener(this));
			ImageView image = (ImageView) filterItemViews[i].findViewById(R.id.filter_item_image);
			TextView text = (TextView) filterItemViews[i].findViewById(R.id.filter_item_text);
			// Each thumbnail applies its filter to the full sourceBitmap, so every load runs eight
			// filter passes.
			image.setImageBitmap(ImageUtils.applyFilter(((FilterItem) filters.get(i)).filterType, sourceBitmap));
			text.setText(((FilterItem) filters.get(i)).label);

		}
	}

	/**
	 * Only the cover at selectedIndex is marked selected; for example, with selectedIndex 2, cover
	 * 2 is selected and covers 0, 1 and 3 to 7 are cleared.
	 */
	final void updateSelection() {
		for (int i = 0; i < filters.size(); i++) {
			View cover = filterItemViews[i].findViewById(R.id.filter_item_cover);

			if (selectedIndex == i) {
				cover.setSelected(true);
			} else {
				cover.setSelected(false);
			}

		}
	}

	/**
	 * 绑定视图
	 */
	@Override
	public final void bindViews() {
		rotateView = (RotateImageView) findViewById(R.id.imagefactory_fliter_riv_image);
	}

	/**
	 * 加载待编辑图片
	 * @param path
	 */
	public final void loadImage(String path) {
		this.path = path;
		// This is a full decode, unlike the crop panel's sampled one; on null, the earlier bitmaps
		// and filter list stay as they were.
		sourceBitmap = ImageUtils.decodeFile(this.path);
		if (sourceBitmap != null) {
			previewBitmap = sourceBitmap;
		} else {
			return;
		}

		rotateView.setImageBitmap(sourceBitmap);

		// A new list is built on each load, and the order of the add calls fixes each filter's
		// tile index and tag.
		filters = new ArrayList();
		FilterItem itemDef = new FilterItem(this, FilterType.默认, "默认");
		FilterItem itemLomo = new FilterItem(this, FilterType.LOMO, "LOMO");
		FilterItem itemPure = new FilterItem(this, FilterType.纯真, "纯真");
		FilterItem itemHeavy = new FilterItem(this, FilterType.重彩, "重彩");
		FilterItem itemViennese = new FilterItem(this, FilterType.维也纳, "维也纳");
		FilterItem itemElegant = new FilterItem(this, FilterType.淡雅, "淡雅");
		FilterItem itemCool = new FilterItem(this, FilterType.酷, "酷");
		FilterItem itemThick = new FilterItem(this, FilterType.浓厚, "浓厚");

		filters.add(itemDef);
		filters.add(itemLomo);
		filters.add(itemPure);
		filters.add(itemHeavy);
		filters.add(itemViennese);
		filters.add(itemElegant);
		filters.add(itemCool);
		filters.add(itemThick);

		// This must come after the list is filled, because setupFilterItems loops over
		// filters.size().
		setupFilterItems();
		// A reload shows the unfiltered original, so highlight the default filter.
		selectedIndex = 0;
		updateSelection();
	}

	/**
	 * 旋转图片
	 */
	public final void rotateRight() {
		// A later filter click overwrites this with a filtered copy of sourceBitmap.
		previewBitmap = rotateView.rotate(ViewAlignment.RIGHT);
	}

	//返回Bitmap
	public final Bitmap getPreviewBitmap() {
		return previewBitmap;
	}

}
