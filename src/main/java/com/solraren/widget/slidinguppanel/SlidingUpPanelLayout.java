package com.solraren.widget.slidinguppanel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.solraren.mobile.R;

/**
 * Two children: the main content (first) and a panel (second) at the bottom. Collapsed, the panel
 * shows only its drag view (id slidingUpDragView, at the panel's top); anchored, its top stands at
 * the anchor point of the slide range; expanded, it shows whole. A click on the drag view opens the
 * panel to the anchor (or whole, without an anchor) when collapsed, and collapses it otherwise.
 * Changes are made at once, without animation.
 */
public class SlidingUpPanelLayout extends ViewGroup {

	public interface PanelSlideListener {
		/** slideOffset: 1 collapsed, the anchor point when anchored, 0 expanded. */
		void onPanelSlide(View panel, float slideOffset);

		void onPanelCollapsed(View panel);

		void onPanelExpanded(View panel);

		void onPanelAnchored(View panel);
	}

	private static final int COLLAPSED = 0, ANCHORED = 1, EXPANDED = 2;
	private int mState = COLLAPSED;
	private float mAnchorPoint;
	private Drawable mShadow;
	private View mDragView;
	private PanelSlideListener mListener;

	public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mDragView = findViewById(R.id.slidingUpDragView);
		if (mDragView != null) {
			mDragView.setOnClickListener(v -> setState(mState != COLLAPSED ? COLLAPSED
					: mAnchorPoint > 0 ? ANCHORED : EXPANDED));
		}
	}

	public void setShadowDrawable(Drawable drawable) {
		mShadow = drawable;
		invalidate();
	}

	/** A value between 0 and 1: where the anchored panel's top stands, from the expanded top. */
	public void setAnchorPoint(float anchorPoint) {
		if (anchorPoint > 0 && anchorPoint < 1) {
			mAnchorPoint = anchorPoint;
		}
	}

	public void setPanelSlideListener(PanelSlideListener listener) {
		mListener = listener;
	}

	public boolean isExpanded() {
		return mState == EXPANDED;
	}

	public boolean isAnchored() {
		return mState == ANCHORED;
	}

	public void collapsePane() {
		setState(COLLAPSED);
	}

	private void setState(int state) {
		if (state == mState) {
			return;
		}
		mState = state;
		requestLayout();
		if (mListener != null) {
			View panel = getChildAt(1);
			mListener.onPanelSlide(panel, slideOffset());
			if (state == COLLAPSED) {
				mListener.onPanelCollapsed(panel);
			} else if (state == ANCHORED) {
				mListener.onPanelAnchored(panel);
			} else {
				mListener.onPanelExpanded(panel);
			}
		}
	}

	private float slideOffset() {
		return mState == COLLAPSED ? 1f : mState == ANCHORED ? mAnchorPoint : 0f;
	}

	private int collapsedHeight() {
		return mDragView == null ? 0 : mDragView.getMeasuredHeight();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		measureChild(getChildAt(1), widthMeasureSpec, heightMeasureSpec);
		getChildAt(0).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(Math.max(0, height - collapsedHeight()), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View content = getChildAt(0), panel = getChildAt(1);
		content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
		int collapsedTop = getHeight() - collapsedHeight();
		int expandedTop = getHeight() - panel.getMeasuredHeight();
		int top = (int) (expandedTop + slideOffset() * (collapsedTop - expandedTop));
		panel.layout(0, top, panel.getMeasuredWidth(), top + panel.getMeasuredHeight());
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View panel = getChildAt(1);
		if (mShadow != null && panel != null) {
			int height = (int) (4 * getResources().getDisplayMetrics().density);
			mShadow.setBounds(panel.getLeft(), panel.getTop() - height, panel.getRight(), panel.getTop());
			mShadow.draw(canvas);
		}
	}
}
