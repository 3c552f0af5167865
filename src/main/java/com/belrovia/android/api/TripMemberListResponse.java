package com.belrovia.android.api;

import java.util.List;

/**
 * key, param, keyword and notice start as empty strings, not null.
 */
public final class TripMemberListResponse extends BaseResult {

    public List members;
    public boolean hasMore = false;
    public String key = "";
    public String param = "";
    public String keyword = "";
    public String notice = "";
}
