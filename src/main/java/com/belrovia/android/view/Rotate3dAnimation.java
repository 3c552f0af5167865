/*
 * Spins a view one full turn about the X, Y or Z axis through a Camera over the animation's
 * duration, pivoting on the given centre.
 */
package com.belrovia.android.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class Rotate3dAnimation extends Animation {
	private Camera camera;
	private RotationAxis axis;
	private float centerX;
	private float centerY;
	
	public Rotate3dAnimation(float centerX,float centerY,RotationAxis axis){
		this.centerX = centerX;
		this.centerY = centerY;
		this.axis = axis;
	}
	
	@Override
	public void initialize(int width,int height,int parentWidth,int parentHeight){
		super.initialize(width, height, parentWidth, parentHeight);
		// The Camera is created in initialize, which the framework calls before
		// applyTransformation uses it.
		camera = new Camera();
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime,Transformation t){
		 final float fromDegrees = 0.0F;
		 // Rotation is linear in interpolated time: 0.25 gives 90 degrees and 1.0 gives a full
		 // turn.
		 float degrees = fromDegrees + (360.0F) * interpolatedTime;
		 final Matrix matrix = t.getMatrix();
		 
		 camera.save();
		 if(this.axis==RotationAxis.X){
			 camera.rotateX(degrees);
		 }
		 if(this.axis==RotationAxis.Y){
			 camera.rotateY(degrees);
		 }
		 if(this.axis==RotationAxis.Z){
			 camera.rotateZ(degrees);
		 }
		 camera.getMatrix(matrix);
		 // Restoring after each frame stops the rotations from piling up from one frame to the
		 // next.
		 camera.restore();
		 
		 // Moving the centre to the origin before the rotation and back after it turns the view
		 // about (centerX, centerY), not its top-left corner.
		 matrix.preTranslate(-centerX, -centerY);
		 matrix.postTranslate(centerX, centerY);
	}
}
