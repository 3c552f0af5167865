/*
 * Interpolates floats along a back ease-out curve that runs past the end value before settling on
 * it. The duration given to setDuration multiplies progress into elapsed time and is then divided
 * out again.
 */
package com.belrovia.android.util;

import android.animation.TypeEvaluator;

/**
 * Back ease-out interpolation between a start and an end float value.
 */
public final class BackEaseEvaluator implements TypeEvaluator
{
	private final float overshoot = 1.70158f;
	float duration = 0f;
	
	public final Object evaluate(final float progress, final Object start, final Object end) {
        final float startfloat = ((Float)start).floatValue();
        final float endfloat = ((Float)end).floatValue();
        float elapsedTime = this.duration * progress;
		float totalDistance = endfloat - startfloat;
		float percentage = elapsedTime / this.duration;
		float totalMultiplier = percentage - 1.0f;
		// With t = progress - 1, the factor is t*t*(2.70158*t + 1.70158) + 1. Progress 0 gives 0
		// (the start value), progress 1 gives 1 (the end value), and progress 0.5 gives about
		// 1.088, past the end.
		return Float.valueOf(totalMultiplier * totalMultiplier * ((this.overshoot + 1) * totalMultiplier + this.overshoot) + 1.0f) * totalDistance + startfloat;
    }
	
	public final void setDuration(float duration)
	{
		this.duration = duration;
	}
}
