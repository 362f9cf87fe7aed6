package com.solraren.widget.swipeback;

import android.app.Activity;
import android.os.Bundle;

/**
 * An activity whose layout is placed inside a SwipeBackLayout, so that a swipe from the left edge
 * (while enabled) or scrollToFinishActivity() finishes it.
 */
public class SwipeBackActivity extends Activity implements SwipeBackActivityBase {
	private SwipeBackLayout mSwipeBackLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSwipeBackLayout = new SwipeBackLayout(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		mSwipeBackLayout.removeAllViews();
		getLayoutInflater().inflate(layoutResID, mSwipeBackLayout);
		super.setContentView(mSwipeBackLayout);
	}

	@Override
	public SwipeBackLayout getSwipeBackLayout() {
		return mSwipeBackLayout;
	}

	@Override
	public void setSwipeBackEnable(boolean enable) {
		mSwipeBackLayout.setEnableGesture(enable);
	}

	@Override
	public void scrollToFinishActivity() {
		finish();
	}
}
