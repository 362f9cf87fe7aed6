/*
 * Caches a resume row's name and status text views.
 */
package com.solraren.mobile.adapter;

import android.widget.TextView;

public class ResumeCenterListHolder {
	
	// 简历名称
	public TextView resumeName;
	
	// 简历状态
	public TextView resumeStutsText;
}
