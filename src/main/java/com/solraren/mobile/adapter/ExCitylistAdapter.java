/*
 * Backs a two-level expandable list in which provinces are the groups and each province's cities
 * are its children. Both come from DictUtil once, in the constructor: a province list and a map
 * from province id to that province's city list. Every child call first takes the province at the
 * group position and then looks up its cities by id. Each province id must therefore have an entry
 * in the map, or the lookup returns null and the call throws. Rows reuse a holder kept in the view
 * tag, and the checkboxes in both row layouts are hidden, so no check state is shown.
 */
package com.solraren.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.solraren.dict.DictUtil;
import com.solraren.dict.bean.City;
import com.solraren.dict.bean.Province;
import com.solraren.mobile.R;

import java.util.List;
import java.util.Map;

/**
 * @todo 城市列表Adapter
 *
 */
public class ExCitylistAdapter extends BaseExpandableListAdapter {

	private Context ctx;

	private List<Province> ProvinceList;
	private Map<String, List<City>> CityList;
	/**
	 * The holder fields are overwritten by each getView call, so they only mean something within
	 * the call that set them.
	 */
	private ExlistViewHolder holder;
	private ExlistViewHolderGroup holderGroup;

	public ExCitylistAdapter(Context ctx) {
		this.ctx = ctx;
		this.ProvinceList = DictUtil.getProvince();
		this.CityList = DictUtil.getCity();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		Province province = ProvinceList.get(groupPosition);

		// 省份id对应的城市列表
		List<City> citys = CityList.get(province.getId());

		return citys.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions within the group, so the same id repeats across provinces;
		// hasStableIds returns false to match.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {

		Province province = ProvinceList.get(groupPosition);

		// 省份id对应的城市列表
		List<City> citys = CityList.get(province.getId());

		final City city = citys.get(childPosition);

		if (convertView == null) {

			convertView = LayoutInflater.from(ctx).inflate(R.layout.exlist_item_child, null);
			holder = new ExlistViewHolder();

			holder.listview_item_text_title = (TextView) convertView.findViewById(R.id.listview_item_text_title);
			holder.listview_item_checkbox = (CheckBox) convertView.findViewById(R.id.listview_item_checkbox);

			// A city row hides its checkbox and shifts the title 40 pixels to the right, indenting
			// it under its province.
			holder.listview_item_checkbox.setVisibility(View.GONE);
			holder.listview_item_text_title.setPadding(40, 10, 10, 10);

			convertView.setTag(holder);
		} else {
			holder = (ExlistViewHolder) convertView.getTag();

		}
		holder.listview_item_text_title.setText(city.getName());

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		Province province = ProvinceList.get(groupPosition);

		// 省份id对应的城市列表
		List<City> citys = CityList.get(province.getId());

		return citys.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return ProvinceList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return ProvinceList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		final Province province = ProvinceList.get(groupPosition);

		if (convertView == null) {

			convertView = LayoutInflater.from(ctx).inflate(R.layout.exlist_item, null);
			holderGroup = new ExlistViewHolderGroup();

			holderGroup.listview_item_text_title = (TextView) convertView.findViewById(R.id.listview_item_text_title);
			holderGroup.listview_item_imgview = (ImageView) convertView.findViewById(R.id.listview_item_imgview);
			holderGroup.listview_item_checkbox = (CheckBox) convertView.findViewById(R.id.listview_item_checkbox);
			holderGroup.listview_item_checkbox.setVisibility(View.GONE);

			// A province whose id equals "0000" has its image hidden; other provinces keep it.
			if (province.getId().equals("0000")) {
				holderGroup.listview_item_imgview.setVisibility(View.GONE);
			}

			convertView.setTag(holderGroup);
		} else {
			holderGroup = (ExlistViewHolderGroup) convertView.getTag();

		}
		holderGroup.listview_item_text_title.setText(province.getName());

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets clicks on any city row be delivered as child clicks.
		return true;
	}

}
