/*
 * Pairs a bitmap with a rotation in degrees, and reports the width, height and matrix needed to
 * draw it turned by that angle.
 */
package com.belrovia.android.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public final class RotatableBitmap {
	private Bitmap bitmap;
	private int rotation;
	
    public RotatableBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.rotation = 0;
    }
    
    private boolean isQuarterTurned() {
        // Only odd multiples of 90 swap width and height: 90 and 270 do, 180 does not, and 45
        // truncates to 0.
        return ((this.rotation / 90) % 2) != 0;
    }
    
    public int getDisplayHeight() {
        return isQuarterTurned() ? bitmap.getWidth() : bitmap.getHeight();
    }

    public int getDisplayWidth() {
        return isQuarterTurned() ? bitmap.getHeight() : bitmap.getWidth();
    }

    public int getRotation() {
        return rotation;
    }

    public Matrix getRotationMatrix() {
        Matrix matrix = new Matrix();
        if (rotation != 0) {
            // Moves the bitmap's centre to the origin, rotates it, then shifts it to the centre of
            // the rotated size: a 200x100 bitmap at 90 degrees ends centred at (50, 100).
            matrix.preTranslate(-(bitmap.getWidth() / 2), -(bitmap.getHeight() / 2));
            matrix.postRotate(rotation);
            matrix.postTranslate(getDisplayWidth() / 2, getDisplayHeight() / 2);
        }
        return matrix;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

}
