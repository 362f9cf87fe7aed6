package com.solraren.widget.slideexpandablelist;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solraren.mobile.R;

/**
 * A list whose rows each have a toggle (id expandable_toggle_button) that shows or hides the row's
 * expandable part (id expandable); one row is open at a time, the others' parts are GONE. A click
 * on one of the action button ids reaches the OnActionClickListener with the row and its position.
 */
public class ActionSlideExpandableListView extends ListView {

	public interface OnActionClickListener {
		void onClick(View itemView, View clickedView, int position);
	}

	private OnActionClickListener mListener;
	private int[] mButtonIds = {};
	private int mOpenPosition = -1;

	private final OnClickListener mToggleClick = v -> {
		int position = getPositionForView(v);
		mOpenPosition = position == mOpenPosition ? -1 : position;
		bindVisibleRows();
	};

	private final OnClickListener mActionClick = v -> {
		int position = getPositionForView(v);
		if (mListener != null && position != INVALID_POSITION) {
			mListener.onClick(getChildAt(position - getFirstVisiblePosition()), v, position);
		}
	};

	public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mOpenPosition = -1;
		super.setAdapter(adapter == null ? null : new RowBinder(adapter));
	}

	public void setItemActionListener(OnActionClickListener listener, int... buttonIds) {
		mListener = listener;
		mButtonIds = buttonIds;
		bindVisibleRows();
	}

	private void bindVisibleRows() {
		for (int i = 0; i < getChildCount(); i++) {
			bindRow(getChildAt(i), getFirstVisiblePosition() + i);
		}
	}

	private void bindRow(View row, int position) {
		View part = row.findViewById(R.id.expandable);
		View toggle = row.findViewById(R.id.expandable_toggle_button);
		if (part != null) {
			part.setVisibility(position == mOpenPosition ? VISIBLE : GONE);
		}
		if (toggle != null) {
			toggle.setOnClickListener(mToggleClick);
		}
		for (int id : mButtonIds) {
			View button = row.findViewById(id);
			if (button != null) {
				button.setOnClickListener(mActionClick);
			}
		}
	}

	/** Passes the app's adapter through, binding toggle, expandable part and buttons of each row. */
	private class RowBinder extends BaseAdapter {
		private final ListAdapter mAdapter;

		RowBinder(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = mAdapter.getView(position, convertView, parent);
			bindRow(row, position);
			return row;
		}
	}
}
