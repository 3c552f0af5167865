/*
 * Page of trips whose index is -1 until set, plus a next cursor and a title.
 */
package com.belrovia.android.api;

import java.util.List;

public final class TripPageResponse extends BaseResult {

    public int pageIndex = -1;
    public List trips;

    public String nextCursor = "";
    public String title = "";
}
