/*
 * Holds one wheel entry: the gallery listener passes itemId to the edit activity's setters, while
 * the adapter draws text in textColor.
 */
package com.belrovia.android.activity;

import android.graphics.Color;

/**
 * 行程点滚轮项目
 * 
 *
 */
public final class TripPointEditGalleryItem {
	final TripPointEditActivity activity;
	
	public int itemId;				// 列表项编号
	public String text;				// 列表项显示文本
	public boolean selected = false;// 是否选中
	public int textColor = Color.BLACK; // 文本颜色
	
	public TripPointEditGalleryItem(TripPointEditActivity activity, int itemId, String text) {
	    this.activity = activity;
		this.itemId = itemId;
		this.text = text;
		this.selected = false;
	}
}
