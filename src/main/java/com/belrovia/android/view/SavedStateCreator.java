/*
 * Parcelable creator that rebuilds CirclePageIndicator.SavedState from a parcel and allocates
 * typed arrays of the requested length.
 */
package com.belrovia.android.view;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator<CirclePageIndicator.SavedState> {

	@Override
	public CirclePageIndicator.SavedState createFromParcel(Parcel parcel) {
		return new CirclePageIndicator.SavedState(parcel);
	}

	@Override
	public CirclePageIndicator.SavedState[] newArray(int i) {
		return new CirclePageIndicator.SavedState[i];
	}
}
