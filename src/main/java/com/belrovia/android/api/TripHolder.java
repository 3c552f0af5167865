/*
 * Result holding start, end and update times, a timestamp, lon and lat as longs, and an item list
 * the constructor sets to a new empty ArrayList.
 */
package com.belrovia.android.api;

import java.util.ArrayList;
import java.util.List;

public final class TripHolder extends BaseResult {

    final ApiClient owner;
    public long startTime;
    public long endTime;
    public long updateTime;
    public List items;
    public long timestamp;
    public long lon;
    public long lat;

    public TripHolder(ApiClient client) {
        this.items = new ArrayList();
        this.owner = client;
    }

}
