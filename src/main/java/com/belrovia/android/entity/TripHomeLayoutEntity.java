/*
 * Mutable holder for a home-page section: an int id, a title, a style string, a ParamBundle and a
 * raw list of items. Apart from id, which starts at zero, every field is null until set.
 */
package com.belrovia.android.entity;

import com.belrovia.android.ParamBundle;

import java.util.List;

public class TripHomeLayoutEntity {
    private int id = 0;
    private String title = null;
    private String style = null;
    private ParamBundle iCmd = null;
    private List itemList = null;

    public int getId() {
        return id;
    }

    public List getItemList() {
        return itemList;
    }

    public String getStyle() {
        return style;
    }

    public String getTitle() {
        return title;
    }

    public ParamBundle getiCmd() {
        return iCmd;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItemList(List itemList) {
        this.itemList = itemList;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The only way to set the bundle here. It makes a new bundle and fills only its first three
     * slots.
     */
    public void setiCmd(String a, String c, String t) {
        iCmd = new ParamBundle();
        iCmd.first = a;
        iCmd.second = c;
        iCmd.third = t;
    }
}
