/*
 * Mutable holder that groups a raw child list under a date string, with a separate days string.
 * The two-argument constructor sets only date and childList, so days stays null until setDays
 * runs. The no-argument constructor leaves all three null.
 */
package com.belrovia.android.entity;

import java.util.List;

public class TripPointGroupEntity {
    private String date;
    private List childList;
    private String days;

    public TripPointGroupEntity() {
    }

    public TripPointGroupEntity(String date, List childList) {
        this.date = date;
        this.childList = childList;
    }

    public List getChildList() {
        return childList;
    }

    public String getDate() {
        return date;
    }

    public String getDays() {
        return days;
    }

    public void setChildList(List childList) {
        this.childList = childList;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDays(String days) {
        this.days = days;
    }
}
