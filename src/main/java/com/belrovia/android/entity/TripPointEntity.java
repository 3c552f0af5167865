/*
 * Serializable public-field record for one point: date, day, time, lon and lat as ints, image,
 * URLs, budget and text. The fixed serialVersionUID of 1 lets stored copies load for as long as
 * the class keeps that value.
 */
package com.belrovia.android.entity;

import java.io.Serializable;
import java.util.List;

public class TripPointEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    public float duration = 0;
    public int id;
    public int tripId;
    public String tpDate;
    public int tpDay;
    public int userId;
    public String tpTime;
    public int lon;
    public int lat;
    public int imageId;
    public String imageUrl;
    public String moreUrl;
    public List listUrl;

    public String createDate;

    public int commentNum;
    public int budget;
    public String content;
    public String address;
}
