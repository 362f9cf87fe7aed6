package com.solraren.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solraren.widget.pulltorefresh.lib.EmptyViewMethodAccessor;

/**
 * Pull to refresh over a ListView whose one header row is the loading view, so item positions
 * start at 1. Scrolling so that the last row comes into view (a scroll, not a layout pass) counts
 * as a pull up: in PULL_FROM_END or BOTH, when not refreshing, it calls onPullUpToRefresh, once
 * for each list length until the list is scrolled away from the end.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		return new InternalListView(context);
	}

	@Override
	protected void addLoadingView(ListView refreshableView, View loading) {
		refreshableView.addHeaderView(loading, null, false);
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView list = getRefreshableView();
		View first = list.getChildAt(0);
		return first == null || (list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView list = getRefreshableView();
		View last = list.getChildAt(list.getChildCount() - 1);
		return last == null || (list.getLastVisiblePosition() >= list.getCount() - 1
				&& last.getBottom() <= list.getHeight() - list.getPaddingBottom());
	}

	private class InternalListView extends ListView implements EmptyViewMethodAccessor, AbsListView.OnScrollListener {
		private boolean mInLayout;
		private int mPulledAtCount = -1;

		InternalListView(Context context) {
			super(context);
			setOnScrollListener(this);
		}

		@Override
		protected void layoutChildren() {
			mInLayout = true;
			try {
				super.layoutChildren();
			} finally {
				mInLayout = false;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			boolean atEnd = totalItemCount > getHeaderViewsCount() && firstVisibleItem + visibleItemCount >= totalItemCount;
			if (!atEnd) {
				mPulledAtCount = -1;
			} else if (!mInLayout && totalItemCount != mPulledAtCount) {
				mPulledAtCount = totalItemCount;
				pulledToEnd();
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
	}
}
