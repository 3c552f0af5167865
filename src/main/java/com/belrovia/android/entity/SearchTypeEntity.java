/*
 * Holds a name and an optional ParamBundle. The bundle is null until one of the two setiCmd
 * overloads runs.
 */
package com.belrovia.android.entity;

import com.belrovia.android.ParamBundle;

public class SearchTypeEntity {
    private String name;
    private ParamBundle iCmd = null;

    public String getName() {
        return name;
    }

    public ParamBundle getiCmd() {
        return iCmd;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setiCmd(ParamBundle iCmd) {
        this.iCmd = iCmd;
    }

    /**
     * Builds a new bundle with only its first three slots set from the arguments, replacing any
     * bundle stored before.
     */
    public void setiCmd(String a, String c, String t) {
        iCmd = new ParamBundle();
        iCmd.first = a;
        iCmd.second = c;
        iCmd.third = t;
    }
}
