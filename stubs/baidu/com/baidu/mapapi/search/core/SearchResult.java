package com.baidu.mapapi.search.core;

/**
 * Stand-in for the search service's result base: whether anything was found.
 */
public class SearchResult {
    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
