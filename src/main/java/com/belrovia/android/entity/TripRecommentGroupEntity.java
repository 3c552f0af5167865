/*
 * Mutable holder of two strings, strRecomment and strCmd, and a raw child list. The three-argument
 * constructor fills them all at once, or the setters fill them one by one. The no-argument
 * constructor leaves every field null.
 */
package com.belrovia.android.entity;

import java.util.List;

public class TripRecommentGroupEntity {
    private String strRecomment;
    private String strCmd;
    private List childList;

    public TripRecommentGroupEntity() {
    }

    public TripRecommentGroupEntity(String strRecomment, String strCmd, List childList) {
        this.strRecomment = strRecomment;
        this.strCmd = strCmd;
        this.childList = childList;
    }

    public List getChildList() {
        return childList;
    }

    public String getStrCmd() {
        return strCmd;
    }

    public String getStrRecomment() {
        return strRecomment;
    }

    public void setChildList(List childList) {
        this.childList = childList;
    }

    public void setStrCmd(String strCmd) {
        this.strCmd = strCmd;
    }

    public void setStrRecomment(String strRecomment) {
        this.strRecomment = strRecomment;
    }
}
