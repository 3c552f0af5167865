/*
 * Mutable holder for order details: text fields, a float total, a BookerEntity and a raw fee list,
 * each with a getter and setter. Only title and total_fee have defaults (empty and zero). content,
 * remark, tip, booker and fee_list stay null until set.
 */
package com.belrovia.android.entity;

import java.util.List;

public class OrderEntity {
    private String title = "";
    private String content;
    private String remark;
    private String tip;
    /**
     * Stored as a float, so totals carry binary rounding. For example, 0.1f is not exactly one
     * tenth.
     */
    private float total_fee = 0f;
    private BookerEntity booker;
    private List fee_list;

    public BookerEntity getBooker() {
        return booker;
    }

    public String getContent() {
        return content;
    }

    public List getFee_list() {
        return fee_list;
    }

    public String getRemark() {
        return remark;
    }

    public String getTip() {
        return tip;
    }

    public String getTitle() {
        return title;
    }

    public float getTotal_fee() {
        return total_fee;
    }

    public void setBooker(BookerEntity booker) {
        this.booker = booker;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFee_list(List feeList) {
        fee_list = feeList;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal_fee(float totalFee) {
        total_fee = totalFee;
    }
}
