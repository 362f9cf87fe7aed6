/*
 * Lists the release-date choices that DictUtil returns, loaded once in the constructor, and shows
 * only each entry's name. It uses the group row layout of the expandable lists but hides both its
 * checkbox and its image, so each row is plain text. Views are cached in a holder stored as the
 * row's tag and reused when the list recycles a row.
 */
package com.solraren.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.solraren.dict.DictUtil;
import com.solraren.dict.bean.ReleaseDate;
import com.solraren.mobile.R;

import java.util.List;

/**
 * @todo 发布时间列表Adapter
 *
 */
public class ReleaseDatelistAdapter extends BaseAdapter {

	private Context ctx;
	private List<ReleaseDate> releaseDateList;

	public ReleaseDatelistAdapter(Context ctx) {
		this.ctx = ctx;
		this.releaseDateList = DictUtil.getReleaseddata();
	}

	@Override
	public int getCount() {
		return releaseDateList.size();
	}

	@Override
	public Object getItem(int position) {
		return releaseDateList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ReleaseDate releaseDate = releaseDateList.get(position);

		ExlistViewHolder holder;
		if (convertView == null) {

			convertView = LayoutInflater.from(ctx).inflate(R.layout.exlist_item, null);
			holder = new ExlistViewHolder();

			holder.listview_item_text_title = (TextView) convertView.findViewById(R.id.listview_item_text_title);
			holder.listview_item_checkbox = (CheckBox) convertView.findViewById(R.id.listview_item_checkbox);

			// Hiding the checkbox and image only when the row is inflated is enough, since no
			// later call in this adapter makes them visible again.
			holder.listview_item_checkbox.setVisibility(View.GONE);

			holder.listview_item_imgview = (ImageView) convertView.findViewById(R.id.listview_item_imgview);
			holder.listview_item_imgview.setVisibility(View.GONE);

			convertView.setTag(holder);
		} else {
			holder = (ExlistViewHolder) convertView.getTag();

		}
		holder.listview_item_text_title.setText(releaseDate.getName());

		return convertView;
	}

}
