/*
 * Shows delivery records, one DeliverInfo per row, with the job name, the company name and a
 * labelled delivery date. Rows are inflated once, and their text views are cached in a holder kept
 * as the view tag; recycled rows reuse that holder. Each bind writes the three shown fields
 * afresh, so a reused row never keeps the previous record's text.
 */
package com.solraren.mobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solraren.bean.DeliverInfo;
import com.solraren.mobile.R;

import java.util.List;

/**
 * @todo 投递记录adapter
 * 
 */
public class SendRecordListAdapter extends BaseAdapter {

	private Context ctx;
	private List<DeliverInfo> sendRecordList;

	public SendRecordListAdapter(Context ctx, List<DeliverInfo> sendRecordList) {
		this.ctx = ctx;
		// The list is kept by reference, so it must be non-null, and later changes appear once the
		// list view asks for rows again.
		this.sendRecordList = sendRecordList;
	}

	@Override
	public int getCount() {
		return sendRecordList.size();
	}

	@Override
	public Object getItem(int position) {
		return sendRecordList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id equals the position, which is enough for a list that does not report stable ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final DeliverInfo job = sendRecordList.get(position);

		SendRecordViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.activity_sendrecord_item, null);

			holder = new SendRecordViewHolder();

			// 区域
			holder.apply_job_area = (TextView) convertView.findViewById(R.id.apply_job_area);
			// 尚在招聘,停止招聘
			holder.apply_job_issuedate = (TextView) convertView.findViewById(R.id.apply_job_issuedate);
			// 职位内容
			holder.apply_job_name = (TextView) convertView.findViewById(R.id.apply_job_name);
			// 公司名称
			holder.apply_company_name = (TextView) convertView.findViewById(R.id.apply_company_name);
			// 投递日期
			holder.apply_job_senddate = (TextView) convertView.findViewById(R.id.apply_job_senddate);
			// 申请投递人数
			holder.apply_job_applynum = (TextView) convertView.findViewById(R.id.apply_job_applynum);

			convertView.setTag(holder);

		} else {
			holder = (SendRecordViewHolder) convertView.getTag();

		}

		holder.apply_job_name.setText(job.getName());
		holder.apply_company_name.setText(job.getCorporationName());
		// The deliver time must be non-null and at least 10 characters long, or substring throws;
		// its date part (the first 10 characters) follows the label.
		holder.apply_job_senddate.setText("投递日期:" + TextUtils.substring(job.getDeliverTime(), 0, 10));

		return convertView;
	}

}
