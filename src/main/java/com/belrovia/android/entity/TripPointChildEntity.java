/*
 * Mutable holder for one point's details: address, content, time, ids, budget, duration, a
 * more-info URL and a raw URL list. It can be built empty and filled by setters, or mostly filled
 * at once by the nine-argument constructor.
 */
package com.belrovia.android.entity;

import java.util.List;

/**
 * Points 详情
 */
public class TripPointChildEntity {
    private int userId;
    private String address;
    private String content;
    private String time;
    private int tpId;
    private int budget;
    private String moreUrl;
    private int commentNum;
    /**
     * Duration is a float while budget and commentNum are ints. A fractional duration such as 1.5
     * is kept, but a fractional budget cannot be stored.
     */
    private float duration;
    private List urlList;

    public TripPointChildEntity() {
    }

    /**
     * The first argument goes into moreUrl. userId is not among the arguments, so it stays zero
     * until setUserId runs.
     */
    public TripPointChildEntity(String url, String address, String content, String time, int tpId, int budget, int commentNum, float duration, List urlList) {
        this.address = address;
        this.content = content;
        this.time = time;
        this.tpId = tpId;
        this.budget = budget;
        this.moreUrl = url;
        this.commentNum = commentNum;
        this.duration = duration;
        this.urlList = urlList;
    }

    public String getAddress() {
        return address;
    }

    public int getBudget() {
        return budget;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public String getContent() {
        return content;
    }

    public float getDuration() {
        return duration;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public String getTime() {
        return time;
    }

    public int getTpId() {
        return tpId;
    }

    public List getUrlList() {
        return urlList;
    }

    public int getUserId() {
        return userId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBudget(int budget) {
        this.budget = budget;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    /**
     * The parameter is named url but sets moreUrl, matching the constructor's first argument.
     */
    public void setMoreUrl(String url) {
        this.moreUrl = url;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTpId(int tpId) {
        this.tpId = tpId;
    }

    public void setUrlList(List urlList) {
        this.urlList = urlList;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
