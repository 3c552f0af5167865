/*
 * Orders TripEntity objects by id from highest to lowest. Equal ids compare as 0; otherwise the
 * larger id comes first, so ids 5 and 9 sort as 9 then 5.
 */
package com.belrovia.android.activity.maintabs;

import com.belrovia.android.entity.TripEntity;

import java.util.Comparator;

final class TripIdComparator
    implements Comparator
{

    TripIdComparator(TriptListActivity triptlistactivity)
    {
        activity = triptlistactivity;
    }

    public final int compare(Object obj, Object obj1)
    {
        TripEntity tripentity = (TripEntity)obj;
        TripEntity tripentity1 = (TripEntity)obj1;
        if (tripentity.id == tripentity1.id)
            return 0;
        return tripentity1.id <= tripentity.id ? -1 : 1;
    }

    final TriptListActivity activity;
}
