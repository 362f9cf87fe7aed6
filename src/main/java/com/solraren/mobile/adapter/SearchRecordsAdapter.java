/*
 * Shows saved job searches, one row per JobSearch, with its keyword, job class name and city name.
 * Keyword and job class are optional: a row shows each one only when its value is non-empty and
 * hides it otherwise, while the city is always shown. Views are cached in a holder stored in the
 * view tag, so every bind sets visibility both ways.
 */
package com.solraren.mobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solraren.bean.JobSearch;
import com.solraren.mobile.R;

import java.util.List;

/**
 * @todo 搜索记录adapter
 * 
 */
public class SearchRecordsAdapter extends BaseAdapter {

	private Context ctx;
	private List<JobSearch> record_list;

	public SearchRecordsAdapter(Context ctx, List<JobSearch> record_list) {
		this.ctx = ctx;
		this.record_list = record_list;
	}

	@Override
	public int getCount() {
		return record_list.size();
	}

	@Override
	public Object getItem(int position) {
		return record_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final JobSearch record = record_list.get(position);

		SearchRecordViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.activity_searchjob_records_item, null);

			holder = new SearchRecordViewHolder();

			holder.keyword = (TextView) convertView.findViewById(R.id.keyword);
			holder.jobclass = (TextView) convertView.findViewById(R.id.jobclass);
			holder.city = (TextView) convertView.findViewById(R.id.city);

			convertView.setTag(holder);

		} else {
			holder = (SearchRecordViewHolder) convertView.getTag();

		}

		// 复用的行需重新隐藏无内容的项
		if (!TextUtils.isEmpty(record.getKeyWord())) {
			// TextUtils.isEmpty treats null and an empty string alike, so both hide the keyword.
			holder.keyword.setText(record.getKeyWord());
			holder.keyword.setVisibility(View.VISIBLE);
		} else {
			holder.keyword.setVisibility(View.GONE);
		}

		// Visibility is decided by the job class value, while the text shown comes from the job
		// class name.
		if (!TextUtils.isEmpty(record.getJobClass())) {
			holder.jobclass.setText(record.getJobClassName());
			holder.jobclass.setVisibility(View.VISIBLE);
		} else {
			holder.jobclass.setVisibility(View.GONE);
		}

		holder.city.setText(record.getJobCityName());
		holder.city.setVisibility(View.VISIBLE);

		return convertView;
	}

}
