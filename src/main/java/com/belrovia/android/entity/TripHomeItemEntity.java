/*
 * Mutable holder for one home-page item: title, content, image URL, a raw tips list, two
 * value-and-label pairs and a ParamBundle. All object fields start null and both ints start at
 * zero, so readers must handle null until the setters run.
 */
package com.belrovia.android.entity;

import com.belrovia.android.ParamBundle;

import java.util.List;

public class TripHomeItemEntity {
    private String title = null;
    private String content = null;
    private String imageUrl = null;
    private List tips = null;
    /**
     * opt1Val and opt1Str are set separately and nothing keeps them in step. The same holds for
     * the opt2 pair.
     */
    private int opt1Val = 0;
    private String opt1Str = null;
    private int opt2Val = 0;
    private String opt2Str = null;
    private ParamBundle iCmd = null;

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getOpt1Str() {
        return opt1Str;
    }

    public int getOpt1Val() {
        return opt1Val;
    }

    public String getOpt2Str() {
        return opt2Str;
    }

    public int getOpt2Val() {
        return opt2Val;
    }

    public List getTips() {
        return tips;
    }

    public String getTitle() {
        return title;
    }

    public ParamBundle getiCmd() {
        return iCmd;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setOpt1Str(String opt1Str) {
        this.opt1Str = opt1Str;
    }

    public void setOpt1Val(int opt1Val) {
        this.opt1Val = opt1Val;
    }

    public void setOpt2Str(String opt2Str) {
        this.opt2Str = opt2Str;
    }

    public void setOpt2Val(int opt2Val) {
        this.opt2Val = opt2Val;
    }

    public void setTips(List tips) {
        this.tips = tips;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setiCmd(ParamBundle iCmd) {
        this.iCmd = iCmd;
    }

    /**
     * Creates a new bundle with only its first three slots set. The other overload stores the
     * given bundle itself. Either one replaces whatever was there before.
     */
    public void setiCmd(String a, String c, String t) {
        iCmd = new ParamBundle();
        iCmd.first = a;
        iCmd.second = c;
        iCmd.third = t;
    }
}
