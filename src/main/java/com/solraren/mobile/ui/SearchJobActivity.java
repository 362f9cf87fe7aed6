/*
 * Job search screen where the user types a keyword and picks a region, up to MAX job categories
 * and a release date, then opens a result list. Each picker panel is inflated fresh into one
 * right-side SlidingLayer when its field is tapped, and is removed again when the layer closes.
 * The panels write the chosen values into shared fields (selectCity, selectedJobclass,
 * selectedReleaseDate) and update the matching summary TextViews. initDefaultValue seeds these
 * fields and starts locating the current city when mapHelper has none. A search builds a JobSearch
 * from the fields, stores it through dbHelper, redraws the recent-records list and starts
 * SearchJobResultListActivity.
 */
package com.solraren.mobile.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solraren.api.baidu.BaiduMapHelperCallBack;
import com.solraren.bean.JobSearch;
import com.solraren.dict.DictUtil;
import com.solraren.dict.bean.City;
import com.solraren.dict.bean.Jobbigclass;
import com.solraren.dict.bean.Jobsmallclass;
import com.solraren.dict.bean.ReleaseDate;
import com.solraren.mobile.R;
import com.solraren.mobile.adapter.ExCitylistAdapter;
import com.solraren.mobile.adapter.ExJobclasslistAdapter;
import com.solraren.mobile.adapter.ExlistViewHolder;
import com.solraren.mobile.adapter.ReleaseDatelistAdapter;
import com.solraren.mobile.ui.base.BaseActivity;
import com.solraren.util.AndroidUtil;
import com.solraren.util.ToastUtil;
import com.solraren.widget.slidinglayer.SlidingLayer;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: SearchJobActivity
 * @Description: 职位搜索
 */
public class SearchJobActivity extends BaseActivity {

	@ViewInject(R.id.backButtonText)
	private TextView backButtonText;

	/**
	 * 头部 标题
	 */
	@ViewInject(R.id.titleText)
	private TextView titleText;

	/**
	 * 头部 右侧 按钮文字
	 */
	@ViewInject(R.id.actionButtonText)
	private TextView actionButtonText;

	/**
	 * 关键字
	 */
	@ViewInject(R.id.et_key)
	private EditText et_key;

	/**
	 * 地区
	 */
	@ViewInject(R.id.diqu)
	private TextView diqu;

	/**
	 * 职位类别
	 */
	@ViewInject(R.id.jobclass)
	private TextView jobclass;

	/**
	 * 更新时间
	 */
	@ViewInject(R.id.updatetime)
	private TextView updatetime;

	/**
	 * 右侧滑动布局
	 */
	private SlidingLayer right_sliding_layer;

	/**
	 * Assigned in onCreate; every panel builder inflates through it, so it must be set before any
	 * field is tapped.
	 */
	private LayoutInflater mInflater;

	/**
	 * 当前城市
	 */
	City curCity;

	/**
	 * 点击当前城市的布局
	 */
	LinearLayout curCityBtn;

	/**
	 * 顶部当前城市名称
	 */
	TextView curCityName;

	/**
	 * 城市列表
	 */
	ExpandableListView citylistView;

	/**
	 * 所选择的城市
	 */
	private City selectCity;

	/**
	 * 职位分类列表
	 */
	ExpandableListView jobclasslistView;

	/**
	 * 已经选择的类别
	 */
	private ArrayList<Jobsmallclass> selectedJobclass;

	/**
	 * 最多选几个
	 */
	private int MAX = 5;

	/**
	 * 显示已经选择的类别的
	 */
	private TextView selected_count;

	/**
	 * Holds one chip per chosen category; it belongs to the job-class panel, so it is reassigned
	 * each time that panel is rebuilt.
	 */
	private LinearLayout selected_show;

	/**
	 * 显示发布时间
	 */
	ReleaseDatelistAdapter releaseDatelistAdapter;

	/**
	 * Starts as the first dictionary entry in initDefaultValue and is replaced whenever a row of
	 * the release-date panel is tapped.
	 */
	private ReleaseDate selectedReleaseDate;

	/**
	 * 跳转到地图搜索
	 * 
	 * @param v
	 */
	@OnClick(R.id.actionButtonText)
	public void openMapSearch(View v) {
		Intent intent = new Intent(this, SearchJobMapActivity.class);
		startActivity(intent);
	}

