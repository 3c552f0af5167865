/*
 * The two sides that SwitcherClickListener toggles between.
 */
package com.belrovia.android.view;

public enum SwitchSide {
	LEFT,RIGHT;
}
