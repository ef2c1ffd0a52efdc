package com.norveza.mt.interpolator;

import android.view.animation.Interpolator;

/**
 * Back easing: eased out, the move overshoots the end by an amount set by overshot, then settles
 * at 1.
 */
public class BackInterpolator implements Interpolator {
	private final EasingType.Type type;
	private final float overshot;

	public BackInterpolator(EasingType.Type type, float overshot) {
		this.type = type;
		this.overshot = overshot;
	}

	public float getInterpolation(float t) {
		return type == EasingType.Type.IN ? in(t) : 1 - in(1 - t);
	}

	private float in(float t) {
		return t * t * ((overshot + 1) * t - overshot);
	}
}