	/**
	 * Filled by showSearchRecords from dbHelper each time the recent records are redrawn.
	 */
	private List<JobSearch> recordList;

	/**
	 * 返回键
	 * 
	 * @param v
	 */
	@OnClick(R.id.backButton)
	public void goBack(View v) {
		this.scrollToFinishActivity();
	}

	/**
	 * adapter
	 */
	ExJobclasslistAdapter jobclassAdapter;

	/**
	 * The tapped position is used directly as an index into DictUtil.getReleaseddata(), so the
	 * adapter's rows are expected in that list's order.
	 */
	private View getReleaseDateSelectView() {
		View releaseDateView = mInflater.inflate(
				R.layout.sliding_exlist_date, null);
		ListView releasedata_list = (ListView) releaseDateView
				.findViewById(R.id.releasedata_list);
		releaseDatelistAdapter = new ReleaseDatelistAdapter(SearchJobActivity.this);
		releasedata_list.setAdapter(releaseDatelistAdapter);
		releasedata_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectedReleaseDate = DictUtil.getReleaseddata().get(position);
				updatetime.setText(selectedReleaseDate.getName());
				right_sliding_layer.closeLayer(true);
			}
		});
		return releaseDateView;
	}

	/**
	 * 右侧的工作类别
	 * 
	 * @return
	 */
	private View getJobclassSelectView() {
		// Created once and kept across panel rebuilds, so earlier picks survive reopening; the
		// same list instance is handed to the adapter below.
		if (selectedJobclass == null) {
			selectedJobclass = new ArrayList<Jobsmallclass>();
		}
		View jobclassExlist = mInflater.inflate(
				R.layout.sliding_exlist_jobclass, null);

		selected_count = (TextView) jobclassExlist
				.findViewById(R.id.selected_count);

		selected_show = (LinearLayout) jobclassExlist
				.findViewById(R.id.selected_show);
		// Shows the count against the limit, e.g. two picks give "2/5".
		selected_count.setText(selectedJobclass.size() + "/" + MAX);

		select_jobclass_save = (LinearLayout) jobclassExlist
				.findViewById(R.id.select_jobclass_save);

		// Only closes the layer: each pick is already applied to selectedJobclass when its row is
		// tapped.
		select_jobclass_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				right_sliding_layer.closeLayer(true);

			}
		});

		jobclasslistView = (ExpandableListView) jobclassExlist
				.findViewById(R.id.jobclasslist);
		jobclassAdapter = new ExJobclasslistAdapter(this, selectedJobclass);
		jobclasslistView.setAdapter(jobclassAdapter);
		jobclasslistView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						// groupPosition indexes the big-class list, and that class's id keys the
						// small-class map in which childPosition picks the item.
						Jobbigclass bigclass = DictUtil.getJob_big_class()
								.get(groupPosition);
						Jobsmallclass smallclass = DictUtil
								.getJob_small_class_by_id().get(
										bigclass.getId()).get(childPosition);
						// The row's checkbox is read from its ExlistViewHolder tag, so the adapter
						// must set that tag on each child view.
						ExlistViewHolder child = (ExlistViewHolder) v.getTag();
						changeSelectStuts(child.listview_item_checkbox,
								smallclass);
						return false;
					}
				});
		showSelectClass();
		return jobclassExlist;
	}

	/**
	 * Decides from the checkbox state, not list membership: a checked box removes the class, while
	 * an unchecked box adds it unless MAX items are already chosen. With five chosen, tapping a
	 * sixth shows the toast "最多选择5个类别" and returns before the chips, label or box change.
	 */
	private void changeSelectStuts(CheckBox checkbox, Jobsmallclass smallclass) {
		boolean curStuts = checkbox.isChecked();
		if (curStuts) {
			// 当前是选中状态，切换成非选中状态
			if (selectedJobclass.contains(smallclass)) {
				selectedJobclass.remove(smallclass);
			}
		} else {
			// 非选中状态，切换成选中状态
			if (selectedJobclass.size() >= MAX) {
				ToastUtil.showShort(this, "最多选择" + MAX + "个类别");
				return;
			}
			if (!selectedJobclass.contains(smallclass)) {
				selectedJobclass.add(smallclass);
			}
		}
		showSelectClass();
		notifySelectChange();
		// Flipped only after the list is updated; the early return above skips it, so a rejected
		// pick stays unchecked.
		checkbox.toggle();
	}

	/**
	 * 通知职位选择改变
	 */
	private void notifySelectChange() {
		// Refreshes the counter and the jobclass label, joining names with commas, e.g. picks A
		// and B give "A,B"; an empty list shows "全部". getSearchResult later copies this label into
		// the search as the class name.
		int size = selectedJobclass.size();
		selected_count.setText(size + "/" + MAX);
		if (!selectedJobclass.isEmpty()) {
			StringBuffer jobclasstext = new StringBuffer();
			for (int i = 0; i < size; i++) {
				jobclasstext.append(selectedJobclass.get(i).getName());
				if (i != size - 1) {
					jobclasstext.append(',');
				}
			}
			jobclass.setText(jobclasstext.toString());
		} else {
			jobclass.setText("全部");
		}
	}

	/**
	 * 显示已经选择的类别
	 */
	private void showSelectClass() {
		// Rebuilds the chips from scratch so they always mirror selectedJobclass. Tapping a chip
		// removes it from both the container and the list, then redraws the label and the adapter,
		// which holds the same list.
		selected_show.removeAllViews();
		for (final Jobsmallclass smallclass : selectedJobclass) {
			final View child = mInflater.inflate(R.layout.jobclass_selected_item,
					null);
			TextView childInfo = (TextView) child
					.findViewById(R.id.job_select_text);
			childInfo.setText(smallclass.getName());
			selected_show.addView(child);
			child.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selected_show.removeView(child);
					selectedJobclass.remove(smallclass);
					notifySelectChange();
					jobclassAdapter.notifyDataSetChanged();
				}
			});
		}
	}

	private LinearLayout select_jobclass_save;

	/** 地区选择 */
	private View getDiquSelectView() {
		// Region panel: a row for the current city on top, then provinces whose children are
		// cities.
		View diquExlist = mInflater.inflate(R.layout.sliding_exlist_city, null);

		curCityBtn = (LinearLayout) diquExlist.findViewById(R.id.curCityBtn);

		curCityBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// curCity becomes null when the located name has no dictionary match. Until
				// location finishes, it is the "定位中..." placeholder with an empty id, which
				// cannot be picked here.
				if (curCity != null && !TextUtils.isEmpty(curCity.getId())) {
					selectCity = curCity;
					diqu.setText(curCity.getName());
					right_sliding_layer.closeLayer(true);
				}
			}
		});

		curCityName = (TextView) diquExlist.findViewById(R.id.curCityName);
		// setPadding takes pixel values.
		curCityName.setPadding(40, 10, 10, 10);
		if (curCity != null) {
			curCityName.setText(curCity.getName());
		}

		citylistView = (ExpandableListView) diquExlist
				.findViewById(R.id.citylist);
		citylistView.setAdapter(new ExCitylistAdapter(this));
		citylistView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// The province id keys DictUtil.getCity(), and childPosition picks the city within
				// that province.
				String provinceId = DictUtil.getProvince().get(groupPosition)
						.getId();
				selectCity = DictUtil.getCity().get(provinceId)
						.get(childPosition);
				diqu.setText(selectCity.getName());
				right_sliding_layer.closeLayer(true);
				return false;
			}
		});

		citylistView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Only the province with id "0000" acts on a group tap, choosing nationwide with
				// an empty id, the same value initDefaultValue sets. Returning false leaves expand
				// and collapse to the list for every group.
				if (DictUtil.getProvince().get(groupPosition).getId()
						.equals("0000")) {
					selectCity = new City();
					selectCity.setId("");
					selectCity.setName("全国");
					diqu.setText(selectCity.getName());
					right_sliding_layer.closeLayer(true);
				}
				return false;
			}
		});

		return diquExlist;
	}

	/**
	 * Opening the layer turns off the activity's swipe-back; onClosed removes the panel and turns
	 * it back on, so each open starts with an empty layer.
	 */
	private void initSlidingLayer() {
		right_sliding_layer = (SlidingLayer) findViewById(R.id.right_sliding_layer);
		right_sliding_layer.setStickTo(-1);
		right_sliding_layer.setShadowWidth(80);
		right_sliding_layer.setShadowDrawable(R.drawable.slidingmenu_shadow_left);
		right_sliding_layer.setCloseOnTapEnabled(true);
		right_sliding_layer.setOnInteractListener(new SlidingLayer.OnInteractListener() {

			@Override
			public void onOpen() {
				setSwipeBackEnable(false);
			}

			@Override
			public void onClose() {
			}

			@Override
			public void onOpened() {

			}

			@Override
			public void onClosed() {
				right_sliding_layer.removeAllViews();
				setSwipeBackEnable(true);
			}
		});
	}

	/**
	 * 点击了地区
	 * 
	 * @param v
	 */
	@OnClick(R.id.diqu)
	public void clickDiqu(View v) {
		// Ignored while the layer is open; clearing first leaves exactly one panel in the layer.
		// The other two pickers follow the same pattern.
		if (!right_sliding_layer.isOpened()) {
			right_sliding_layer.removeAllViews();
			right_sliding_layer.addView(getDiquSelectView());
			right_sliding_layer.openLayer(true);
		}
	}

	/**
	 * 点击了职位类别
	 * 
	 * @param v
	 */
	@OnClick(R.id.jobclass)
	public void clickJobclass(View v) {
		if (!right_sliding_layer.isOpened()) {
			right_sliding_layer.removeAllViews();
			right_sliding_layer.addView(getJobclassSelectView());
			right_sliding_layer.openLayer(true);
		}
	}

	/**
	 * 点击了更新时间
	 * 
	 * @param v
	 */
	@OnClick(R.id.updatetime)
	public void clickUpdatetime(View v) {
		if (!right_sliding_layer.isOpened()) {
			right_sliding_layer.removeAllViews();
			right_sliding_layer.addView(getReleaseDateSelectView());
			right_sliding_layer.openLayer(true);
		}
	}

	/**
	 * 点击了搜索按钮
	 * 
	 * @param v
	 */
	@OnClick(R.id.searchBtn)
	public void clickSearchBtn(View v) {
		getSearchResult();
	}

	/**
	 * 获得搜索结果
	 */
	private void getSearchResult() {
		// A new JobSearch is built on every search. Chosen class ids are joined with ';', e.g. ids
		// 101 and 205 give "101;205"; with no picks the class is "" and the class name is the
		// label "全部".
		jobSearch = new JobSearch();
		jobSearch.setKeyWord(et_key.getText().toString());
		// selectCity and selectedReleaseDate are set in initDefaultValue, so they are not null
		// here.
		jobSearch.setJobCity(selectCity.getId());
		jobSearch.setJobCityName(selectCity.getName());
		String classid = "";
		if (selectedJobclass != null && !selectedJobclass.isEmpty()) {
			StringBuffer ids = new StringBuffer();
			for (int i = 0, size = selectedJobclass.size(); i < size; i++) {
				ids.append(selectedJobclass.get(i).getId());
				if (i != size - 1) {
					ids.append(';');
				}
			}
			classid = ids.toString();
		}
		jobSearch.setJobClass(classid);
		jobSearch.setReleaseDate(selectedReleaseDate.getId());
		jobSearch.setJobClassName(jobclass.getText().toString());
		// 需要保存的搜索信息
		Intent intent = new Intent();
		intent.setClass(this, SearchJobResultListActivity.class);
		intent.putExtra("jobSearch", jobSearch);
		// lastCtx is the key under which the result screen receives the label of the screen it
		// came from.
		intent.putExtra(lastCtx, "搜索");
		// 添加搜索
		mApplication.dbHelper.addJobSearchRecord(jobSearch);

		// Runs after the record is stored, so the new search is already listed when the user comes
		// back.
		showSearchRecords();

		startActivity(intent);
	}

	@ViewInject(R.id.search_records)
	private LinearLayout search_records;

	@ViewInject(R.id.clean_all_records)
	private Button clean_all_records;

	@ViewInject(R.id.near_record)
	private TextView near_record;

	/**
	 * Sets the header texts, prepares the sliding layer and wires the clear-records button.
	 */
	@Override
	protected void initViews() {
		backButtonText.setText(backButtonTextInfo);
		titleText.setText("职位搜索");
		actionButtonText.setText("地图搜索");
		initSlidingLayer();

		clean_all_records.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickCleanRecords(v);
			}
		});

	}

	/**
	 * 搜索条件保存对象
	 */
	private JobSearch jobSearch;

	/**
	 * 初始化默认数据：默认地区为全国，默认发布时间为第一项，并定位当前城市
	 */
	@Override
	protected void initDefaultValue() {

		// Index 0 requires the release-date dictionary to be non-empty.
		selectedReleaseDate = DictUtil.getReleaseddata().get(0);
		curCity = mApplication.mapHelper.getCurCity();
		if (curCity == null) {
			mApplication.mapHelper
					.addCallbackListener(new BaiduMapHelperCallBack() {

						@Override
						public void onGetCurCity(String cityName) {
							// getCityByName may return null for an unknown name; the label is only
							// updated when the region panel has been built and a match was found.
							curCity = DictUtil.getCityByName(cityName);
							if (curCityName != null && curCity != null) {
								curCityName.setText(curCity.getName());
							}
						}

					});
			mApplication.mapHelper.reverseGeocode();
			curCity = new City();
			curCity.setId("");
			curCity.setName("定位中...");
		}
		// Default region is nationwide, with an empty id.
		selectCity = new City();
		selectCity.setId("");
		selectCity.setName("全国");
		diqu.setText(selectCity.getName());

		showSearchRecords();
	}

	/**
	 * 显示最近的搜索记录
	 */
	private void showSearchRecords() {
		// Redraws the recent searches from dbHelper. Each row goes in at index 0, so the last
		// record in the list ends up on top. Keyword and class rows are shown only when non-empty;
		// the class row is gated on the id string but displays the class name. A tap reopens the
		// result screen with the stored search. With no records, the heading, list and clear
		// button are hidden.
		if (mApplication.dbHelper.isExistJobSearchRecord()) {
			recordList = mApplication.dbHelper.getLast3JobSearchRecords();
			LayoutInflater inflater = LayoutInflater.from(mCtx);
			search_records.removeAllViews();
			for (final JobSearch search : recordList) {
				View v = inflater.inflate(
						R.layout.activity_searchjob_records_item, null);
				if (!TextUtils.isEmpty(search.getKeyWord())) {
					TextView keyword = (TextView) v.findViewById(R.id.keyword);
					keyword.setText(search.getKeyWord());
					keyword.setVisibility(View.VISIBLE);
				}
				if (!TextUtils.isEmpty(search.getJobClass())) {
					TextView jobclass = (TextView) v
							.findViewById(R.id.jobclass);
					jobclass.setText(search.getJobClassName());
					jobclass.setVisibility(View.VISIBLE);
				}
				TextView city = (TextView) v.findViewById(R.id.city);
				city.setVisibility(View.VISIBLE);
				city.setText(search.getJobCityName());
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(SearchJobActivity.this,
								SearchJobResultListActivity.class);
						intent.putExtra("jobSearch", search);
						intent.putExtra(lastCtx, "搜索");
						startActivity(intent);
					}
				});
				search_records.addView(v, 0);
			}
			near_record.setVisibility(View.VISIBLE);
			search_records.setVisibility(View.VISIBLE);
			clean_all_records.setVisibility(View.VISIBLE);
		} else {
			near_record.setVisibility(View.GONE);
			search_records.setVisibility(View.GONE);
			clean_all_records.setVisibility(View.GONE);
		}

	}

	/**
	 * 清空记录
	 * 
	 * @param v
	 */
	private void clickCleanRecords(View v) {
		// Redrawing after the delete hides the whole records section.
		mApplication.dbHelper.remAllJobSearchRecord();
		showSearchRecords();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflater is set before the layout so panel builders can use it.
		mInflater = LayoutInflater.from(this);
		setContentView(R.layout.activity_searchjob);
	}

	@Override
	public void onBackPressed() {
		// Back closes an open panel first and only leaves the screen when none is open.
		if (right_sliding_layer.isOpened()) {
			right_sliding_layer.closeLayer(true);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On each touch-down outside the keyword box's visible rectangle, the soft keyboard is
		// hidden; the event is still passed on normally.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			Rect et_keyRect = new Rect();
			et_key.getGlobalVisibleRect(et_keyRect);
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			if (!et_keyRect.contains(x, y)) {
				AndroidUtil.hideSoftInput(et_key);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

}
