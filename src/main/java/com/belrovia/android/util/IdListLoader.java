/*
 * Reads a comma-separated file of ids through FileStore and returns, in file order with duplicates
 * kept, the parsed values that ExtraKeys.isPositive accepts. Any exception while reading or
 * parsing yields null, whereas a file with no accepted ids yields an empty list.
 */
package com.belrovia.android.util;

import com.belrovia.android.BaseApplication;
import com.belrovia.android.ExtraKeys;

import java.util.ArrayList;

public abstract class IdListLoader {
	
	public static ArrayList readIdList(String fileName) {
		try {
			byte[] b = FileStore.readFile(BaseApplication.getInstance(), fileName);
			final ArrayList<Long> result = new ArrayList<Long>();
			String str = new String(b);
			String[] arr = str.split(",");
			for (int i = 0; i < arr.length; i++) {
				String s = arr[i];
				long id = IdParser.toLong(s);
				if ( ExtraKeys.isPositive(id))
					result.add(id);
			}
			
			return result;
		} catch (Exception e) {
			return null;
		}
	}
}
