/*
 * Holds a layout section's title, subtitle and style strings, which each start empty, plus a
 * nullable ParamBundle and a nullable untyped item list, all set through plain setters. Callers of
 * getItemList or getiCmd must handle null until the matching setter has run.
 */
package com.belrovia.android.entity;

import com.belrovia.android.ParamBundle;

import java.util.List;

public class UserHomeLayoutEntity {
	private String title = "";
	private String subTitle = "";
	private String style = "";
	private ParamBundle iCmd = null;
	/**
	 * Raw List with no element type enforced. Readers cast each entry, and it stays null until
	 * setItemList is called.
	 */
	private List itemList = null;
	public List getItemList() {
		return itemList;
	}

	public String getStyle() {
		return style;
	}

	public String getSubTitle() {
		return subTitle;
	}


	public String getTitle() {
		return title;
	}

	public ParamBundle getiCmd() {
		return iCmd;
	}


	public void setItemList(List itemList) {
		this.itemList = itemList;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}


	public void setTitle(String title) {
		this.title = title;
	}

	public void setiCmd(ParamBundle iCmd) {
		this.iCmd = iCmd;
	}
	/**
	 * Always builds a new ParamBundle instead of editing the current one. A reference fetched earlier
	 * keeps its old values.
	 */
	public void setiCmd(String command, String param1, String param2) {
		this.iCmd = new ParamBundle();
		iCmd.first = command;
		iCmd.second = param1;
		iCmd.third = param2;
	}


}
