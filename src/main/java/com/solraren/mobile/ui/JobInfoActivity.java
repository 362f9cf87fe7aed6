/*
 * Shows one job posting. initDefaultValue reads jobId, corpId and an optional relearDate from the
 * launching intent and posts them with task id 6. The shared HttpCallback then fills the text
 * views from the parsed JobInfo. The same callback class, created with task id 11, handles resume
 * delivery started from the apply button, so onSuccess branches on the task id. The loaded jobInfo
 * is the state that the collection, map and other-jobs handlers read. Clicks open the company
 * page, the map page or the company's other jobs, each passing this page's title under lastCtx.
 */
package com.solraren.mobile.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solraren.api.http.AHttpCallBack;
import com.solraren.api.http.HttpUtil;
import com.solraren.app.App;
import com.solraren.bean.JobBase;
import com.solraren.bean.JobInfo;
import com.solraren.mobile.R;
import com.solraren.mobile.dialog.CommonUtil;
import com.solraren.mobile.dialog.LoginDialog;
import com.solraren.mobile.dialog.SingleChoiceDialog;
import com.solraren.mobile.ui.base.BaseActivity;
import com.solraren.util.JsonUtil;
import com.solraren.util.ToastUtil;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 职位详情
 */
public class JobInfoActivity extends BaseActivity {
	@ViewInject(R.id.jobname)
	private TextView jobname;
	/**
	 * Injected with the same view id as jobdetail_company_row below, so both fields point at one
	 * row; this one is used to reveal the row once the job data has loaded.
	 */
	@ViewInject(R.id.jobdetail_company_row)
	RelativeLayout jobdetail_company_row_control;
	@ViewInject(R.id.jobdetail_company_row)
	RelativeLayout jobdetail_company_row;
	/**
	 * Shares its view id with jobdetail_other_jobs, so both fields point at the same row; this one
	 * is made visible after a successful load.
	 */
	@ViewInject(R.id.jobdetail_other_jobs)
	RelativeLayout jobdetail_other_jobs_control;
	@ViewInject(R.id.jobdetail_other_jobs)
	RelativeLayout jobdetail_other_jobs;
	@ViewInject(R.id.jobdetail_company_name)
	private TextView jobdetail_company_name;
	@ViewInject(R.id.jobdetail_area)
	private TextView jobdetail_area;
	@ViewInject(R.id.jobdetail_pubdate)
	private TextView jobdetail_pubdate;
	@ViewInject(R.id.salary)
	private TextView salary;
	@ViewInject(R.id.jobdetail_jobnum)
	private TextView jobdetail_jobnum;
	@ViewInject(R.id.jobdetail_jobinfo)
	private TextView jobdetail_jobinfo;
	@ViewInject(R.id.jobdetail_caddr)
	private TextView jobdetail_caddr;
	@ViewInject(R.id.jobdetail_workyear)
	private TextView jobdetail_workyear;
	@ViewInject(R.id.jobdetail_degree)
	private TextView jobdetail_degree;

	/**
	 * Company id from the intent; it is sent with the detail request and forwarded to the company
	 * and other-jobs pages.
	 */
	private String corpId;
	/**
	 * Optional release date from the caller; when present its first ten characters are shown as
	 * the publish date, otherwise the date view is hidden.
	 */
	private String relearDate;
	private ProgressDialog loading;

