package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the search service's point-to-address answer: the city of the place found, or no
 * detail with RESULT_NOT_FOUND.
 */
public class ReverseGeoCodeResult extends SearchResult {
    public static class AddressDetail {
        public final String city;

        AddressDetail(String city) {
            this.city = city;
        }
    }

    AddressDetail addressDetail;

    public AddressDetail getAddressDetail() {
        return addressDetail;
    }
}
