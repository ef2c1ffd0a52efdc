package com.norveza.mt;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Turns a horizontal swipe across a row of the list into onSwipeLeft or onSwipeRight with that
 * row's position. A tap without a swipe is left to the list, so its item click still runs.
 */
public class SwipeListViewTouchListener implements View.OnTouchListener {

	public interface OnSwipeCallback {
		void onSwipeLeft(ListView listView, int[] reverseSortedPositions);

		void onSwipeRight(ListView listView, int[] reverseSortedPositions);
	}

	private final ListView listView;
	private final OnSwipeCallback callback;
	// whether the swiped row follows the finger while it is swiped left, or right
	private final boolean slideLeft;
	private final boolean slideRight;
	private final int slop;
	private boolean paused;
	private boolean swiping;
	private float downX;
	private float downY;
	private int downPosition;
	private View downView;

	public SwipeListViewTouchListener(ListView listView, OnSwipeCallback callback, boolean slideLeft,
			boolean slideRight) {
		this.listView = listView;
		this.callback = callback;
		this.slideLeft = slideLeft;
		this.slideRight = slideRight;
		slop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
	}

	/** No swipe is taken while the list scrolls. */
	public AbsListView.OnScrollListener makeScrollListener() {
		return new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				paused = scrollState == SCROLL_STATE_TOUCH_SCROLL;
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
			}
		};
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		float deltaX = event.getX() - downX;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			swiping = false;
			downX = event.getX();
			downY = event.getY();
			downPosition = listView.pointToPosition((int) downX, (int) downY);
			downView = listView.getChildAt(downPosition - listView.getFirstVisiblePosition());
			return false;
		case MotionEvent.ACTION_MOVE:
			if (!swiping && !paused && Math.abs(deltaX) > slop
					&& Math.abs(deltaX) > Math.abs(event.getY() - downY)) {
				swiping = true;
				// the list must not take the swipe for a tap
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				listView.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (swiping && downView != null)
				downView.setTranslationX((deltaX < 0 ? slideLeft : slideRight) ? deltaX : 0);
			return swiping;
		case MotionEvent.ACTION_UP:
			if (!swiping)
				return false;
			swiping = false;
			if (downView != null)
				downView.setTranslationX(0);
			if (deltaX < 0)
				callback.onSwipeLeft(listView, new int[] { downPosition });
			else
				callback.onSwipeRight(listView, new int[] { downPosition });
			return true;
		default:
			if (swiping && downView != null)
				downView.setTranslationX(0);
			swiping = false;
			return false;
		}
	}
}
