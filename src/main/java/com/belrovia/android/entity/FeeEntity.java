/*
 * Plain bean with no checks. fee is held as text, so any sum over it has to parse it first. count
 * starts at 0 until set. OrderSubmitClickListener sends the adapter's fee items with the order and
 * a total computed from them.
 */
package com.belrovia.android.entity;

/**
 * One fee line of an order and how many of it are booked.
 */
public class FeeEntity {
    private String title;
    private String content;
    private String fee;
    private String key;
    private int count;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
