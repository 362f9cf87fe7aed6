/*
 * Shows a Baidu map that locates the device, searches companies around a centre point through an
 * HTTP request, and draws one marker per company in the returned page. The centre point (centerGP)
 * is shared state: it is moved by the location result, by map drags and animations, by marker taps
 * and by resetFocusItem, and each search sends it along with the criteria in searchRequest. A
 * right sliding panel edits those criteria, which are written into searchRequest when the panel
 * closes. A bottom sliding panel shows the tapped company and opens CorpInfoActivity. The overlay
 * always ends with an extra focus item that repeats one company and is reused to highlight
 * whichever marker was tapped.
 */
package com.solraren.mobile.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapTouchListener;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.solraren.api.http.AHttpCallBack;
import com.solraren.api.http.HttpUtil;
import com.solraren.app.App;
import com.solraren.bean.CorpInMap;
import com.solraren.bean.CorpInMapRequest;
import com.solraren.bean.CorpInMapRespones;
import com.solraren.dict.DictUtil;
import com.solraren.dict.bean.Jobbigclass;
import com.solraren.dict.bean.Jobsmallclass;
import com.solraren.dict.bean.ReleaseDate;
import com.solraren.mobile.R;
import com.solraren.mobile.adapter.ExJobclasslistAdapter;
import com.solraren.mobile.adapter.ExlistViewHolder;
import com.solraren.mobile.adapter.ReleaseDatelistAdapter;
import com.solraren.mobile.dialog.InfoDialog;
import com.solraren.mobile.ui.base.BaseActivity;
import com.solraren.util.AndroidUtil;
import com.solraren.util.JsonUtil;
import com.solraren.util.ToastUtil;
import com.solraren.widget.slidinglayer.SlidingLayer;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

public class SearchJobMapActivity extends BaseActivity {
	// 下面地图显示中心位置。可以作为默认的中心位置
	static GeoPoint centerGP;
	/**
	 * Applied when the map starts and again on every resetFocusItem, so zooming by hand is undone
	 * when the focus is reset.
	 */
	static int zoomLevel = 15;
	LocationClient mLocClient;
	MyLocationListenner myListener;
	private Drawable normalImg;
	private Drawable focusImg;
	private CorpInfoViewHolder corpLayer;
	private SlidingLayer bottom_sliding_layer;
	private SearchViewHolder searchHolder;
	private SlidingLayer right_sliding_layer;
	private View searchView;
	private View corpInfoPopView;
	/**
	 * Last device position in E6 integer form; null until the first location result arrives.
	 */
	GeoPoint locationGP;
	/**
	 * Holds the search criteria and the current page number; paging buttons change its pager and
	 * re-send it.
	 */
	CorpInMapRequest searchRequest;
	/**
	 * Last parsed response; null until the first successful request, and the paging buttons do
	 * nothing while it is null.
	 */
	CorpInMapRespones searchRespones;

	@ViewInject(R.id.titleText)
	private TextView titleText;
	@ViewInject(R.id.actionButtonText)
	private TextView actionButtonText;
	@ViewInject(R.id.centerText)
	private TextView centerText;
	@ViewInject(R.id.backButtonText)
	private TextView backButtonText;
	@ViewInject(R.id.pageText)
	private TextView pageText;
	@ViewInject(R.id.et_key)
	private TextView et_key;

