/*
 * Caches the views of a job row. The search-result adapter fills every field, while the other-job
 * adapter leaves the checkbox and company name unset.
 */
package com.solraren.mobile.adapter;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * @todo 搜索结果的holder
 * 
 */
public class JobSearchResultViewHolder {
	public LinearLayout search_result_content;
	public TextView jobCity;// 工作地
	public TextView name;// 职位
	public TextView releaseDate;// 发布时间
	public TextView corporationName;

	public CheckBox checkbox;

}
