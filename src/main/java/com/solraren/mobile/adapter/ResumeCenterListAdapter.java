/*
 * Shows the given resumes, one row per entry, with each resume's name as the row text. The list is
 * kept by reference and read on every call. Each row's views are cached in a holder stored in the
 * view tag, and only the name view gets text.
 */
package com.solraren.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solraren.bean.Resume;
import com.solraren.mobile.R;

import java.util.List;

public class ResumeCenterListAdapter extends BaseAdapter {

	private Context ctx;
	private List<Resume> resumes;

	public ResumeCenterListAdapter(Context ctx, List<Resume> resumes) {
		this.ctx = ctx;
		this.resumes = resumes;
	}

	@Override
	public int getCount() {
		return resumes.size();
	}

	@Override
	public Object getItem(int position) {
		return resumes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is its position, so it changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final Resume resume = resumes.get(position);

		ResumeCenterListHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.activity_resumecenter_list_item, null);

			holder = new ResumeCenterListHolder();
			holder.resumeName = (TextView) convertView.findViewById(R.id.resumeName);
			holder.resumeStutsText = (TextView) convertView.findViewById(R.id.resumeName);

			convertView.setTag(holder);

		} else {
			holder = (ResumeCenterListHolder) convertView.getTag();

		}

		holder.resumeName.setText(resume.getName());

		return convertView;
	}

}
