/*
 * Shows paged job search results for the JobSearch passed in the intent, and lets the user open,
 * collect or apply to the jobs they select. initViews builds a JobSearchRequest and wires the
 * pull-to-refresh list, and initDefaultValue then starts the first load. Every page load goes
 * through requestSearch with a task-4 HttpCallback, and applying to jobs uses a task-11 callback.
 * The two kinds are told apart by task id in onStart, onSuccess and onFinish. job_list is the list
 * the adapter displays, so each change to it is followed by notifyDataSetChanged.
 */
package com.solraren.mobile.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solraren.api.http.AHttpCallBack;
import com.solraren.api.http.HttpUtil;
import com.solraren.app.App;
import com.solraren.bean.JobBase;
import com.solraren.bean.JobSearch;
import com.solraren.bean.JobSearchRequest;
import com.solraren.mobile.R;
import com.solraren.mobile.adapter.SearchJobResultListAdapter;
import com.solraren.mobile.dialog.CommonUtil;
import com.solraren.mobile.dialog.LoginDialog;
import com.solraren.mobile.dialog.SingleChoiceDialog;
import com.solraren.mobile.ui.base.BaseActivity;
import com.solraren.util.JsonUtil;
import com.solraren.util.ToastUtil;
import com.solraren.widget.pulltorefresh.PullToRefreshBase;
import com.solraren.widget.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

