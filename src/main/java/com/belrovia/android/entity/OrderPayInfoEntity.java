/*
 * Mutable holder for payment-info text, a float total and a raw list. It is built either empty or
 * all at once through the six-argument constructor, and the setters can change it afterwards. With
 * the no-argument constructor, every field is null or zero until set.
 */
package com.belrovia.android.entity;

import java.util.List;

public class OrderPayInfoEntity {
    private String title;
    private String content;
    private String remark;
    private String tip;
    private float total_fee;

    private List insuer_list;

    public OrderPayInfoEntity() {
    }

    /**
     * The arguments run title, content, tip, remark, total, list, so tip comes before remark,
     * unlike the field order. Passing them in field order would swap those two strings.
     */
    public OrderPayInfoEntity(String title, String content, String tip, String remark, float totalFee, List insuerList) {
        this.title = title;
        this.content = content;
        this.tip = tip;
        this.remark = remark;
        this.total_fee = totalFee;
        this.insuer_list = insuerList;
    }

    public String getContent() {
        return content;
    }

    public List getInsuer_list() {
        return insuer_list;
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

    public void setContent(String content) {
        this.content = content;
    }

    public void setInsuer_list(List insuerList) {
        insuer_list = insuerList;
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
