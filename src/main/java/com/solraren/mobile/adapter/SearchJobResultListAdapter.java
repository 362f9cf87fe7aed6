/*
 * Shows job search results with city, name, release date and company, and lets the user tick rows.
 * Ticks are recorded as job ids in the public job_select list, which starts empty for each
 * adapter. Each bind sets the checkbox from that list and installs a click listener that toggles
 * the id. Keeping the state by id rather than in the views matters because rows are recycled, and
 * a reused row would otherwise show the previous job's tick.
 */
package com.solraren.mobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solraren.bean.JobBase;
import com.solraren.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @todo 搜索结果adapter
 * 
 */
public class SearchJobResultListAdapter extends BaseAdapter {

	private Context ctx;
	private List<JobBase> jobBaseList;
	// 选择的职位id存储
	public List<String> job_select;

	public SearchJobResultListAdapter(Context ctx, List<JobBase> jobBaseList) {
		this.ctx = ctx;
		this.jobBaseList = jobBaseList;
		job_select = new ArrayList<String>();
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
			convertView = LayoutInflater.from(ctx).inflate(R.layout.activity_searchjob_resultlist_item, null);

			holder = new JobSearchResultViewHolder();
			// 选择控件
			holder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
			
			holder.search_result_content = (LinearLayout) convertView.findViewById(R.id.search_result_content);

			holder.jobCity = (TextView) convertView.findViewById(R.id.jobCity);// 所在地区
			holder.name = (TextView) convertView.findViewById(R.id.name); // 职位名称
			holder.releaseDate = (TextView) convertView.findViewById(R.id.releaseDate);// 职位发布时间
			holder.corporationName = (TextView) convertView.findViewById(R.id.corporationName);// 公司名称

			convertView.setTag(holder);

		} else {
			holder = (JobSearchResultViewHolder) convertView.getTag();

		}

		holder.jobCity.setText(job.getJobCity());

		holder.name.setText(job.getName());

		// 发布时间可能带有时刻, 只截取日期部分;兼容老版本
		// The date must be non-null and at least 10 characters long, or substring throws.
		holder.releaseDate.setText(TextUtils.substring(job.getReleaseDate(), 0, 10));
		holder.corporationName.setText(job.getCorporationName());
		
		
		// 初始化选择结果
		holder.checkbox.setChecked(job_select.contains(job.getId()));
		
		// 设置结果选择监听
		holder.checkbox.setOnClickListener(new View.OnClickListener() {
			
			// The listener is replaced on each bind and holds the job of that bind, so a recycled
			// row toggles its current job. The CheckBox flips its own checked state on click, and
			// this method keeps the list in step with it.
			@Override
			public void onClick(View v) {

				// 已经选择则移除
				if (job_select.contains(job.getId())) {
					job_select.remove(job.getId());
				}else {
					// An id is added only when absent, so the list holds no duplicates, and the
					// remove above drops its single copy.
					job_select.add(job.getId());
				}
			}
		});
		

		return convertView;
	}

}
