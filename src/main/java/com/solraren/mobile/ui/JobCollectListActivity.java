/*
 * Shows the job favorites stored in the local database and lets the user remove or apply to the
 * selected ones. The list is filled from dbHelper in initViews and refilled in every onResume, so
 * changes made elsewhere appear on return. The adapter's job_select holds the ids of checked rows;
 * removal deletes the matching jobs from the database and the list, while applying sends the ids
 * as one comma-joined string, either through a resume-choice dialog or directly with the current
 * resume. HttpCallback clears the selection and shows a progress dialog at start and toasts the
 * outcome.
 */
package com.solraren.mobile.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solraren.api.http.AHttpCallBack;
import com.solraren.app.App;
import com.solraren.bean.JobBase;
import com.solraren.mobile.R;
import com.solraren.mobile.adapter.SearchJobResultListAdapter;
import com.solraren.mobile.dialog.CommonUtil;
import com.solraren.mobile.dialog.LoginDialog;
import com.solraren.mobile.dialog.SingleChoiceDialog;
import com.solraren.mobile.ui.base.BaseActivity;
import com.solraren.util.ToastUtil;
import com.solraren.widget.pulltorefresh.PullToRefreshBase;
import com.solraren.widget.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏夹列表界面
 */
public class JobCollectListActivity extends BaseActivity {

	@ViewInject(R.id.titleText)
	private TextView titleText;
	@ViewInject(R.id.backButtonText)
	private TextView backButtonText;

	@ViewInject(R.id.actionButton)
	private LinearLayout actionButton;

	@ViewInject(R.id.list_refresh_bar)
	private FrameLayout list_refresh_bar;

	/**
	 * Set only on a failed delivery.
	 */
	private boolean loadFinish = false;

	private PullToRefreshListView collect_list;
	private SearchJobResultListAdapter adapter;

	private List<JobBase> job_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jobcollect_list);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Clearing first keeps rows from doubling when the database list is added again.
		job_list.clear();
		job_list.addAll(mApplication.dbHelper.getAllJobCollect());
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void initViews() {

		titleText.setText("收藏夹");
		backButtonText.setText(backButtonTextInfo);
		actionButton.setVisibility(View.GONE);

		collect_list = (PullToRefreshListView) findViewById(R.id.collect_list);

		job_list = new ArrayList<JobBase>();

		job_list.addAll(mApplication.dbHelper.getAllJobCollect());
		adapter = new SearchJobResultListAdapter(this, job_list);
		collect_list.setAdapter(adapter);

		// Refresh is disabled; the data is local, so no loading by gesture is needed.
		collect_list.setMode(PullToRefreshBase.Mode.DISABLED);

		collect_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent();
				intent.setClass(mCtx, JobInfoActivity.class);
				intent.putExtra(lastCtx, "结果列表");
				// The code treats position as offset by one leading row, so position - 1 indexes
				// job_list.
				intent.putExtra("jobId", job_list.get(position - 1).getId());
				intent.putExtra("corpId", job_list.get(position - 1)
						.getCorporationId());
				intent.putExtra("relearDate", job_list.get(position - 1)
						.getReleaseDate());
				startActivity(intent);
			}
		});

	}

	@Override
	protected void initDefaultValue() {

	}

	/** 点击返回按钮 */
	@OnClick(R.id.backButton)
	public void goBack(View v) {
		scrollToFinishActivity();
	}

	/** 取消收藏 */
	@OnClick(R.id.activity_contact_list)
	public void clickCollectionBtn(View v) {

		// With nothing selected the tap does nothing, not even a toast.
		if (adapter.job_select.size() > 0) {
			List<JobBase> delList = new ArrayList<JobBase>();

			// Selected ids are matched against the loaded jobs; an id with no matching job is
			// skipped, and jobs sharing an id are all removed.
			for (String sltJob : adapter.job_select) {
				for (JobBase job : job_list) {
					if (job.getId().equals(sltJob)) {
						delList.add(job);
					}
				}
			}

			// 删除对应职位
			mApplication.dbHelper.remJobCollecList(delList);
			// 从集合中删除对应id
			this.job_list.removeAll(delList);
			adapter.job_select.clear();
			adapter.notifyDataSetChanged();

			if (job_list.isEmpty()) {
				// An emptied favorites list closes the screen, then shows a notice.
				scrollToFinishActivity();
				ToastUtil.showShort(mCtx, "收藏夹当前为空!!!");
			} else {
				ToastUtil.showShort(mCtx, "已取消收藏!!!");
			}

		}

	}

	/** 申请职位 */
	@OnClick(R.id.btn_notify_contacter)
	public void clickApplyBtn(View v) {

		// 检测是否选择了职位
		if (adapter.job_select.size() == 0) {
			ToastUtil.showShort(this, "请选择要投递的职位!");
		} else {
			// 检测登录
			if (App.user != null) {
				// Builds ids with a trailing comma, e.g. selected "12" and "34" give "12,34,".
				StringBuffer jobIds = new StringBuffer();
				for (String id : adapter.job_select) {
					jobIds.append(id + ",");
				}

				// 选择简历投递
				if (App.user.getResumeList().size() > 0) {

					// Resume names are listed in the order of getResumeList so the dialog's choice
					// maps back by index.
					String[] resumeDataArray = new String[App.user
							.getResumeList().size()];
					for (int i = 0; i < resumeDataArray.length; i++) {
						resumeDataArray[i] = App.user.getResumeList().get(i)
								.getName();
					}

					SingleChoiceDialog dialog = CommonUtil.getResumeSelectDialog(this,
							resumeDataArray, jobIds.toString(),
							new HttpCallback(11));
					dialog.show();

				} else {
					// With an empty resume list the current resume's id from getResume is used
					// instead of asking.
					CommonUtil.deliverJob(App.user.getResume().getId(),
							jobIds.toString(), new HttpCallback(11));
				}

			} else {

				// Delivery is not attempted without a user; the login dialog is offered instead.
				ToastUtil.showShort(this, "请先登录!!!");
				// 提示去登陆
				new LoginDialog(this).show();

			}

		}

	}

	/** 投递职位请求回调 */
	private class HttpCallback extends AHttpCallBack {

		public HttpCallback(int taskId) {
			super(taskId);
		}

		@Override
		public void onStart() {

			// The selection is cleared as soon as a delivery starts, whatever its outcome.
			adapter.job_select.clear();
			adapter.notifyDataSetChanged();

			loading = new ProgressDialog(JobCollectListActivity.this);
			loading.setIcon(R.drawable.title_logo);
			loading.setMessage("等待提交数据...");
			loading.setCanceledOnTouchOutside(false);
			loading.show();
		}

		@Override
		public void onSuccess(String result) {
			if (result.equals("error")) {
				loadFinish = true;
				ToastUtil.showLong(JobCollectListActivity.this, "网络连接错误");
			} else {
				ToastUtil.showShort(JobCollectListActivity.this, "投递成功!!!");
			}
		}

		@Override
		public void onFinish() {
			// This layout's refresh bar is hidden when a delivery request ends.
			list_refresh_bar.setVisibility(View.GONE);
			// As in onStart, loading refers to the dialog created for this request.
			if (!JobCollectListActivity.this.isFinishing()) {
				loading.dismiss();
			}
		}
	}
}
