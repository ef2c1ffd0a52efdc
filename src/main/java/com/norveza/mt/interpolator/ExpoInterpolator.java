package com.norveza.mt.interpolator;

import android.view.animation.Interpolator;

/** Exponential easing: eased out, the move is fast at first and slows toward the end. */
public class ExpoInterpolator implements Interpolator {
	private final EasingType.Type type;

	public ExpoInterpolator(EasingType.Type type) {
		this.type = type;
	}

	public float getInterpolation(float t) {
		return type == EasingType.Type.IN ? in(t) : 1 - in(1 - t);
	}

	private float in(float t) {
		return t == 0 ? 0 : (float) Math.pow(2, 10 * (t - 1));
	}
}
