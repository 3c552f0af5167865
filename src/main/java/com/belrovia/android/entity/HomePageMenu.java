/*
 * Mutable holder for one menu entry's display data: titles, an image URL, three colour strings, a
 * sequence string and a ParamBundle. The string fields start empty and the bundle starts null, so
 * getICmd returns null until setICmd has run.
 */
package com.belrovia.android.entity;

import com.belrovia.android.ParamBundle;

public class HomePageMenu {
    private String title = "";
    private String subTitle = "";
    private String imageUrl = "";
    /**
     * Colours are kept as raw strings, with no parsing or validation here.
     */
    private String textColor = "";
    private String subTextColor = "";
    private String backgroundColor = "";
    private String seq = "";
    private ParamBundle iCmd = null;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public ParamBundle getICmd() {
        return iCmd;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSeq() {
        return seq;
    }

    public String getSubTextColor() {
        return subTextColor;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getTitle() {
        return title;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * Each call builds a fresh ParamBundle and fills its four slots in argument order, replacing
     * any earlier bundle. No setter here accepts a ready-made bundle.
     */
    public void setICmd(String a, String c, String t, String args) {
        iCmd = new ParamBundle();
        iCmd.first = a;
        iCmd.second = c;
        iCmd.third = t;
        iCmd.fourth = args;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public void setSubTextColor(String subTextColor) {
        this.subTextColor = subTextColor;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
