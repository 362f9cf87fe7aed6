/*
 * Shows the logged-in user's delivery records in pages of 20 through a list that refreshes from
 * both ends. A pull-down reloads from page 1 and a pull-up requests the next page until loadFinish
 * is set. requestSendRecord posts the page request, and HttpCallback fills record_list, which the
 * adapter displays in place. Tapping a record opens the job's detail screen.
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
import com.solraren.bean.DeliverInfo;
import com.solraren.mobile.R;
import com.solraren.mobile.adapter.SendRecordListAdapter;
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

public class SendRecordListActivity extends BaseActivity {
	private PullToRefreshListView sendrecord_list;
	@ViewInject(R.id.backButtonText)
	private TextView backButtonText;
	@ViewInject(R.id.titleText)
	private TextView titleText;
	@ViewInject(R.id.actionButton)
	private LinearLayout actionButton;
	@ViewInject(R.id.list_refresh_bar)
	private FrameLayout list_refresh_bar;
	private List<DeliverInfo> record_list;
	private SendRecordListAdapter adapter;
	private boolean loadFinish = false;
	/**
	 * page is the next page to request, starting at 1. It is reset by pull-down and advanced by
	 * pull-up.
	 */
	private int page = 1;
	private int pageSize = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sendrecord);
	}

	@Override
	protected void initViews() {
		titleText.setText("投递记录");
		backButtonText.setText(backButtonTextInfo);
		actionButton.setVisibility(View.GONE);
		sendrecord_list = (PullToRefreshListView) findViewById(R.id.sendrecord_list);
		record_list = new ArrayList<DeliverInfo>();
		adapter = new SendRecordListAdapter(this, record_list);
		sendrecord_list.setAdapter(adapter);
		// Both directions are enabled: pull-down reloads and pull-up pages forward.
		sendrecord_list.setMode(PullToRefreshBase.Mode.BOTH);
		sendrecord_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						loadFinish = false;
						page = 1;
						requestSendRecord();
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						LogUtils.d("onPullDownToRefresh");
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Once loadFinish is set, pull-ups only show a toast and end the refresh;
						// a pull-down clears it again.
						if (!loadFinish) {
							page++;
							requestSendRecord();
						} else {
							ToastUtil.showLong(SendRecordListActivity.this,
									"找不到更多记录了!");
							sendrecord_list.onRefreshComplete();
						}
						LogUtils.d("onPullUpToRefresh");
					}
				});
		sendrecord_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(SendRecordListActivity.this, JobInfoActivity.class);
				intent.putExtra(lastCtx, "投递记录");
				// Positions are offset by one against record_list, so position 1 maps to index 0.
				intent.putExtra("jobId", record_list.get(position-1).getJobId());
				intent.putExtra("corpId", record_list.get(position-1).getCorporationId());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initDefaultValue() {
		sendrecord_list.setRefreshing(false);
	}

	private void requestSendRecord() {
		// Requires App.user and its resume to be non-null. The query sends the user's check code,
		// resume id, page and page size with GB2312 encoding.
		RequestParams rp = new RequestParams("GB2312");
		rp.addQueryStringParameter("userCode", App.user.getCheckCode());
		rp.addQueryStringParameter("resumeId", App.user.getResume().getId());
		rp.addQueryStringParameter("page", "" + page);
		rp.addQueryStringParameter("pageSize", "" + pageSize);
		HttpUtil.post(rp, new HttpCallback(9));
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
			if (result.equals("error")) {
				// A failed request also sets loadFinish, so pull-ups stop until the next
				// pull-down.
				loadFinish = true;
				ToastUtil.showLong(SendRecordListActivity.this, "网络连接失败!!!");
			} else {
				// Page 1 replaces the records and later pages are appended.
				if (page == 1) {
					record_list.clear();
				}
				List<DeliverInfo> list = JsonUtil.getObjectFromJsonString(
						result, new TypeReference<List<DeliverInfo>>() {
						});
				record_list.addAll(list);
				int newCount = list.size();
				// A short page ends paging; with pageSize 20, receiving 5 records sets loadFinish.
				if (newCount < pageSize) {
					loadFinish = true;
				}

				if (loadFinish) {
					ToastUtil.showLong(SendRecordListActivity.this, "记录全部加载完成!");
				}
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onFinish() {
			list_refresh_bar.setVisibility(View.GONE);
			// Runs after both success and error, so the pull-to-refresh indicator never stays
			// spinning.
			sendrecord_list.onRefreshComplete();
		}
	}

	@OnClick(R.id.backButton)
	public void goBack(View v) {
		this.scrollToFinishActivity();
	}
}
