/*
 * Plain bean with no checks. OrderSubmitClickListener fills name and tel through fillBooker and
 * sets email, then puts the booker on the order that JSONHelper.reflectToJson turns into the
 * request. That listener never sets id_card or addr, so they stay null there.
 */
package com.belrovia.android.entity;

/**
 * The person who books an order and their contact details.
 */
public class BookerEntity {
    private String name;
    private String tel;
    private String email;
    private String id_card;
    private String addr;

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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }
}
