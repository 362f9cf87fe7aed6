/*
 * Backs an expandable list of job classes: big classes from DictUtil are the groups, and the small
 * classes mapped to each big-class id are the children. The caller passes the list of already
 * selected small classes. That list is kept by reference, not copied, and each child row's
 * checkbox is set from it whenever the row is bound. The adapter never changes the list, so the
 * caller must update it and have the rows rebound for the checks to change. Row views are recycled
 * through holders stored in the view tag.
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
import com.solraren.dict.bean.Jobbigclass;
import com.solraren.dict.bean.Jobsmallclass;
import com.solraren.mobile.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @todo 职位类别列表Adapter
 *
 */
public class ExJobclasslistAdapter extends BaseExpandableListAdapter {

	private Context ctx;
	// 所有的大职位类
	private List<Jobbigclass> jobbigclass;

	// 二层大类关联列表
	private Map<String, List<Jobsmallclass>> jobsmallclass;

	// 已经设置的职位类
	// 所有 已经选择的职位类别信息
	private ArrayList<Jobsmallclass> selectedJobclass;
	/**
	 * These shared holder fields are reassigned on every getView call and only hold the row
	 * currently being bound.
	 */
	private ExlistViewHolder holder;
	private ExlistViewHolderGroup holderGroup;

	public ExJobclasslistAdapter(Context ctx, ArrayList<Jobsmallclass> selectedJobclass) {
		this.ctx = ctx;
		this.jobbigclass = DictUtil.getJob_big_class();
		this.jobsmallclass = DictUtil.getJob_small_class_by_id();
		this.selectedJobclass = selectedJobclass;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		Jobbigclass bigclass = jobbigclass.get(groupPosition);
		// Each big-class id must have an entry in the map; a missing one yields null and the call
		// throws.
		List<Jobsmallclass> smallclassList = jobsmallclass.get(bigclass.getId());
		return smallclassList.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {

		Jobbigclass bigclass = jobbigclass.get(groupPosition);
		List<Jobsmallclass> smallclassList = jobsmallclass.get(bigclass.getId());

		final Jobsmallclass smallclass = smallclassList.get(childPosition);

		if (convertView == null) {

			convertView = LayoutInflater.from(ctx).inflate(R.layout.exlist_item_child, null);
			holder = new ExlistViewHolder();
			holder.listview_item_text_title = (TextView) convertView.findViewById(R.id.listview_item_text_title);
			holder.listview_item_checkbox = (CheckBox) convertView.findViewById(R.id.listview_item_checkbox);
			// Child rows keep their checkbox visible, unlike the group rows, and use a 10-pixel
			// padding on every side.
			holder.listview_item_text_title.setPadding(10, 10, 10, 10);
			convertView.setTag(holder);
		} else {
			holder = (ExlistViewHolder) convertView.getTag();

		}

		// contains compares with equals, so the match depends on how Jobsmallclass defines
		// equality. The check is set on every bind because a recycled row still carries the
		// previous item's state.
		boolean checked = selectedJobclass.contains(smallclass);
		holder.listview_item_checkbox.setChecked(checked);

		holder.listview_item_text_title.setText(smallclass.getName());

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		Jobbigclass bigclass = jobbigclass.get(groupPosition);
		List<Jobsmallclass> smallclassList = jobsmallclass.get(bigclass.getId());

		return smallclassList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return jobbigclass.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return jobbigclass.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		final Jobbigclass bigclass = jobbigclass.get(groupPosition);
		if (convertView == null) {

			convertView = LayoutInflater.from(ctx).inflate(R.layout.exlist_item, null);
			holderGroup = new ExlistViewHolderGroup();

			holderGroup.listview_item_text_title = (TextView) convertView.findViewById(R.id.listview_item_text_title);
			holderGroup.listview_item_imgview = (ImageView) convertView.findViewById(R.id.listview_item_imgview);
			holderGroup.listview_item_checkbox = (CheckBox) convertView.findViewById(R.id.listview_item_checkbox);
			// Group rows hide their checkbox, so only children can show a selection.
			holderGroup.listview_item_checkbox.setVisibility(View.GONE);

			convertView.setTag(holderGroup);
		} else {
			holderGroup = (ExlistViewHolderGroup) convertView.getTag();

		}
		holderGroup.listview_item_text_title.setText(bigclass.getName());

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
