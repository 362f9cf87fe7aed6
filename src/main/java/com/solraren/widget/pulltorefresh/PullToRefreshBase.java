/*
 * A vertical LinearLayout holding a LoadingLayout and a refreshable view made by the subclass.
 * Touch interception decides when a drag becomes a pull, and onTouchEvent tracks its distance and
 * label. startRefresh sets the refreshing flag, shows the refreshing label and calls whichever
 * listener is set. Subclasses supply the view and report whether it is at its start or end.
 * pulledToEnd lets package code start a refresh from the end without a drag.
 */
package com.solraren.widget.pulltorefresh;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solraren.widget.pulltorefresh.lib.ILoadingLayout;

/**
 * A refreshable view under a loading view. Pulling the view down past its start (or up past its
 * end) further than 60dp and letting go, as the mode permits, or setRefreshing(), starts
 * refreshing: the loading view shows the refreshing label and the listener is called;
 * onRefreshComplete() ends it. Children given in a layout go into the refreshable view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		/**
		 * BOTH permits either direction and DISABLED none; e.g. PULL_FROM_END.permits(true) is
		 * false.
		 */
		boolean permits(boolean fromStart) {
			return this == BOTH || this == (fromStart ? PULL_FROM_START : PULL_FROM_END);
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final LoadingLayout mLoading;
	private final T mRefreshableView;
	private final int mSlop;
	private final int mThreshold;
	/**
	 * Defaults to pulls from the start only.
	 */
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> mListener;
	private OnRefreshListener2<T> mListener2;
	private boolean mRefreshing;
	/**
	 * 0 means no pull; it is set at most once per gesture in onInterceptTouchEvent and reset on up
	 * or cancel.
	 */
	private int mPull; // 1 while pulling from the start, -1 from the end
	private float mDownY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// A drag must exceed the system touch slop to count as a pull, so taps and small jitters
		// still reach the child.
		mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 60dp in pixels; e.g. density 2 gives 120.
		mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
		mLoading = new LoadingLayout(context);
		mRefreshableView = createRefreshableView(context);
		// Runs after createRefreshableView so an override has the view to place the loading view
		// in. It also runs before the refreshable view is added, so the default puts the loading
		// view on top.
		addLoadingView(mRefreshableView, mLoading);
		// Height 0 with weight 1 gives the refreshable view all the space left below the loading
		// view.
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
	}

	protected abstract T createRefreshableView(Context context);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	/** Puts the loading view above the refreshable view; a subclass may place it inside. */
	protected void addLoadingView(T refreshableView, View loading) {
		addView(loading, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Only the two internal views go into this layout; any other child, such as one inflated
		// from XML, is forwarded to the refreshable view, which must then be a ViewGroup.
		if (child == mLoading || child == mRefreshableView) {
			super.addView(child, index, params);
		} else {
			((ViewGroup) mRefreshableView).addView(child, index, params);
		}
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	/**
	 * Exposes the loading view only through its label setters.
	 */
	public final ILoadingLayout getLoadingLayoutProxy() {
		return mLoading;
	}

	public final Mode getMode() {
		return mMode;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mListener = listener;
		// Setting one kind of listener clears the other, so at most one is ever called.
		mListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener2 = listener;
		mListener = null;
	}

	public final boolean isRefreshing() {
		return mRefreshing;
	}

	public final void setRefreshing() {
		setRefreshing(true);
	}

	/** Refreshes as a pull would: from the end in PULL_FROM_END, from the start otherwise. */
	public final void setRefreshing(boolean doScroll) {
		// doScroll is not used; nothing happens while already refreshing or when DISABLED.
		if (!mRefreshing && mMode != Mode.DISABLED) {
			startRefresh(mMode != Mode.PULL_FROM_END);
		}
	}

	public final void onRefreshComplete() {
		if (mRefreshing) {
			// Hides the label only if a refresh was running, so a second call does nothing.
			mRefreshing = false;
			mLoading.show(LoadingLayout.HIDDEN);
		}
	}

	/** Called when the end of the refreshable view is reached. */
	final void pulledToEnd() {
		// PULL_FROM_START and DISABLED do not permit the end, so they ignore this.
		if (!mRefreshing && mMode.permits(false)) {
			startRefresh(false);
		}
	}

	private void startRefresh(boolean fromStart) {
		// The flag is set before the listener runs, so a listener that calls onRefreshComplete at
		// once ends the refresh cleanly.
		mRefreshing = true;
		mLoading.show(LoadingLayout.REFRESHING);
		// OnRefreshListener gets both directions; OnRefreshListener2 gets onPullDownToRefresh from
		// the start and onPullUpToRefresh from the end.
		if (mListener != null) {
			mListener.onRefresh(this);
		} else if (mListener2 != null && fromStart) {
			mListener2.onPullDownToRefresh(this);
		} else if (mListener2 != null) {
			mListener2.onPullUpToRefresh(this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While refreshing or disabled, every touch goes to the child.
		if (mRefreshing || mMode == Mode.DISABLED) {
			return false;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			// Each new gesture resets the pull direction.
			mPull = 0;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mPull == 0) {
			float dy = ev.getY() - mDownY;
			if (dy > mSlop && mMode.permits(true) && isReadyForPullStart()) {
				mPull = 1;
			} else if (dy < -mSlop && mMode.permits(false) && isReadyForPullEnd()) {
				mPull = -1;
			}
		}
		// Returning true takes the gesture from the child, so later events arrive in onTouchEvent.
		return mPull != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Without a chosen direction the touch is left unhandled.
		if (mPull == 0) {
			return false;
		}
		// Multiplying by mPull makes the distance positive in the pull direction; e.g. threshold
		// 120 and a 150px drag up from the end: -150 times -1 is 150, so far.
		boolean far = (ev.getY() - mDownY) * mPull > mThreshold;
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_MOVE) {
			mLoading.show(far ? LoadingLayout.RELEASE : LoadingLayout.PULL);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// Up or cancel always hides the label; only an up past the threshold refreshes, and
			// startRefresh then shows the refreshing label.
			mLoading.show(LoadingLayout.HIDDEN);
			if (action == MotionEvent.ACTION_UP && far) {
				startRefresh(mPull > 0);
			}
			// Clears the pull so the next gesture is judged afresh.
			mPull = 0;
		}
		return true;
	}

	/** Shows the pull, release or refreshing label and the last-updated label; empty when idle. */
	static class LoadingLayout extends LinearLayout implements ILoadingLayout {
		/**
		 * These values index mLabels, so their order must match it.
		 */
		static final int HIDDEN = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;
		/**
		 * Index 0 stays empty for HIDDEN; the setters replace entries 1 to 3.
		 */
		private final CharSequence[] mLabels = { "", "下拉刷新", "松开刷新", "正在加载..." };
		private final TextView mLabel;
		private final TextView mSubLabel;
		private int mState;

		LoadingLayout(Context context) {
			super(context);
			setOrientation(VERTICAL);
			setGravity(Gravity.CENTER_HORIZONTAL);
			addView(mLabel = new TextView(context));
			addView(mSubLabel = new TextView(context));
			show(HIDDEN);
		}

		void show(int state) {
			mState = state;
			mLabel.setText(mLabels[state]);
			mLabel.setVisibility(state == HIDDEN ? GONE : VISIBLE);
			// The sub label shows only in a visible state and only when it has text.
			mSubLabel.setVisibility(state == HIDDEN || mSubLabel.length() == 0 ? GONE : VISIBLE);
		}

		private void setLabel(int state, CharSequence label) {
			mLabels[state] = label;
			// Re-applies the current state so a changed label shows at once if it is the one on
			// screen.
			show(mState);
		}

		@Override
		public void setPullLabel(CharSequence pullLabel) {
			setLabel(PULL, pullLabel);
		}

		@Override
		public void setRefreshingLabel(CharSequence refreshingLabel) {
			setLabel(REFRESHING, refreshingLabel);
		}

		@Override
		public void setReleaseLabel(CharSequence releaseLabel) {
			setLabel(RELEASE, releaseLabel);
		}

		@Override
		public void setTextTypeface(Typeface ttf) {
			mLabel.setTypeface(ttf);
			mSubLabel.setTypeface(ttf);
		}

		@Override
		public void setLoadingDrawable(Drawable imageDrawable) {
			// The drawable goes to the left of the main label.
			mLabel.setCompoundDrawablesWithIntrinsicBounds(imageDrawable, null, null, null);
		}

		@Override
		public void setLastUpdatedLabel(CharSequence label) {
			mSubLabel.setText(label);
			// Re-applies the state so an emptied sub label hides and new text appears.
			show(mState);
		}
	}
}
