/*
 * Caches a group row's title, image and checkbox views; the expandable adapters fill all three.
 */
package com.solraren.mobile.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class ExlistViewHolderGroup {

	public TextView listview_item_text_title;// 标题
	public ImageView listview_item_imgview;// 图片
	public CheckBox listview_item_checkbox;// 多选框
}
