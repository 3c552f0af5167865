package com.belrovia.android.api;

import java.util.List;

/**
 * cursor, order, keyword and filter start as empty strings, not null.
 */
public final class TripMemberListResponse extends BaseResult {

    public List members;
    public boolean hasMore = false;
    public String cursor = "";
    public String order = "";
    public String keyword = "";
    public String filter = "";
}
