/*
 * Holds an item's title, an untyped list of image URLs and an optional ParamBundle, all mutable
 * through getters and setters. The title starts as an empty string, while the list and the bundle
 * start null.
 */
package com.belrovia.android.entity;

import com.belrovia.android.ParamBundle;

import java.util.List;

public class UserHomeItemEntity {
	private String title = "";
	/**
	 * Raw List, so no element type is enforced and readers must cast each entry themselves.
	 */
	private List imagesUrl = null;
	private ParamBundle iCmd = null;

	public List getImagesUrl() {
		return imagesUrl;
	}

	public String getTitle() {
		return title;
	}

	public ParamBundle getiCmd() {
		return iCmd;
	}

	public void setImagesUrl(List imagesUrl) {
		this.imagesUrl = imagesUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setiCmd(ParamBundle iCmd) {
		this.iCmd = iCmd;
	}
	/**
	 * Always replaces iCmd with a new ParamBundle, so an instance fetched earlier is left unchanged.
	 */
	public void setiCmd(String command, String param1, String param2) {
		this.iCmd = new ParamBundle();
		iCmd.first = command;
		iCmd.second = param1;
		iCmd.third = param2;
	}
}
