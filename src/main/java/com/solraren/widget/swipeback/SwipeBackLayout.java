/*
 * Watches touches over an activity's content for a rightward drag that begins near the left edge
 * and, if it is let go far enough, asks the activity to finish. ACTION_DOWN records the start and
 * arms tracking. A move past the touch slop makes the layout intercept. onTouchEvent then waits
 * for the release.
 */
package com.solraren.widget.swipeback;

import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds an activity's content. When enabled, a drag that starts at the left edge and is let go past
 * a third of the width finishes the activity.
 */
public class SwipeBackLayout extends FrameLayout {
	private final SwipeBackActivityBase mActivity;
	private final int mEdge;
	private final int mSlop;
	private boolean mEnable = true;
	private boolean mTracking;
	private float mDownX;

	public SwipeBackLayout(SwipeBackActivity activity) {
		super(activity);
		mActivity = activity;
		// The edge zone is 20dp in pixels, for example 60 px at density 3.
		mEdge = (int) (20 * getResources().getDisplayMetrics().density);
		mSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
	}

	public void setEnableGesture(boolean enable) {
		mEnable = enable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mTracking = mEnable && mDownX < mEdge;
			return false;
		}
		return mTracking && ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getX() - mDownX > mSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mTracking) {
			return false;
		}
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mTracking = false;
			// Only a release beyond a third of the width counts: on a 1080 px wide view the finger
			// must travel more than 360 px. A cancel just stops tracking.
			if (action == MotionEvent.ACTION_UP && ev.getX() - mDownX > getWidth() / 3f) {
				mActivity.scrollToFinishActivity();
			}
		}
		return true;
	}
}
