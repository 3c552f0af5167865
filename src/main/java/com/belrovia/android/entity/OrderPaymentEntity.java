/*
 * Mutable holder for payment data: text fields, a trade number, a return URL, and two amounts of
 * different types. Only title, total_fee and amount_fee have defaults. The rest are null until
 * set.
 */
package com.belrovia.android.entity;

public class OrderPaymentEntity {
    private String title = "";
    private String content;
    private String remark;
    /**
     * Stored as a string with an empty default, unlike amount_fee, a float that starts at zero.
     * The two are set and read separately and are never converted into each other here.
     */
    private String total_fee = "";
    private float amount_fee = 0f;
    private String trade_no;
    private String back_url;
    private String description;
    private String tip;

    public float getAmount_fee() {
        return amount_fee;
    }

    public String getBack_url() {
        return back_url;
    }

    public String getContent() {
        return content;
    }

    public String getDescription() {
        return description;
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

    public String getTotal_fee() {
        return total_fee;
    }

    public String getTrade_no() {
        return trade_no;
    }

    public void setAmount_fee(float amountFee) {
        amount_fee = amountFee;
    }

    public void setBack_url(String backUrl) {
        back_url = backUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public void setTotal_fee(String totalFee) {
        total_fee = totalFee;
    }

    public void setTrade_no(String tradeNo) {
        trade_no = tradeNo;
    }
}
