/*
 * Plain bean of five String fields, each null until set. The setters store values exactly as
 * given, without trimming or checks.
 */
package com.belrovia.android.entity;

/**
 * One insured traveller of an order.
 */
public class InsuerEntity {
    private String title;
    private String name;
    private String tel;
    /**
     * Held as text, so leading zeros and letters are kept.
     */
    private String id_card;
    private String remark;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
