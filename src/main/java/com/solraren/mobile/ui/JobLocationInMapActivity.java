/*
 * Shows a job's workplace on a Baidu map with a marker and an address popup. initViews sets up the
 * map view and controller, then initOverlay reads addr, city, lat and lng from the intent.
 * Non-zero coordinates are marked at once; otherwise MKSearch geocodes the address and
 * MyMkSearchListener marks the returned point. The map view and the search object follow the
 * activity lifecycle: pause, resume, state saving and destruction are forwarded to them.
 */
package com.solraren.mobile.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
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
import com.solraren.mobile.R;
import com.solraren.mobile.ui.base.BaseActivity;
import com.solraren.util.AndroidUtil;
import com.solraren.util.ToastUtil;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 地图展示工作地点
 */
public class JobLocationInMapActivity extends BaseActivity {
	@ViewInject(R.id.actionButton)
	private LinearLayout actionButton;
	@ViewInject(R.id.backButtonText)
	private TextView backButtonText;
	@ViewInject(R.id.titleText)
	private TextView titleText;
	/**
	 * Assigned in initMapView; the lifecycle forwards below rely on initViews having run.
	 */
	private MapView mMapView = null;
	private MapController mMapController = null;
	private ItemizedOverlay<OverlayItem> mOverlay = null;
	private OverlayItem corpItem;
	/**
	 * Popup showing the address text; onDestroy hides it when it exists.
	 */
	private PopupOverlay pop = null;
	/**
	 * Created only when geocoding is needed, hence the null check in onDestroy.
	 */
	MKSearch mSearch = null;
	private String city;
	private String addr;
	/**
	 * Initial zoom applied in initMapView; it is static, so all instances share it.
	 */
	static int zoomLevel = 15;

	private double lat;
	private double lng;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_joblocation_inmap);
		setSwipeBackEnable(false);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void initViews() {
		backButtonText.setText(backButtonTextInfo);
		titleText.setText("工作地点");
		actionButton.setVisibility(View.GONE);

		// Order matters: initOverlay can call initJobLocation straight away, and that needs
		// mMapView and mMapController from initMapView.
		initMapView();
		initOverlay();
	}

	@Override
	protected void initDefaultValue() {

	}

	/**
	 * 返回上一页面
	 */
	@OnClick(R.id.backButton)
	public void goBack(View v) {
		scrollToFinishActivity();
	}

	@Override
	public void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The popup is hidden before the map view it sits on is destroyed.
		if (pop != null) {
			pop.hidePop();
		}
		mMapView.destroy();
		// mSearch stays null when coordinates were passed in, so it is destroyed only if it was
		// created.
		if (mSearch != null) {
			mSearch.destory();
		}
		super.onDestroy();
	}

	/**
	 * 获取传递过来的参数，初始化显示；没有传递lat lng 时以地址为索引进行地图定位
	 */
	public void initOverlay() {
		city = mIntent.getStringExtra("city");
		addr = mIntent.getStringExtra("addr");
		// Missing extras default to 0.0, which the check below treats as having no coordinates.
		lat = mIntent.getDoubleExtra("lat", 0.0D);
		lng = mIntent.getDoubleExtra("lng", 0.0D);

		/**
		 * 已经有了地理坐标，就直接设置
		 */
		if (lat != 0.0D || lng != 0.0D) {
			// GeoPoint takes integer microdegrees. For example, a latitude of 31.23 becomes
			// 31230000, and the cast truncates digits beyond the sixth decimal place.
			GeoPoint gp = new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));

			initJobLocation(gp);
		} else {// 没有地理坐标就以地址信息查询地理坐标
			// 使用MKSearch功能需要用mApplication进行初始化
			mSearch = new MKSearch();
			// The search is bound to the application's map manager; geocode results arrive later
			// in MyMkSearchListener.onGetAddrResult, which calls initJobLocation.
			mSearch.init(mApplication.mapHelper.mBMapMan,
					new MyMkSearchListener());
			// 第一个参数为地址 第二个参数为城市名称
			mSearch.geocode(addr, city);
		}
	}

	/**
	 * 在地图上标出工作地点并显示地址
	 */
	private void initJobLocation(GeoPoint gp) {
		// The marker uses addr as its title, and the popup below shows the same address.
		corpItem = new OverlayItem(gp, addr, "");
		mOverlay = new ItemizedOverlay<OverlayItem>(getResources().getDrawable(
				R.drawable.icon_map), mMapView);
		mOverlay.addItem(corpItem);
		mMapView.getOverlays().add(mOverlay);
		// Centers the map on the point at the zoom level set in initMapView.
		mMapController.animateTo(gp);
		// 设置地址文案
		TextView t = new TextView(this);
		t.setBackgroundResource(R.drawable.job_search_map_floatbox_bg);
		t.setGravity(Gravity.CENTER);
		t.setPadding(30, 30, 30, 30);
		t.setTextSize(16.0f);
		t.setTextColor(Color.WHITE);
		// Caps the popup at 250 dp, converted to pixels, so long addresses wrap.
		t.setMaxWidth(AndroidUtil.dip2px(this, 250));
		t.setText(addr);

		LogUtils.d(gp.toString());
		// A new PopupOverlay is made on each call, and it replaces the reference that onDestroy
		// hides.
		pop = new PopupOverlay(mMapView, null);

		pop.showPopup(t, gp, 32);
		// Redraws the map so the added overlay and popup appear.
		mMapView.refresh();
	}

	/**
	 * initMapView 地图初始化
	 */
	private void initMapView() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapController = mMapView.getController();

		mMapController.enableClick(true);
		mMapController.setZoom(zoomLevel);
		mMapController.setOverlookingGesturesEnabled(false);

	}

	/**
	 * Only a geocode request is issued here, so only the address callback does any work; the other
	 * search callbacks are empty.
	 */
	class MyMkSearchListener implements MKSearchListener {

		@Override
		public void onGetAddrResult(MKAddrInfo res, int error) {
			/**
			 * 返回失败
			 */
			if (error != 0) {
				// A non-zero error code means the address was not found; the page closes because
				// there is nothing to mark.
				ToastUtil.showLong(
						mApplication.getApplicationContext(),
						"地址查找失败");
				scrollToFinishActivity();
			} else {
				/**
				 * 返回地理坐标
				 */
				if (res.type == MKAddrInfo.MK_GEOCODE) {
					// 根据获取的坐标标出工作地点
					initJobLocation(res.geoPt);
				}
			}
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult busLineResult, int error) {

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
		public void onGetTransitRouteResult(MKTransitRouteResult transitRouteResult, int error) {

		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult walkingRouteResult, int error) {

		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult res, int error) {

		}

		@Override
		public void onGetShareUrlResult(MKShareUrlResult shareUrlResult, int type,
				int error) {

		}

	}

}
