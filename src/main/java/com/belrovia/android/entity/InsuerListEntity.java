/*
 * Wraps one raw, untyped List behind a getter and setter. The field stays null until it is set.
 */
package com.belrovia.android.entity;

import java.util.List;

public class InsuerListEntity {
    private List insuer_list;

    public List getInsuer_list() {
        return insuer_list;
    }

    public void setInsuer_list(List insuerList) {
        insuer_list = insuerList;
    }
}
