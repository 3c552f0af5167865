/*
 * Orders trip point entities by day and then by time of day, parsing the time string to an int.
 */
package com.belrovia.android.activity;

import com.belrovia.android.entity.TripPointEntity;
import com.belrovia.android.util.IdParser;

import java.util.Comparator;

/**
 * 行程点时间比较器
 * 
 *
 */
final class TripPointTimeComparator implements Comparator {
    final TripPointListActivity activity;
    
    TripPointTimeComparator(TripPointListActivity activity) {
        this.activity = activity;
    }
    
	/**
	 * Orders by tpDay, then by IdParser.parseIntSafe of tpTime (HHmm); equal day and parsed time compare as
	 * 0.
	 */
	@Override
public final int compare(Object arg0, Object arg1) {
		TripPointEntity tpe1 = (TripPointEntity)arg0;
		TripPointEntity tpe2 = (TripPointEntity)arg1;
		int tpd1 = tpe1.tpDay;
		int tpd2 = tpe2.tpDay;
		if (tpd1 == tpd2) {
			// Parsing makes the comparison numeric: "930" against "1400" gives 930 < 1400 and
			// returns -1, while a string comparison would put "930" after "1400".
			int h1 = IdParser.parseIntSafe(tpe1.tpTime);
			int h2 = IdParser.parseIntSafe(tpe2.tpTime);
			if(h1 == h2) {
				return 0;
			}
			else {
				return h1 > h2 ? 1 : -1;
			}
		} else {
			return tpd1 > tpd2 ? 1 : -1;
		}
	}
}
