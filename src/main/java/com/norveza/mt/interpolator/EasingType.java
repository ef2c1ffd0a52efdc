package com.norveza.mt.interpolator;

public class EasingType {

	/** IN eases the start of a move, OUT its end. */
	public enum Type {
		IN, OUT
	}
}
