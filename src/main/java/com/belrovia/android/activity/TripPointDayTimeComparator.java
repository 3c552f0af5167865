/*
 * Orders trip point entities by tpDay and then by the tpTime string, and also ranks null entries.
 */
package com.belrovia.android.activity;

import com.belrovia.android.entity.TripPointEntity;

import java.util.Comparator;

/**
 * 行程点天次比较器
 * 
 *
 */
final class TripPointDayTimeComparator implements Comparator {
    final TripPointListActivity activity;
    
    TripPointDayTimeComparator(TripPointListActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public final int compare(Object arg0, Object arg1) {
		// Starts at -1, so a null first entry against a non-null second sorts first; two nulls
		// give 0, and a non-null first against a null second gives 1.
		int flag = -1;  
		TripPointEntity tpe1 = (TripPointEntity)arg0;
		TripPointEntity tpe2 = (TripPointEntity)arg1;
		if (tpe1 == null && tpe2 == null) {  
			flag = 0;  
		} else if (tpe1 != null) {  
			if (tpe2 == null) {  
				flag = 1;  
			} else if (tpe1.tpDay > tpe2.tpDay) {  
				flag = 1;  
			} else if (tpe1.tpDay < tpe2.tpDay) {  
				flag = -1;  
			} else {  
				// Same day falls back to String.compareTo; for example "0930" against "1400"
				// returns a negative value.
				flag = tpe1.tpTime.compareTo(tpe2.tpTime);  
			}  
		}  
		return flag;  
	}
}
