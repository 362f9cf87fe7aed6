/*
 * Groups six public TextView fields that other code fills in and reads; the class has no behavior
 * of its own.
 */
package com.solraren.mobile.adapter;

import android.widget.TextView;

public class SendRecordViewHolder
{
	public TextView apply_company_name;
	public TextView apply_job_name;
	public TextView apply_job_issuedate;
	public TextView apply_job_area;
	public TextView apply_job_senddate;
	public TextView apply_job_applynum;
}
