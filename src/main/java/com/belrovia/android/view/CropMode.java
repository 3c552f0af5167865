package com.belrovia.android.view;

/**
 * What a drag on a crop area does: nothing, move it, or grow it by an edge.
 */
public enum CropMode {
	None, Move, Grow
}
