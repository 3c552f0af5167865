/*
 * Base result holding start, end and update times and a TripGroupList cache. The cache is built
 * from the static ApiClient.instance, not from the constructor's client.
 */
package com.belrovia.android.api;

import java.util.ArrayList;

public class TripSyncBase extends BaseResult {

    final ApiClient owner;
    public TripGroupList cache = new TripGroupList(ApiClient.instance);
    public long startTime;
    public long endTime;
    public long updateTime;

    public TripSyncBase(ApiClient client) {
        this.owner = client;
        // items starts as an empty list.
        this.cache.items = new ArrayList();
    }
}
