/*
 * Shows a list of JobBase entries with each job's city, name and release date. It uses the same
 * holder type as the search results, but without a checkbox or company name. The job list is kept
 * by reference and read on each call. A row's views are looked up once when it is inflated and
 * then reused through the holder in the view tag.
 */
package com.solraren.mobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solraren.bean.JobBase;
import com.solraren.mobile.R;

import java.util.List;

/**
 * @todo 其他职位列表Adapter
 *
 */
public class OtherJobListAdapter extends BaseAdapter {

	private Context ctx;
	private List<JobBase> jobBaseList;

	public OtherJobListAdapter(Context ctx, List<JobBase> jobBaseList) {
		this.ctx = ctx;
		this.jobBaseList = jobBaseList;
	}

	@Override
	public int getCount() {
		return jobBaseList.size();
	}

	@Override
	public Object getItem(int position) {
		return jobBaseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final JobBase job = jobBaseList.get(position);

		JobSearchResultViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.activity_otherjob_list_item, null);

			holder = new JobSearchResultViewHolder();
			holder.search_result_content = (LinearLayout) convertView.findViewById(R.id.search_result_content);

			holder.jobCity = (TextView) convertView.findViewById(R.id.jobCity);// 所在地区
			holder.name = (TextView) convertView.findViewById(R.id.name); // 职位名称
			holder.releaseDate = (TextView) convertView.findViewById(R.id.releaseDate);// 职位发布时间

			convertView.setTag(holder);

		} else {
			holder = (JobSearchResultViewHolder) convertView.getTag();

		}

		holder.jobCity.setText(job.getJobCity());

		holder.name.setText(job.getName());

		// Only the first 10 characters of the release date are shown; the date must be non-null
		// and at least that long, or the call throws.
		holder.releaseDate.setText(TextUtils.substring(job.getReleaseDate(), 0, 10));

		return convertView;
	}

}
