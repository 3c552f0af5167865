package com.belrovia.android.view;

/**
 * The buttons of the HeaderBar: back on the left, the middle, r1, r2 and right buttons, and the
 * icon beside the title.
 */
public enum HeaderButtonPosition {
	left, middle, right, r1, r2, nameicon
}
