/*
 * Shows a list of ResumeBeReaded records, one row per record, with the corporation name and the
 * date part of the release date. The list is kept by reference and read on every call, so it must
 * not be null, and later changes appear only when the list view asks for rows again. A new row is
 * inflated once, its two text views are cached in a holder stored as the view tag, and recycled
 * rows reuse that holder.
 */
package com.solraren.mobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solraren.bean.ResumeBeReaded;
import com.solraren.mobile.R;

import java.util.List;

/**
 * @todo 简历被浏览列表adapter
 *
 */
public class BereadListAdapter extends BaseAdapter {

	private Context ctx;
	private List<ResumeBeReaded> bereadList;

	public BereadListAdapter(Context ctx, List<ResumeBeReaded> bereadList) {
		this.ctx = ctx;
		this.bereadList = bereadList;
	}

	@Override
	public int getCount() {
		return bereadList.size();
	}

	@Override
	public Object getItem(int position) {
		return bereadList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow an item if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ResumeBeReaded read = bereadList.get(position);

		SendRecordViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.activity_beread_item, null);

			holder = new SendRecordViewHolder();
			holder.apply_company_name = (TextView) convertView.findViewById(R.id.apply_company_name);
			// 投递日期
			holder.apply_job_senddate = (TextView) convertView.findViewById(R.id.apply_job_senddate);

			convertView.setTag(holder);

		} else {
			holder = (SendRecordViewHolder) convertView.getTag();

		}

		holder.apply_company_name.setText(read.getCorporationName());
		// The release date must be non-null and at least 10 characters long, or substring throws;
		// only the date part (the first 10 characters) is shown.
		holder.apply_job_senddate.setText(TextUtils.substring(read.getReleaseDate(), 0, 10));

		return convertView;
	}

}
