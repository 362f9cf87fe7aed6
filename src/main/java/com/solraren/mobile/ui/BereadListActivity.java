/*
 * Shows a paged list of records of the user's resume being viewed, loaded from the server with
 * pull-to-refresh. initViews wires the list, adapter and refresh listener, and initDefaultValue
 * then starts a refresh that loads page 1. Pull-down resets page and loadFinish; pull-up moves to
 * the next page until loadFinish is set. The HttpCallback appends parsed results to readinfo_list,
 * which the adapter shares, and ends the refresh state in onFinish. Tapping a row opens the
 * company's details.
 */
package com.solraren.mobile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solraren.api.http.AHttpCallBack;
import com.solraren.api.http.HttpUtil;
import com.solraren.app.App;
import com.solraren.bean.ResumeBeReaded;
import com.solraren.mobile.R;
import com.solraren.mobile.adapter.BereadListAdapter;
import com.solraren.mobile.ui.base.BaseActivity;
import com.solraren.util.JsonUtil;
import com.solraren.util.ToastUtil;
import com.solraren.widget.pulltorefresh.PullToRefreshBase;
import com.solraren.widget.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

/**
 * 简历被浏览列表
 */
public class BereadListActivity extends BaseActivity {
	@ViewInject(R.id.titleText)
	private TextView titleText;
	@ViewInject(R.id.backButtonText)
	private TextView backButtonText;

	@ViewInject(R.id.actionButton)
	private LinearLayout actionButton;

	@ViewInject(R.id.list_refresh_bar)
	private FrameLayout list_refresh_bar;

	private PullToRefreshListView beread_list;

	/**
	 * Backing list shared by reference with the adapter, so changes here show after
	 * notifyDataSetChanged.
	 */
	private List<ResumeBeReaded> readinfo_list;
	private BereadListAdapter adapter;

	/**
	 * Set once a page comes back short or a request returns "error"; while true, pull-up only
	 * shows a toast and fetches nothing.
	 */
	private boolean loadFinish = false;

	/**
	 * page is 1-based and sent as the request's page number; pageSize is both the requested size
	 * and the threshold for detecting the last page.
	 */
	private int page = 1, pageSize = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beread);

	}

	@Override
	protected void initViews() {
		titleText.setText("简历被浏览");
		backButtonText.setText(backButtonTextInfo);
		actionButton.setVisibility(View.GONE);

		beread_list = (PullToRefreshListView) findViewById(R.id.beread_list);

		readinfo_list = new ArrayList<ResumeBeReaded>();
		adapter = new BereadListAdapter(this, readinfo_list);

		beread_list.setAdapter(adapter);

		// BOTH enables pull-down (reload from page 1) and pull-up (next page).
		beread_list.setMode(PullToRefreshBase.Mode.BOTH);

		beread_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {

				// Resetting loadFinish and page before the request makes onSuccess clear the old
				// rows when the first page arrives.
				loadFinish = false;
				page = 1;
				requestBereadList();

				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				LogUtils.d("onPullDownToRefresh");
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {

				if (!loadFinish) {
					page++;
					requestBereadList();
				} else {
					ToastUtil.showLong(BereadListActivity.this, "找不到更多数据了!");
					// No request is made here, so the refresh state must be ended directly;
					// otherwise the footer would keep spinning.
					refreshView.onRefreshComplete();
				}
				LogUtils.d("onPullUpToRefresh");
			}
		});

		beread_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent();

				intent.putExtra(lastCtx, titleText.getText().toString());
				// The code treats position as offset by one leading row ahead of the data, so
				// position - 1 indexes readinfo_list.
				intent.putExtra("corpId", readinfo_list.get(position - 1)
						.getCorporationId());

				intent.setClass(BereadListActivity.this, CorpInfoActivity.class);
				startActivity(intent);
			}

		});

	}

	@Override
	protected void initDefaultValue() {

		// Enters the refreshing state without scrolling the header into view. The first page is
		// then loaded through the refresh listener, the only caller of requestBereadList.
		beread_list.setRefreshing(false);

	}

	private void requestBereadList() {
		// GB2312 is the charset given to the request parameters.
		RequestParams rp = new RequestParams("GB2312");
		rp.addQueryStringParameter("userCode", App.user.getCheckCode());
		rp.addQueryStringParameter("resumeId", App.user.getResume().getId());

		// page and pageSize go as strings, e.g. page 3 and pageSize 20 send "3" and "20".
		rp.addQueryStringParameter("page", page + "");
		rp.addQueryStringParameter("pageSize", pageSize + "");

		HttpUtil.post(rp, new HttpCallback(10));
	}

	@OnClick(R.id.backButton)
	public void goBack(View v) {
		scrollToFinishActivity();
	}

	private class HttpCallback extends AHttpCallBack {

		public HttpCallback(int taskId) {
			super(taskId);
		}

		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(String result) {
			// The literal "error" is the callback's failure signal; it stops paging until the next
			// pull-down.
			if (result.equals("error")) {
				loadFinish = true;
				ToastUtil.showLong(BereadListActivity.this, "网络连接失败");
			} else {

				// Only a first-page response replaces the list; later pages append.
				if (page == 1) {
					readinfo_list.clear();
				}
				List<ResumeBeReaded> list = JsonUtil.getObjectFromJsonString(
						result, new TypeReference<List<ResumeBeReaded>>() {
						});
				readinfo_list.addAll(list);
				int newCount = list.size();

				// A short page marks the end, e.g. 20 requested and 13 returned sets loadFinish; a
				// full page of 20 leaves paging open.
				if (newCount < pageSize) {
					loadFinish = true;
				}

				if (loadFinish) {
					ToastUtil.showLong(BereadListActivity.this, "数据全部加载完成!");
				}

				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onFinish() {
			list_refresh_bar.setVisibility(View.GONE);
			// Runs after both success and "error", so the pull-to-refresh indicator is always
			// cleared.
			beread_list.onRefreshComplete();
		}
	}
}
