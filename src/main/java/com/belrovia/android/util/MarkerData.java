/*
 * Carries the data for one map marker: a key fixed at construction and read through getKey, plus
 * public title, snippet, position and tag.
 */
package com.belrovia.android.util;

import com.baidu.mapapi.model.LatLng;

public final class MarkerData
{
    private long key;
    public String title;
    public String snippet;
    public LatLng latLng;
    public Object tag;

    private MarkerData()
    {
        super();
    }

    public MarkerData(long key)
    {
        super();
        this.key = key;
    }

    public final long getKey()
    {
        return key;
    }
}
