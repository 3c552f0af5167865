/*
 * Plain bean with no checks. item_list is a raw List, so a reader has to cast each element. The
 * getter returns the stored list itself, so changes made through it show in the entity.
 */
package com.belrovia.android.entity;

import java.util.List;

/**
 * A trip search page: its title, token and SearchTypeEntity items.
 */
public class TripSearchEntity {
    private String title;
    private String token;
    private List item_list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public List getItem_list() {
        return item_list;
    }

    public void setItem_list(List item_list) {
        this.item_list = item_list;
    }
}
