/*
 * Handles requests whose data URI uses the "file" scheme: it loads the bitmap through the
 * inherited c method and reads the file's EXIF orientation. Normal, 90, 180 and 270 map to the
 * same number of degrees, and any other orientation, including mirrored ones, maps to 0. The
 * bitmap, am.DISK and the degrees are returned together in one ay.
 */
package com.c.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ExifInterface;

import java.io.IOException;

final class y extends o {
	y(Context context) {
		super(context);
	}

	@Override public final boolean a(at data) {
		return "file".equals(data.d.getScheme());
	}

	@Override public final ay b(at mRequest) throws IOException {
		Bitmap bitmap = c(mRequest);
		am mFrom = am.DISK;
		String filePath = mRequest.d.getPath();
		int degrees = 0;
		ExifInterface ei = new ExifInterface(filePath);
		int mOrientation =
				ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		switch (mOrientation) {
			case ExifInterface.ORIENTATION_NORMAL:
				degrees = 0;
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				degrees = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degrees = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degrees = 270;
				break;
			default:
				degrees = 0;
				break;
		}
		return new ay(bitmap, mFrom, degrees);
	}
}