	/**
	 * Parsed detail response; it stays null until task 6 returns JSON that parses.
	 */
	private JobInfo jobInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jobinfo);
	}

	@Override
	protected void initViews() {
		backButtonText.setText(backButtonTextInfo);
		titleText.setText("职位详情");
		actionButton.setVisibility(View.GONE);
	}

	@Override
	protected void initDefaultValue() {
		jobId = mIntent.getStringExtra("jobId");
		corpId = mIntent.getStringExtra("corpId");
		if (mIntent.hasExtra("relearDate")) {
			relearDate = mIntent.getStringExtra("relearDate");
		}

		// The request is sent only after the extras are read, because requestJobInfo sends jobId
		// and corpId.
		requestJobInfo();
	}

	private void requestJobInfo() {
		// Parameters are GB2312-encoded; the response comes back through HttpCallback with task id
		// 6.
		RequestParams rp = new RequestParams("GB2312");
		rp.addQueryStringParameter("jobId", jobId);
		rp.addQueryStringParameter("corpId", corpId);
		HttpUtil.post(rp, new HttpCallback(6));
	}

	/**
	 * One callback class serves both the detail load (task 6) and resume delivery (task 11);
	 * getTaskId() selects the branch in onSuccess.
	 */
	private class HttpCallback extends AHttpCallBack {

		public HttpCallback(int taskId) {
			super(taskId);
		}

		@Override
		public void onStart() {
			// A new dialog is created for every request and stored in the shared field that
			// onFinish dismisses.
			loading = new ProgressDialog(JobInfoActivity.this);
			loading.setIcon(R.drawable.title_logo);
			loading.setMessage("等待提交数据...");
			loading.setCanceledOnTouchOutside(false);
			loading.show();
		}

		@Override
		public void onSuccess(String result) {
			// 请求解析完成
			if (!result.equals("error")) {
				// A response equal to the literal "error" is ignored for both tasks; any other
				// text is handled according to the task id.
				switch (getTaskId()) {
				case 6:
					jobInfo = JsonUtil.getObjectFromJsonString(result, JobInfo.class);
					if (jobInfo != null) {
						// A parsed object without an id means the posting is closed, so the user
						// is told and the page closes instead of showing empty fields.
						if (TextUtils.isEmpty(jobInfo.getId())) {
							ToastUtil.showShort(JobInfoActivity.this,
									"该职位已停止招聘!!!");
							scrollToFinishActivity();
						} else {
							jobname.setText(jobInfo.getName());
							jobdetail_company_name.setText(jobInfo.getCorporationName());
							jobdetail_area.setText(jobInfo.getJobCity());
							if (!TextUtils.isEmpty(relearDate)) {

								// Keeps only the first ten characters, dropping any time part
								// after the date. The value is stored back into jobInfo, so the
								// collection button saves the same shortened date.
								jobInfo.setReleaseDate(TextUtils.substring(relearDate,
										0, 10));
								jobdetail_pubdate
										.setText(jobInfo.getReleaseDate());
							} else {
								jobdetail_pubdate.setVisibility(View.GONE);
							}
							// When the salary is empty, the view keeps whatever text the layout
							// gave it.
							if (!TextUtils.isEmpty(jobInfo.getSalary())) {
								salary.setText(jobInfo.getSalary());
							}
							jobdetail_jobnum
									.setText(jobInfo.getAdvertiseCount() + "");
							// The description is rendered as HTML markup, not plain text.
							jobdetail_jobinfo.setText(Html.fromHtml(jobInfo
									.getDescription()));
							jobdetail_caddr.setText(jobInfo.getLocation());
							jobdetail_workyear
									.setText(jobInfo.getExperience());
							jobdetail_degree.setText(jobInfo
									.getEducational());

							// The company and other-jobs rows are shown only after the posting has
							// loaded with a valid id.
							jobdetail_company_row_control.setVisibility(View.VISIBLE);
							jobdetail_other_jobs_control.setVisibility(View.VISIBLE);
						}
					}
					break;
				case 11:
					ToastUtil.showShort(JobInfoActivity.this, "投递成功!!!");
					break;
				}
			}
		}

		@Override
		public void onFinish() {
			// 请求结束
			if (!isFinishing()) {
				// Skipped when the activity is already finishing, for example after a closed
				// posting called scrollToFinishActivity.
				loading.dismiss();
			}
		}
	}

	/**
	 * Job id from the intent; it is sent both with the detail request and with resume delivery.
	 */
	private String jobId;// 用于投递简历
	@ViewInject(R.id.actionButton)
	private LinearLayout actionButton;
	@ViewInject(R.id.backButtonText)
	private TextView backButtonText;
	@ViewInject(R.id.titleText)
	private TextView titleText;

	/**
	 * 返回上一页面
	 */
	@OnClick(R.id.backButton)
	public void goBack(View v) {
		scrollToFinishActivity();
	}

	@OnClick(R.id.btn_collection)
	public void clickCollectionBtn(View v) {
		// Without a logged-in user, a login dialog is shown instead of saving.
		if (App.user == null) {
			ToastUtil.showShort(this, "请先登录!!!");
			new LoginDialog(this).show();
		} else {
			if (jobInfo == null) {
				return;
			}
			// Copies the list fields from the loaded detail into a JobBase and stores it in the
			// local database.
			JobBase job = new JobBase();
			job.setId(jobInfo.getId());
			job.setName(jobInfo.getName());
			job.setCorporationId(jobInfo.getCorporationId());
			job.setCorporationName(jobInfo.getCorporationName());
			job.setJobCity(jobInfo.getJobCity());
			job.setReleaseDate(jobInfo.getReleaseDate());
			mApplication.dbHelper.addJobCollect(job);
			ToastUtil.showShort(mCtx, "收藏成功!!!");
		}
	}

	@OnClick(R.id.btn_apply)
	public void clickApplyBtn(View v) {
		if (App.user == null) {
			ToastUtil.showShort(this, "请先登录!!!");
			new LoginDialog(this).show();
		} else {
			// With one or more resumes, the user picks one in a dialog that delivers to jobId with
			// a task-11 callback; with none, a prompt to create a resume is shown.
			if (App.user.getResumeList().size() > 0) {
				String[] resumeDataArray = new String[App.user.getResumeList()
						.size()];
				for (int i = 0; i < resumeDataArray.length; i++) {
					resumeDataArray[i] = App.user.getResumeList().get(i)
							.getName();
				}
				SingleChoiceDialog resumeSelectedDialog = CommonUtil
						.getResumeSelectDialog(this, resumeDataArray, jobId,
								new HttpCallback(11));
				resumeSelectedDialog.show();
			} else if (App.user.getResumeList().size() == 0) {
				CommonUtil.showCreatResumeTips(this);
			} else {
				CommonUtil.deliverJob(App.user.getResume().getId(), jobId,
						new HttpCallback(11));
			}
		}
	}

	/**
	 * 查看企业信息
	 * 
	 * @param view
	 */
	@OnClick(R.id.jobdetail_company_row)
	public void clickCorpInfoBtn(View view) {
		Intent intent = new Intent();
		intent.putExtra(lastCtx, titleText.getText().toString());
		intent.putExtra("corpId", corpId);
		intent.setClass(JobInfoActivity.this, CorpInfoActivity.class);
		JobInfoActivity.this.startActivity(intent);
	}

	/**
	 * 查看工作地点
	 * 
	 * @param view
	 */
	@OnClick(R.id.jobdetail_address_bar)
	public void clickShowInMap(View view) {
		// The map page needs the loaded address and coordinates, so nothing happens before the
		// detail arrives.
		if (jobInfo == null) {
			return;
		}
		Intent intent = new Intent();
		intent.putExtra(lastCtx, titleText.getText().toString());
		intent.putExtra("addr", jobInfo.getLocation());
		intent.putExtra("city", jobInfo.getJobCity());
		// Latitude and longitude go to the map page, which geocodes addr and city instead when
		// both are 0.0.
		intent.putExtra("lat", jobInfo.getLatitude());
		intent.putExtra("lng", jobInfo.getLongitude());
		intent.setClass(JobInfoActivity.this, JobLocationInMapActivity.class);
		JobInfoActivity.this.startActivity(intent);
	}

	/**
	 * 查看其它职位
	 * 
	 * @param view
	 */
	@OnClick(R.id.jobdetail_other_jobs)
	public void clickOtherJobs(View view) {
		Intent intent = new Intent().setClass(this, OtherJobListActivity.class);
		intent.putExtra(lastCtx, titleText.getText().toString());
		intent.putExtra("corpId", corpId);
		// The city comes from jobInfo, which is filled when the detail request succeeds.
		intent.putExtra("city", jobInfo.getJobCity());
		startActivity(intent);
	}
}
