/*
 * Slides a content view in and out beside a handle. After inflation, onFinishInflate finds the
 * children panelHandle and panelContent and makes a tap on the handle run slide. slide decides
 * between opening and closing from the content's visibility, animates with the interpolator given
 * to setInterpolator, and tells the listener from setOnPanelListener when the animation ends.
 */
package com.norveza.mt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.norveza.mt.R;

/**
 * A sliding panel: its children panelHandle and panelContent. Tapping the handle slides the
 * content open or closed; the content slides out on the side where it stands beside the handle.
 */
public class Panel extends LinearLayout {

	public interface OnPanelListener {
		void onPanelClosed(Panel panel);

		void onPanelOpened(Panel panel);
	}

	private View handle;
	private View content;
	private Interpolator interpolator;
	private OnPanelListener panelListener;

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		handle = findViewById(R.id.panelHandle);
		content = findViewById(R.id.panelContent);
		handle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				slide();
			}
		});
	}

	public void setOnPanelListener(OnPanelListener panelListener) {
		this.panelListener = panelListener;
	}

	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	private void slide() {
		// Content that is GONE or INVISIBLE counts as closed, so the tap opens it.
		final boolean opening = content.getVisibility() != VISIBLE;
		// side is -1 when the content comes before the handle, so opening runs from one content
		// width toward the handle's far side back to 0, and closing runs from 0 out to -1 width.
		float side = indexOfChild(content) < indexOfChild(handle) ? -1 : 1;
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, opening ? side : 0,
				Animation.RELATIVE_TO_SELF, opening ? 0 : side, 0, 0, 0, 0);
		animation.setDuration(500);
		animation.setInterpolator(interpolator);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (opening) {
					panelListener.onPanelOpened(Panel.this);
				} else {
					content.setVisibility(GONE);
					panelListener.onPanelClosed(Panel.this);
				}
			}
		});
		// The content must be visible for either animation to be drawn; when closing, it stays
		// visible until onAnimationEnd sets GONE.
		content.setVisibility(VISIBLE);
		content.startAnimation(animation);
	}
}
