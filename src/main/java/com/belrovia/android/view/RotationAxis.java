/*
 * Axes that Rotate3dAnimation can rotate its camera about.
 */
package com.belrovia.android.view;

public enum RotationAxis{
	X,Y,Z;
}
