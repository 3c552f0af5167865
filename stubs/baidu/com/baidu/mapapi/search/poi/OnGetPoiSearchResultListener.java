package com.baidu.mapapi.search.poi;

/**
 * Stand-in for the search service's place search listener.
 */
public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);
}