public class SearchJobResultListActivity extends BaseActivity {
	private PullToRefreshListView jobsearch_result_list;
	@ViewInject(R.id.backButtonText)
	private TextView backButtonText;
	@ViewInject(R.id.titleText)
	private TextView titleText;
	@ViewInject(R.id.actionButtonText)
	private TextView actionButtonText;
	@ViewInject(R.id.list_refresh_bar)
	private FrameLayout list_refresh_bar;
	/**
	 * The same list instance is handed to the adapter, so it is cleared and appended in place and
	 * never replaced.
	 */
	private List<JobBase> job_list;
	private SearchJobResultListAdapter adapter;
	private JobSearchRequest searchRequest;
	/**
	 * loadFinish turns true once a page comes back short and stops further page requests.
	 * firstLoad makes the first pull-up ask for page 1 instead of incrementing the page.
	 */
	private boolean loadFinish = false;
	private boolean firstLoad = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchjob_resultlist);
	}

	@Override
	protected void initViews() {
		JobSearch jobSearch = (JobSearch) mIntent
				.getSerializableExtra("jobSearch");
		backButtonText.setText(backButtonTextInfo);
		actionButtonText.setText("地图搜索");
		String title = "";
		// With no keyword the title is the city alone; otherwise it is the quoted keyword, a plus
		// sign and the city.
		if (TextUtils.isEmpty(jobSearch.getKeyWord())) {
			title = jobSearch.getJobCityName();
		} else {
			title = "\"" + jobSearch.getKeyWord() + "\"+"
					+ jobSearch.getJobCityName();
		}
		titleText.setText(title);
		// A title longer than 10 characters is narrowed, shrunk and allowed to wrap to two lines
		// so it fits the header.
		if (title.length() > 10) {
			titleText.setMaxWidth(200);
			titleText.setTextSize(14);
			titleText.setMaxLines(2);
		}
		searchRequest = new JobSearchRequest(jobSearch);
		jobsearch_result_list = (PullToRefreshListView) findViewById(R.id.jobsearch_result_list);
		job_list = new ArrayList<JobBase>();
		adapter = new SearchJobResultListAdapter(this, job_list);
		jobsearch_result_list.setAdapter(adapter);
		// Only pulling from the end is enabled, so paging happens through onPullUpToRefresh.
		jobsearch_result_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		jobsearch_result_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A pull-down restarts at page 1 and clears loadFinish, and page 1 results
						// replace the list in onSuccess.
						loadFinish = false;
						searchRequest.setPage(1);
						requestSearch();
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
						// initDefaultValue resets firstLoad before it triggers a refresh, so the
						// first pull-up loads page 1 rather than page 2.
						if (firstLoad) {
							searchRequest.setPage(1);
							requestSearch();
							firstLoad = false;
						} else {
							if (!loadFinish) {
								searchRequest.setPage(searchRequest.getPage()+1);
								requestSearch();
							} else {
								ToastUtil.showLong(SearchJobResultListActivity.this, "没有更多的职位了!");
								refreshView.onRefreshComplete();
							}
						}
						LogUtils.d("onPullUpToRefresh");
					}
				});
		jobsearch_result_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(SearchJobResultListActivity.this, JobInfoActivity.class);
				intent.putExtra(lastCtx, "结果列表");
				// Positions are offset by one against job_list, so position 1 maps to index 0.
				intent.putExtra("jobId", job_list.get(position-1).getId());
				intent.putExtra("corpId", job_list.get(position-1).getCorporationId());
				intent.putExtra("relearDate", job_list.get(position-1).getReleaseDate());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initDefaultValue() {
		firstLoad = true;
		// Triggers the initial load once the views are ready; firstLoad has just been reset so
		// that load starts at page 1.
		jobsearch_result_list.setRefreshing(false);
	}

	private void requestSearch() {
		// Task id 4 marks a result-page load, which shows no progress dialog and ends the list's
		// refresh state in onFinish.
		HttpUtil.post(searchRequest.getRequest(), new HttpCallback(4));
	}

	private class HttpCallback extends AHttpCallBack {

		public HttpCallback(int taskId) {
			super(taskId);
		}

		@Override
		public void onStart() {
			// Only non-page tasks, such as the task-11 delivery, show a blocking progress dialog.
			if (getTaskId() != 4) {
				loading = new ProgressDialog(SearchJobResultListActivity.this);
				loading.setIcon(R.drawable.title_logo);
				loading.setMessage("等待提交数据...");
				loading.setCanceledOnTouchOutside(false);
				loading.show();
			}
		}

		@Override
		public void onSuccess(String result) {
			// The literal "error" signals a failed request. A failed page load steps the page
			// back, so the next pull-up asks for the same page again.
			if (result.equals("error")) {
				if (getTaskId() == 4) {
					searchRequest.setPage(searchRequest.getPage() - 1);
				}
				ToastUtil.showLong(SearchJobResultListActivity.this, "网络连接错误");
			} else {
				switch (getTaskId()) {
				case 4:
					// Page 1 replaces the current results and later pages are appended.
					if (searchRequest.getPage() == 1) {
						job_list.clear();
					}
					List<JobBase> list = JsonUtil.getObjectFromJsonString(
							result, new TypeReference<List<JobBase>>() {
							});
					job_list.addAll(list);
					int newCount = list.size();
					// A page with fewer items than the page size is taken as the last one; with a
					// page size of 20, a page of 7 sets loadFinish.
					if (newCount < searchRequest.getPageSize()) {
						loadFinish = true;
					}

					if (loadFinish) {
						ToastUtil.showLong(SearchJobResultListActivity.this, "职位全部加载完成!");
					}
					adapter.notifyDataSetChanged();
					break;
				case 11:
					ToastUtil.showShort(SearchJobResultListActivity.this, "投递成功!!!");
					break;
				default:
					break;
				}
			}
		}

		@Override
		public void onFinish() {
			list_refresh_bar.setVisibility(View.GONE);
			// The dialog is dismissed only for tasks that opened it in onStart, and only while the
			// activity is not finishing.
			if (getTaskId() != 4) {
				if (!isFinishing()) {
					loading.dismiss();
				}
			}else{
				jobsearch_result_list.onRefreshComplete();
			}
		}
	}

	@OnClick(R.id.collectionBtn)
	public void clickCollectionBtn(View v) {
		if (adapter.job_select.size() > 0) {
			if(App.user!=null){
				List<JobBase> jobs=new ArrayList<JobBase>();
				// Each selected id is matched against the loaded jobs, so only jobs currently in
				// job_list are saved. The selection is then cleared and the checkmarks redrawn.
				for(String id:adapter.job_select){
					for(JobBase job:job_list){
						if(job.getId().equals(id)){
							jobs.add(job);
						}
					}
				}
				mApplication.dbHelper.addJobCollectList(jobs);				
				adapter.job_select.clear();
				adapter.notifyDataSetChanged();
				ToastUtil.showShort(mCtx, "收藏成功!!!");
			}else{
				ToastUtil.showShort(this, "请先登录!!!");
				new LoginDialog(this).show();
			}

		}
	}

	@OnClick(R.id.applyButton)
	public void clickApplyBtn(View v) {
		if (adapter.job_select.size() == 0) {
			ToastUtil.showShort(this, "请选择要投递的职位!");
		} else {
			if (App.user != null) {
				// Selected ids are joined with a trailing comma each; ids 12 and 15 give "12,15,".
				StringBuffer jobIds = new StringBuffer();
				for (String id : adapter.job_select) {
					jobIds.append(id + ",");
				}
				// With resumes, the user picks one by name in a dialog that delivers with a
				// task-11 callback. With none, the user is prompted to create one.
				if (App.user.getResumeList().size() > 0) {
					String[] resumeDataArray = new String[App.user
							.getResumeList().size()];
					for (int i = 0; i < resumeDataArray.length; i++) {
						resumeDataArray[i] = App.user.getResumeList().get(i)
								.getName();
					}
					SingleChoiceDialog resumeSelectedDialog = CommonUtil
							.getResumeSelectDialog(this, resumeDataArray,
									jobIds.toString(), new HttpCallback(11));
					resumeSelectedDialog.show();
				} else if (App.user.getResumeList().size() == 0) {
						CommonUtil.showCreatResumeTips(this);
				} else{
					CommonUtil.deliverJob(App.user.getResume().getId(), jobIds.toString(), 
							new HttpCallback(11));
				}
			} else {
				ToastUtil.showShort(this, "请先登录!!!");
				new LoginDialog(this).show();
			}
		}
	}

	@OnClick(R.id.backButton)
	public void goBack(View v) {
		this.scrollToFinishActivity();
	}
	
	@OnClick(R.id.actionButton)
	public void clickActionButton(View v) {
		// Opens the map search screen without passing the current search.
		Intent intent=new Intent(this,SearchJobMapActivity.class);
		startActivity(intent);
	}
}
