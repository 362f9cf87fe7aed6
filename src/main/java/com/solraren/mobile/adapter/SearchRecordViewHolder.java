package com.solraren.mobile.adapter;

import android.widget.TextView;

/**
 * @todo 搜索记录-holder
 * 
 */
public class SearchRecordViewHolder {

	// 关键字
	public TextView keyword;
	// 职位类别
	public TextView jobclass;
	// 城市
	public TextView city;

}
