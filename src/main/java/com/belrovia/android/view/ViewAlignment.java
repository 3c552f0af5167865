/*
 * Three alignment choices, declared in the order DEFAULT, LEFT, RIGHT.
 */
package com.belrovia.android.view;

public enum ViewAlignment {
	DEFAULT,LEFT,RIGHT
}
