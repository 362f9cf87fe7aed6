/*
 * Caches one row's title, image and checkbox views; the city and job-class child rows leave the
 * image unset.
 */
package com.solraren.mobile.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * @todo 列表项holder
 *
 */
public class ExlistViewHolder {

	public TextView listview_item_text_title;// 标题
	public ImageView listview_item_imgview;// 图片
	public CheckBox listview_item_checkbox;// 多选框
}
