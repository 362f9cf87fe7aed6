package com.solraren.widget.slidinglayer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A layer over the screen: shown (VISIBLE) when open, GONE when closed (its start state). Opening
 * and closing happen at once and tell the listener onOpen/onOpened or onClose/onClosed. With
 * close-on-tap, a tap on the layer outside its clickable children closes it.
 */
public class SlidingLayer extends FrameLayout {

	public interface OnInteractListener {
		void onOpen();

		void onClose();

		void onOpened();

		void onClosed();
	}

	private static final int STICK_TO_RIGHT = -1, STICK_TO_BOTTOM = -4;
	private int mStickTo;
	private int mShadowWidth;
	private Drawable mShadow;
	private boolean mOpened;
	private OnInteractListener mListener;

	public SlidingLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(GONE);
	}

	public void setStickTo(int stickTo) {
		mStickTo = stickTo;
		updateShadowPadding();
	}

	public void setShadowWidth(int shadowWidth) {
		mShadowWidth = shadowWidth;
		updateShadowPadding();
	}

	public void setShadowDrawable(int resId) {
		mShadow = getContext().getDrawable(resId);
		invalidate();
	}

	public void setCloseOnTapEnabled(boolean enabled) {
		setOnClickListener(enabled ? v -> closeLayer(true) : null);
	}

	public void setOnInteractListener(OnInteractListener listener) {
		mListener = listener;
	}

	public boolean isOpened() {
		return mOpened;
	}

	public void openLayer(boolean smoothAnim) {
		switchLayer(true);
	}

	public void closeLayer(boolean smoothAnim) {
		switchLayer(false);
	}

	private void switchLayer(boolean open) {
		if (open == mOpened) {
			return;
		}
		if (mListener != null) {
			if (open) {
				mListener.onOpen();
			} else {
				mListener.onClose();
			}
		}
		mOpened = open;
		setVisibility(open ? VISIBLE : GONE);
		if (mListener != null) {
			if (open) {
				mListener.onOpened();
			} else {
				mListener.onClosed();
			}
		}
	}

	/** The shadow strip is padding on the layer's inner side: left when stuck right, top when stuck to the bottom. */
	private void updateShadowPadding() {
		setPadding(mStickTo == STICK_TO_RIGHT ? mShadowWidth : 0, mStickTo == STICK_TO_BOTTOM ? mShadowWidth : 0, 0, 0);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int left = getPaddingLeft(), top = getPaddingTop();
		if (mShadow != null && left + top > 0) {
			mShadow.setBounds(0, 0, left > 0 ? left : getWidth(), top > 0 ? top : getHeight());
			mShadow.draw(canvas);
		}
	}
}