	// 设置百度地图
	private MapView mMapView = null;
	MKMapTouchListener mapTouchListener = null;
	private MapController mMapController = null;
	private MyOverlay mOverlay = null;
	/**
	 * Duplicate of the last company's item, added as the final overlay item; resetFocusItem copies
	 * its values back to undo a highlight.
	 */
	private OverlayItem mFocusItem = null;
	LocationData locData = null;
	MyLocationOverlay myLocationOverlay = null;
	MKSearch mSearch = null; // 搜索模块
	private String curCity;
	// 定位
	boolean isFirstLocation = true;// 第一次定位
	private CorpInMap curCorp;
	/**
	 * Filled with the current pager and page count, e.g. pager 2 and 5 pages gives "第2页/共5页".
	 */
	private String pageTextBase = "第%d页/共%d页";
	private boolean isFirstEnterMap = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchjob_map);
		setSwipeBackEnable(false);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The map view keeps its own state, so it is saved into the same bundle as the activity's.
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}

	@OnClick({ R.id.nextButton })
	public void clickNextBtn(View view) {
		// Advances only when there are pages and the current one is not the last, e.g. pager 3 of
		// 3 sends nothing; null keeps the lat/lng already stored in searchRequest, so the next
		// page is around the same centre even if the map has moved.
		if (searchRespones != null) {
			int curPage = searchRequest.getPager();
			if (searchRespones.getPages() != 0
					&& curPage != searchRespones.getPages()) {
				searchRequest.setPager(++curPage);
				requestSearchResult(null);
			}
		}
	}

	@OnClick({ R.id.lastButton })
	public void clickLastBtn(View view) {
		if (searchRespones == null) {
			return;
		}
		int curPage = searchRequest.getPager();
		// Stops at page 1; a response with zero pages blocks paging in either direction.
		if (searchRespones.getPages() != 0 && curPage != 1) {
			searchRequest.setPager(--curPage);
			requestSearchResult(null);
		}
	}

	@OnClick({ R.id.actionButton })
	public void clickActionBtn(View v) {
		// Opening is skipped when already open.
		if (!right_sliding_layer.isOpened()) {
			right_sliding_layer.openLayer(true);
		}
	}

	private void notifyCenterText(String info) {
		centerText.setText("中心位置:" + info);
	}

	/**
	 * Undoes a marker highlight: the final overlay item gets back the values of mFocusItem and the
	 * normal marker, the map zooms and moves to the device position, and the info panel closes. If
	 * mFocusItem is null the copy does nothing and only the marker changes.
	 */
	private void resetFocusItem() {
		mMapController.setZoom(zoomLevel);
		OverlayItem item = mOverlay.getItem(mOverlay.getAllItem().size() - 1);
		copyOverlayItemValue(item, mFocusItem);
		item.setMarker(getResources().getDrawable(
				R.drawable.job_search_map_icons_point_normal));
		mOverlay.updateItem(item);
		// Centre goes back to the device position, so a long press afterwards searches around the
		// device.
		centerGP = locationGP;
		mMapController.animateTo(centerGP);
		mMapView.refresh();
		if (bottom_sliding_layer.isOpened()) {
			bottom_sliding_layer.closeLayer(true);
		}
	}

	@Override
	protected void initViews() {
		backButtonText.setText(backButtonTextInfo);
		titleText.setText("地图搜索");
		actionButtonText.setText("搜索条件");
		initMapView();
		initOverlay();
		initLocationView();
		searchRequest = new CorpInMapRequest();
		initSlidingLayer();

	}

	private void initSlidingLayer() {
		initCorpInfoLayer();
		initSearchLayer();
	}

	private void initCorpInfoLayer() {
		bottom_sliding_layer = (SlidingLayer) findViewById(R.id.top_sliding_layer);
		bottom_sliding_layer.setStickTo(-4);
		bottom_sliding_layer.setShadowWidth(0);
		bottom_sliding_layer.setCloseOnTapEnabled(true);
		// 弹出窗口对应的视图和控件包装类
		corpLayer = new CorpInfoViewHolder();
		// Inflated without a parent; it becomes a child of the bottom layer below.
		corpInfoPopView = (LayoutInflater.from(this)).inflate(
				R.layout.sliding_map_jobinfo, null);
		corpLayer.rl_map_sliding = (RelativeLayout) corpInfoPopView
				.findViewById(R.id.rl_map_sliding);
		corpLayer.rl_map_slidingbtn = (RelativeLayout) corpInfoPopView
				.findViewById(R.id.rl_map_slidingbtn);
		corpLayer.name = (TextView) corpInfoPopView.findViewById(R.id.name);
		corpLayer.corporationScale = (TextView) corpInfoPopView
				.findViewById(R.id.corporationScale);
		corpLayer.location = (TextView) corpInfoPopView
				.findViewById(R.id.location);
		// 点击进入公司信息页面
		corpLayer.rl_map_slidingbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra(lastCtx, titleText.getText().toString());
				intent.putExtra("corpId", curCorp.getId());
				intent.putExtra("city", curCity);
				intent.setClass(SearchJobMapActivity.this,
						CorpInfoActivity.class);
				startActivity(intent);
			}
		});
		corpInfoPopView.setTag(corpLayer);
		bottom_sliding_layer.addView(corpInfoPopView);
	}

	/**
	 * Updates the count label as "n/MAX" and the summary as names joined by commas, e.g. two
	 * classes A and B give "A,B" and "2/5"; an empty list shows "全部". Relies on selected_count,
	 * which is assigned in getJobclassSelectView.
	 */
	private void notifySelectChange() {
		int size = selectedJobclass.size();
		selected_count.setText(size + "/" + MAX);
		if (!selectedJobclass.isEmpty()) {
			StringBuffer jobclasstext = new StringBuffer();
			for (int i = 0; i < size; i++) {
				jobclasstext.append(selectedJobclass.get(i).getName());
				if (i != size - 1)
					jobclasstext.append(',');
			}
			searchHolder.jobclass.setText(jobclasstext.toString());
		} else {
			searchHolder.jobclass.setText("全部");
		}
	}

	/***
	 * 初始化右侧搜索布局
	 */
	private void initSearchLayer() {
		// Child 0 is the criteria form; a picker for job class or release date is pushed at index
		// 1 over it and removed again when done.
		right_sliding_layer = (SlidingLayer) findViewById(R.id.right_sliding_layer);
		right_sliding_layer.setStickTo(-1);
		right_sliding_layer.setShadowWidth(80);
		right_sliding_layer
				.setShadowDrawable(R.drawable.slidingmenu_shadow_left);
		right_sliding_layer.setCloseOnTapEnabled(true);
		right_sliding_layer
				.setOnInteractListener(new SlidingLayer.OnInteractListener() {

					@Override
					public void onOpen() {
					}

					@Override
					public void onOpened() {
					}

					@Override
					public void onClose() {
						// Commits the criteria into searchRequest: class ids joined by ';', e.g.
						// ids 12 and 34 give "12;34", an empty selection gives "", and "-1" is
						// sent as day when no release date was chosen.
						AndroidUtil.hideSoftInput(searchHolder.et_key);
						String classid = "";
						if (selectedJobclass != null
								&& !selectedJobclass.isEmpty()) {
							StringBuffer _ids = new StringBuffer();
							int size = selectedJobclass.size();
							for (int i = 0; i < size; i++) {
								_ids.append(selectedJobclass.get(i).getId());
								if (i != size - 1)
									_ids.append(';');
							}
							classid = _ids.toString();
						}
						searchRequest.setCclass(classid);
						searchRequest
								.setDay(selectedReleaseDate == null ? "-1"
										: selectedReleaseDate.getId());
						searchRequest.setQ(searchHolder.et_key.getText()
								.toString());
					}

					@Override
					public void onClosed() {
						// Drops any picker still at index 1, so reopening the panel shows the
						// form.
						if (right_sliding_layer.getChildCount() != 1) {
							right_sliding_layer.removeViewAt(1);
						}
					}

				});
		searchView = (LayoutInflater.from(this)).inflate(
				R.layout.activity_searchjob_map_change, null);
		searchHolder = new SearchViewHolder();
		searchHolder.diquBtn = (RelativeLayout) searchView
				.findViewById(R.id.diquBtn);
		// The region button is hidden on this screen.
		searchHolder.diquBtn.setVisibility(View.GONE);
		searchHolder.et_key = (EditText) searchView.findViewById(R.id.et_key);
		searchHolder.et_key.setText(searchRequest.getQ());

		searchHolder.jobclassBtn = (RelativeLayout) searchView
				.findViewById(R.id.jobclassBtn);
		searchHolder.jobclassBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new picker view is built on each click and placed at index 1 above the form.
				right_sliding_layer.addView(getJobclassSelectView(), 1);
			}
		});
		searchHolder.jobclass = (TextView) searchView
				.findViewById(R.id.jobclass);
		// The selection list is created here on first build; otherwise the existing selection is
		// shown again.
		if (selectedJobclass == null) {
			selectedJobclass = new ArrayList<Jobsmallclass>();
			searchHolder.jobclass.setText("全部");
		} else {
			notifySelectChange();
		}

		searchHolder.updatetimeBtn = (RelativeLayout) searchView
				.findViewById(R.id.updatetimeBtn);
		searchHolder.updatetimeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				right_sliding_layer.addView(getReleaseDateSelectView(), 1);
			}
		});
		searchHolder.updatetime = (TextView) searchView
				.findViewById(R.id.updatetime);

		searchHolder.searbutton = (Button) searchView
				.findViewById(R.id.searbutton);
		searchHolder.searbutton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new search always restarts at page 1 and uses the current centre.
				searchRequest.setPager(1);
				requestSearchResult(centerGP);
			}
		});

		searchView.setTag(searchHolder);
		right_sliding_layer.addView(searchView, 0);
	}

	/**
	 * Picker state shared between the pickers, the form summary and onClose; selectedJobclass is
	 * also passed to the job class adapter.
	 */
	ExpandableListView jobclasslistView;
	ExJobclasslistAdapter jobclassAdapter;
	ReleaseDatelistAdapter releaseDatelistAdapter;
	private ReleaseDate selectedReleaseDate;
	private LinearLayout select_jobclass_save;
	private LinearLayout selected_show;
	private ArrayList<Jobsmallclass> selectedJobclass;
	private TextView selected_count;

	/**
	 * Builds the release date list; a row's position is used directly as the index into
	 * DictUtil.getReleaseddata(), then the label is updated and the picker removed.
	 */
	private View getReleaseDateSelectView() {
		View releaseDateView = (LayoutInflater.from(this)).inflate(
				R.layout.sliding_exlist_date, null);
		ListView releasedata_list = (ListView) releaseDateView
				.findViewById(R.id.releasedata_list);
		releaseDatelistAdapter = new ReleaseDatelistAdapter(this);
		releasedata_list.setAdapter(releaseDatelistAdapter);
		releasedata_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectedReleaseDate = DictUtil.getReleaseddata().get(position);
				searchHolder.updatetime.setText(selectedReleaseDate.getName());
				right_sliding_layer.removeViewAt(1);
			}
		});
		return releaseDateView;
	}

	/**
	 * Upper limit on selected job classes, shown in the count label and enforced in
	 * changeSelectStuts.
	 */
	private int MAX = 5;

	/**
	 * Builds the job class picker; a child click resolves the small class by taking the big class
	 * at the group position and indexing its small class list by the child position, then toggles
	 * it.
	 */
	private View getJobclassSelectView() {
		if (selectedJobclass == null)
			selectedJobclass = new ArrayList<Jobsmallclass>();

		View jobclassExlist = (LayoutInflater.from(this)).inflate(
				R.layout.sliding_exlist_jobclass, null);
		selected_count = ((TextView) jobclassExlist
				.findViewById(R.id.selected_count));
		selected_show = ((LinearLayout) jobclassExlist
				.findViewById(R.id.selected_show));

		selected_count.setText(selectedJobclass.size() + "/" + MAX);
		select_jobclass_save = ((LinearLayout) jobclassExlist
				.findViewById(R.id.select_jobclass_save));
		select_jobclass_save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing only removes the picker; each change has already been applied to
				// selectedJobclass and the summary.
				right_sliding_layer.removeViewAt(1);
			}
		});
		jobclasslistView = (ExpandableListView) jobclassExlist
				.findViewById(R.id.jobclasslist);
		jobclassAdapter = new ExJobclasslistAdapter(this, selectedJobclass);
		jobclasslistView.setAdapter(jobclassAdapter);
		jobclasslistView.setOnChildClickListener(new OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView arg0, View v,
					int grouPosition, int childPosition, long id) {
				Jobbigclass bigclass = DictUtil.getJob_big_class().get(
						grouPosition);
				Jobsmallclass smallclass = DictUtil.getJob_small_class_by_id()
						.get(bigclass.getId()).get(childPosition);
				// The row's tag is an ExlistViewHolder whose checkbox is toggled together with the
				// list.
				ExlistViewHolder child = (ExlistViewHolder) v.getTag();
				changeSelectStuts(child.listview_item_checkbox, smallclass);
				return false;
			}
		});
		showSelectClass();
		return jobclassExlist;
	}

	/**
	 * Rebuilds one chip per selected class; tapping a chip removes both the chip and the class,
	 * then refreshes the summary and the adapter so the checkbox clears.
	 */
	private void showSelectClass() {
		selected_show.removeAllViews();
		for (final Jobsmallclass _smallclass : selectedJobclass) {
			final View child = LayoutInflater.from(this).inflate(
					R.layout.jobclass_selected_item, null);
			TextView childInfo = (TextView) child
					.findViewById(R.id.job_select_text);
			childInfo.setText(_smallclass.getName());
			selected_show.addView(child);
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					selected_show.removeView(child);
					selectedJobclass.remove(_smallclass);
					notifySelectChange();
					jobclassAdapter.notifyDataSetChanged();
				}
			});
		}
	}

	/**
	 * Reads the checkbox before toggling it: checked means remove, unchecked means add. With MAX
	 * already selected, a new tap shows a toast and returns without toggling, so the box stays
	 * unchecked; the contains checks keep duplicates out.
	 */
	private void changeSelectStuts(CheckBox checkbox,
			Jobsmallclass smallclass) {
		boolean curStuts = checkbox.isChecked();
		if (curStuts) {
			if (selectedJobclass.contains(smallclass))
				selectedJobclass.remove(smallclass);
		} else {
			if (selectedJobclass.size() >= MAX) {
				ToastUtil.showShort(SearchJobMapActivity.this, "最多选择" + MAX + "个类别");
				return;
			}
			if (!selectedJobclass.contains(smallclass))
				selectedJobclass.add(smallclass);
		}
		showSelectClass();
		notifySelectChange();
		checkbox.toggle();
	}

	/**
	 * 初始化地图覆盖物
	 */
	public void initOverlay() {
		// Markers for plain and highlighted companies; the overlay's default marker is the plain
		// one.
		normalImg = getResources().getDrawable(
				R.drawable.job_search_map_icons_point_normal);
		focusImg = getResources().getDrawable(
				R.drawable.job_search_map_icons_point_focus);
		mOverlay = new MyOverlay(normalImg, mMapView);
		// 将Overlay 添加至MapView中
		mMapView.getOverlays().add(mOverlay);
	}

	/**
	 * Sets a fixed starting centre and zoom before any location arrives; mSearch is created here
	 * but only given its listener in onResume.
	 */
	private void initMapView() {
		// 初始化地图
		mMapView = (MapView) super.findViewById(R.id.bmapView);
		mMapView.setDoubleClickZooming(false);
		mMapController = mMapView.getController();
		mMapController.setCenter(new GeoPoint(38048283, 114521322));
		mMapController.enableClick(true);
		mMapController.setZoom(zoomLevel);
		mMapController.setOverlookingGesturesEnabled(false);
		mSearch = new MKSearch();
		// 地图触摸事件监听
		mapTouchListener = new MKMapTouchListener() {

			// 重载地图长按事件
			@Override
			public void onMapLongClick(GeoPoint geoPoint) {
				// 长按地图按中心位置检索企业
				searchRequest.setPager(1);
				// The pressed point is not used; the search runs around the current map centre.
				requestSearchResult(centerGP);
			}

			@Override
			public void onMapDoubleClick(GeoPoint arg0) {
			}

			@Override
			public void onMapClick(GeoPoint arg0) {
				// A tap on empty map while the info panel is open removes the highlight and
				// returns to the device position.
				if (bottom_sliding_layer.isOpened()) {
					resetFocusItem();
				}
			}
		};
		mMapView.regMapTouchListner(mapTouchListener);

		mMapView.regMapViewListener(
				mApplication.mapHelper.mBMapMan,
				new MKMapViewListener() {
					// 重载地图事件处理方法
					@Override
					public void onMapMoveFinish() {
						// After a drag the centre is re-read and reverse geocoded, which updates
						// the centre label through MyMkSearchListener; the info panel is closed.
						centerGP = mMapView.getMapCenter();
						LogUtils.d(centerGP.toString());
						if (mSearch != null) {
							mSearch.reverseGeocode(centerGP);
						}
						if (bottom_sliding_layer.isOpened()) {
							bottom_sliding_layer.closeLayer(true);
						}
					}

					@Override
					public void onMapLoadFinish() {
						// With nothing cached under "firstEnterMap" the hint dialog is shown, and
						// "false" is then stored under that key.
						String temp = App.cache.getAsString("firstEnterMap");
						isFirstEnterMap = temp == null ? true : Boolean
								.getBoolean(temp);
						if (isFirstEnterMap) {
							final InfoDialog dialog = new InfoDialog(
									SearchJobMapActivity.this, "提示",
									"长按地图\n可快速搜索中心位置!");
							dialog.setLeftBtnOnClickListener(
									new OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.dismiss();
										}
									}, "我知道了");
							// dialog上点击不能消失
							dialog.getDialog().setCanceledOnTouchOutside(false);
							dialog.show();
							isFirstEnterMap = false;
							App.cache.put("firstEnterMap",
									String.valueOf(isFirstEnterMap));
						}
					}

					@Override
					public void onMapAnimationFinish() {
						// Unlike a drag, this path does not close the info panel, so the animation
						// started by a marker tap keeps the panel open.
						centerGP = mMapView.getMapCenter();
						if (mSearch != null) {
							mSearch.reverseGeocode(centerGP);
						}
					}

					@Override
					public void onGetCurrentMap(Bitmap arg0) {
					}

					@Override
					public void onClickMapPoi(MapPoi arg0) {
					}
				});
	}

	private void initLocationView() {
		// 定位初始化
		mLocClient = new LocationClient(this);
		locData = new LocationData();
		myListener = new MyLocationListenner();
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(5000);
		option.disableCache(true);// 禁止启用缓存定位
		mLocClient.setLocOption(option);
		mLocClient.start();
		myLocationOverlay = new MyLocationOverlay(mMapView);
		// 添加定位图层
		mMapView.getOverlays().add(myLocationOverlay);
		// Asks for a position at once instead of waiting for the first scan.
		mLocClient.requestLocation();
	}

	@Override
	protected void initDefaultValue() {

	}

	/**
	 * Rebuilds the markers with the overlay detached: one item per company in list order, so
	 * overlay index i matches corps index i, which onTap relies on, plus a focus item repeating
	 * the last company. With 3 companies, items 0 to 2 are companies and item 3 is the focus item.
	 * A null list leaves the map unchanged; an empty list clears it and adds no focus item.
	 */
	private void refreshMyMapView() {
		List<CorpInMap> corps = searchRespones.getCorps();
		if (corps != null) {
			int size = corps.size();

			mMapView.getOverlays().remove(mOverlay);

			mOverlay.removeAll();
			LogUtils.d(mMapView.getOverlays().size() + "");
			for (int i = 0; i < size; i++) {
				CorpInMap _corp = corps.get(i);
				// Company coordinates are cast to int and used directly as E6 values.
				GeoPoint gp = new GeoPoint((int) (_corp.getLatitude()),
						(int) (_corp.getLongitude()));
				OverlayItem item = new OverlayItem(gp, _corp.getName(),
						_corp.getId());
				item.setMarker(normalImg);
				mOverlay.addItem(item);
				if (i == size - 1) {
					mFocusItem = new OverlayItem(new GeoPoint(
							(int) (_corp.getLatitude()),
							(int) (_corp.getLongitude())), _corp.getName(),
							_corp.getId());
					mOverlay.addItem(mFocusItem);
				}
			}
			mMapView.getOverlays().add(mOverlay);
			mMapView.refresh();
		}
	}

	/**
	 * Shows a modal progress dialog while the request runs and dismisses it on finish; a body of
	 * "error" leaves the previous response and markers in place.
	 */
	private class HttpCallback extends AHttpCallBack {

		public HttpCallback(int taskId) {
			super(taskId);
		}

		@Override
		public void onStart() {
			loading = new ProgressDialog(SearchJobMapActivity.this);
			loading.setIcon(R.drawable.title_logo);
			loading.setMessage("等待提交数据...");
			loading.setCanceledOnTouchOutside(false);
			loading.show();
		}

		@Override
		public void onSuccess(String result) {
			if (!result.equals("error")) {
				searchRespones = JsonUtil.getObjectFromJsonString(result,
						new TypeReference<CorpInMapRespones>() {
						});
				// Zero pages shows "没有找到!!!"; otherwise the label reads e.g. "第2页/共5页" for pager 2
				// of 5.
				if (searchRespones.getPages() == 0)
					pageText.setText("没有找到!!!");
				else
					pageText.setText(String.format(pageTextBase,
							searchRequest.getPager(),
							searchRespones.getPages()));
				refreshMyMapView();
			}
		}

		@Override
		public void onFinish() {
			loading.dismiss();
		}

	}

	/**
	 * Closes both panels before sending. A given point is stored as E6 integers in string form,
	 * e.g. latitudeE6 39915000 becomes "39915000"; a null point reuses the stored coordinates. All
	 * criteria are sent as query string parameters encoded as GB2312.
	 */
	private void requestSearchResult(GeoPoint gp) {
		if (bottom_sliding_layer.isOpened()) {
			bottom_sliding_layer.closeLayer(true);
		}
		if (right_sliding_layer.isOpened()) {
			right_sliding_layer.closeLayer(true);
		}
		if (gp != null) {
			searchRequest.setLat("" + gp.getLatitudeE6());
			searchRequest.setLng("" + gp.getLongitudeE6());
		}
		RequestParams params = new RequestParams("GB2312");
		params.addQueryStringParameter("range", searchRequest.getRange());
		params.addQueryStringParameter("q", searchRequest.getQ());
		params.addQueryStringParameter("bclass", searchRequest.getBclass());
		params.addQueryStringParameter("cclass", searchRequest.getCclass());
		params.addQueryStringParameter("lat", searchRequest.getLat());
		params.addQueryStringParameter("lng", searchRequest.getLng());
		params.addQueryStringParameter("pager", "" + searchRequest.getPager());
		params.addQueryStringParameter("size", searchRequest.getSize());
		params.addQueryStringParameter("day", searchRequest.getDay());
		HttpUtil.post(params, new HttpCallback(5));
	}

	/**
	 * 将valueItem的值复制给item return boolean 是否复值成功
	 */
	private boolean copyOverlayItemValue(OverlayItem item,
			OverlayItem valueItem) {
		boolean result = false;
		if (valueItem != null) {
			item.setGeoPoint(valueItem.getPoint());
			item.setTitle(valueItem.getTitle());
			item.setSnippet(valueItem.getSnippet());
			result = true;
		}
		return result;
	}

	/**
	 * 百度定位相关回调
	 *
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (isFinishing() || location == null) {
				return;
			}
			// Stopping here keeps the 5000 ms scans from moving the map on their own.
			if (mLocClient.isStarted()) {
				mLocClient.stop();
			}
			locData.latitude = location.getLatitude();
			locData.longitude = location.getLongitude();
			locData.accuracy = location.getRadius();
			locData.direction = location.getDerect();
			myLocationOverlay.setData(locData);
			mMapView.refresh();
			locationGP = new GeoPoint((int) (locData.latitude * 1e6),
					(int) (locData.longitude * 1e6));
			mMapController.animateTo(locationGP);
			centerGP = locationGP;
			curCity = location.getCity();
			// Label is built from district, street and street number.
			notifyCenterText(location.getDistrict() + location.getStreet()
					+ location.getStreetNumber());
			if (isFirstLocation) {
				// 首次定位
				isFirstLocation = false;
				requestSearchResult(centerGP);
			} else {
				// 重置焦点项并移回当前位置
				resetFocusItem();
			}
		}

		@Override
		public void onReceivePoi(BDLocation arg0) {

		}

	}

	/**
	 * 百度地图搜索回调监听
	 *
	 */
	class MyMkSearchListener implements MKSearchListener {
		@Override
		public void onGetAddrResult(MKAddrInfo res, int error) {
			if (error != 0) {
				ToastUtil.showLong(mApplication.getApplicationContext(),
						"地址查找失败");
				return;
			}
			// 经纬度所对应的位置
			// Only reverse-geocode results change the centre label. Other address result types are
			// ignored.
			if (res.type == MKAddrInfo.MK_REVERSEGEOCODE) {
				notifyCenterText(res.addressComponents.district
						+ res.addressComponents.street
						+ res.addressComponents.streetNumber);
			}
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult busLineResult,
				int error) {
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult drivingRouteResult,
				int error) {
		}

		@Override
		public void onGetPoiDetailSearchResult(int type, int error) {
		}

		@Override
		public void onGetPoiResult(MKPoiResult poiResult, int type, int error) {

		}

		@Override
		public void onGetShareUrlResult(MKShareUrlResult shareUrlResult,
				int type, int error) {

		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult suggestionResult,
				int error) {
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult transitRouteResult,
				int error) {
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult walkingRouteResult,
				int error) {
		}

	}

	@OnClick(R.id.nowLocation)
	public void requestLocation(View v) {
		// Before the first result this restarts the client and asks again; afterwards it only
		// closes the info panel and moves to the stored device position without locating again.
		if (isFirstLocation) {
			mLocClient.start();
			mLocClient.requestLocation();
		} else {
			if (bottom_sliding_layer.isOpened()) {
				bottom_sliding_layer.closeLayer(true);
			}
			mMapController.animateTo(locationGP);
		}
	}

	@OnClick(R.id.backButton)
	public void goBack(View v) {
		scrollToFinishActivity();
	}

	/**
	 * 自定义的每一个显示在MapView上的图层
	 *
	 */
	public class MyOverlay extends ItemizedOverlay<OverlayItem> {
		int lastIndex = -1;
		int curIndex = -1;

		public MyOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}

		/**
		 * 重写这个方法，可以控制Overlay的点击事件
		 */
		@Override
		public boolean onTap(int index) {
			// 先取出所有的企业对象;index为当前点击的覆盖物下标，从0开始
			List<CorpInMap> corps = searchRespones.getCorps();
			// The focus item sits at index corps.size(), so a tap on it is consumed and ignored.
			if (index >= corps.size())
				return true;
			curCorp = corps.get(index);
			OverlayItem item = getItem(index);
			OverlayItem focusItem = getItem(getAllItem().size() - 1);
			focusItem.setMarker(focusImg);
			copyOverlayItemValue(focusItem, item);
			updateItem(focusItem);
			mMapController.animateTo(focusItem.getPoint());
			mMapView.refresh();
			corpLayer.name.setText(curCorp.getName());
			corpLayer.corporationScale.setText("规模："
					+ curCorp.getCorporationScale());
			corpLayer.location.setText("地址：" + curCorp.getLocation());
			centerGP = focusItem.getPoint();
			mSearch.reverseGeocode(centerGP);
			if (!bottom_sliding_layer.isOpened()) {
				bottom_sliding_layer.openLayer(true);
			}
			return true;
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			// Returning false leaves taps away from markers to the map.
			return false;
		}

	}

	/**
	 * 搜索条件容器包装类
	 *
	 */
	static class SearchViewHolder {
		public TextView updatetime;
		public Button searbutton;
		public RelativeLayout diquBtn;
		public RelativeLayout jobclassBtn;
		public RelativeLayout updatetimeBtn;
		public EditText et_key;
		public TextView jobclass;
	}

	/**
	 * 企业信息弹出层容器包装类
	 *
	 */
	static class CorpInfoViewHolder {
		public TextView name;
		public RelativeLayout rl_map_sliding;
		public RelativeLayout rl_map_slidingbtn;
		public TextView corporationScale;
		public TextView location;
	}

	@Override
	public void onPause() {
		// The map view is paused before the activity.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		mMapView.onResume();
		// 初始化在线地址转换模块
		mSearch.init(mApplication.mapHelper.mBMapMan, new MyMkSearchListener());
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The search module, the map and the location client (still scanning when no fix came) are
		// released here, because all are created and owned by this activity.
		mSearch.destory();
		mLocClient.stop();
		mMapView.destroy();
		// The bottom panel is closed before the activity is destroyed.
		if (bottom_sliding_layer.isOpened()) {
			bottom_sliding_layer.closeLayer(true);
		}
		super.onDestroy();
	}
}
