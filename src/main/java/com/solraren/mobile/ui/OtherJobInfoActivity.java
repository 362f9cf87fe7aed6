/*
 * Shows the full details of one job chosen from a company's job list, and lets a logged-in user
 * collect it locally, apply with a resume or view its address on a map. The JobBase and corpId
 * extras drive a single detail request tagged 6, and its reply fills jobInfo and the views.
 * Applying goes through a resume picker and a second request tagged 11. Both requests share one
 * callback class, which shows a progress dialog while a request runs and branches on the task id
 * when the reply arrives.
 */
package com.solraren.mobile.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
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
 * 其它职位信息 Activity
 */
public class OtherJobInfoActivity extends BaseActivity {

    @ViewInject(R.id.backButtonText)
    private TextView backButtonText;
    @ViewInject(R.id.titleText)
    private TextView titleText;
    @ViewInject(R.id.actionButton)
    private LinearLayout actionButton;

    @ViewInject(R.id.jobname)
    private TextView jobname;
    @ViewInject(R.id.salary)
    private TextView salary;
    @ViewInject(R.id.jobdetail_company_name)
    private TextView jobdetail_company_name;
    @ViewInject(R.id.jobdetail_area)
    private TextView jobdetail_area;
    @ViewInject(R.id.jobdetail_pubdate)
    private TextView jobdetail_pubdate;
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
     * Replaced by a new dialog at the start of every request and dismissed in onFinish.
     */
    private ProgressDialog loading;

    /**
     * Null until the detail reply parses; until then the collect and map clicks return without
     * doing anything.
     */
    private JobInfo jobInfo;
    private JobBase jobBase;
    private String corpId;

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

        // Both extras are set by the job list screen; without JobBase, requestJobInfo sends
        // nothing.
        jobBase = (JobBase) mIntent.getSerializableExtra("JobBase");
        corpId = mIntent.getStringExtra("corpId");
        requestJobInfo();
    }

    /**
     * 请求其它职位详情数据
     */
    private void requestJobInfo() {
        if (jobBase != null) {
            RequestParams rp = new RequestParams("GB2312");
            rp.addQueryStringParameter("jobId", jobBase.getId());
            rp.addQueryStringParameter("corpId", corpId);
            HttpUtil.post(rp, new HttpCallback(6));
        }
    }

    @OnClick(R.id.backButton)
    public void goBack(View v) {
        scrollToFinishActivity();
    }

    @OnClick(R.id.btn_collection)
    public void clickCollectionBtn(View v) {
        // When no user is logged in, this shows a toast and opens the login dialog instead of
        // collecting.
        if(App.user == null){
            ToastUtil.showShort(this,"请先登录!!!");
            new LoginDialog(this).show();
            return;
        }
        if (jobInfo == null) {
            return;
        }
        // Only these six fields are copied into a fresh JobBase for the local collect table; the
        // release date is the trimmed form written back in onSuccess.
        JobBase job = new JobBase();
        job.setId(jobInfo.getId());
        job.setName(jobInfo.getName());
        job.setCorporationId(jobInfo.getCorporationId());
        job.setCorporationName(jobInfo.getCorporationName());
        job.setJobCity(jobInfo.getJobCity());
        job.setReleaseDate(jobInfo.getReleaseDate());
        mApplication.dbHelper.addJobCollect(job);
        ToastUtil.showShort(mCtx,"收藏成功!!!");
    }

    @OnClick(R.id.btn_apply)
    public void clickApplyBtn(View v) {
        if(App.user == null){
            ToastUtil.showShort(this,"请先登录!!!");
            new LoginDialog(this).show();
            return;
        }
        // Resume names are copied into the picker in list order, and CommonUtil receives the job
        // id and a callback tagged 11 to use for the delivery.
        if (App.user.getResumeList().size() > 0) {
            String[] resumeDataArray = new String[App.user.getResumeList().size()];
            for (int i = 0; i < resumeDataArray.length; i++) {
                resumeDataArray[i] = App.user.getResumeList().get(i).getName();
            }
            final SingleChoiceDialog resumeSelectedDialog = CommonUtil.getResumeSelectDialog(this, resumeDataArray, jobBase.getId(), new HttpCallback(11));
            resumeSelectedDialog.show();
        }else if(App.user.getResumeList().size() == 0){
            // With an empty resume list, the create-resume prompt is shown instead of the picker.
            CommonUtil.showCreatResumeTips(this);
        }else {
            CommonUtil.deliverJob(App.user.getResume().getId(), jobBase.getId(),new HttpCallback(11));
        }
    }

    @OnClick(R.id.jobdetail_address_bar)
    public void clickShowInMap(View v) {
        if (jobInfo == null) {
            return;
        }
        // Passes the address, city and coordinates to the map screen, and the title becomes its
        // back label.
        Intent intent = new Intent();
        intent.putExtra(lastCtx, titleText.getText().toString());
        intent.putExtra("addr", jobInfo.getLocation());
        intent.putExtra("city", jobInfo.getJobCity());
        intent.putExtra("lat", jobInfo.getLatitude());
        intent.putExtra("lng", jobInfo.getLongitude());
        intent.setClass(this, JobLocationInMapActivity.class);
        startActivity(intent);
    }

    private class HttpCallback extends AHttpCallBack {

        public HttpCallback(int taskId) {
            super(taskId);
        }

        @Override
        public void onStart() {
            // A new dialog is created for each request, so loading always refers to the dialog
            // that onFinish will dismiss.
            loading = new ProgressDialog(OtherJobInfoActivity.this);
            loading.setIcon(R.drawable.title_logo);
            loading.setMessage("等待提交数据...");
            loading.setCanceledOnTouchOutside(false);
            loading.show();
        }

        @Override
        public void onSuccess(String result) {
            // A body of error is ignored for both tasks, which leaves the screen as it was.
            if (!result.equals("error")) {
                switch (getTaskId()) {
                    case 6://职位详情
                        jobInfo = JsonUtil.getObjectFromJsonString(result, JobInfo.class);
                        if (jobInfo != null) {

                            jobname.setText(jobInfo.getName());
                            jobdetail_company_name.setText(jobInfo.getCorporationName());
                            jobdetail_area.setText(jobInfo.getJobCity());
                            // The date shown comes from the JobBase that was passed in, not from
                            // the reply, and only characters 0 to 9 are kept, so a 19-character
                            // value shrinks to 10. Writing it back into jobInfo means a later
                            // collect stores the trimmed value.
                            jobInfo.setReleaseDate(TextUtils.substring(jobBase.getReleaseDate(), 0, 10));
                            jobdetail_pubdate.setText(jobInfo.getReleaseDate());
                            // An empty salary leaves whatever text the layout already shows.
                            if (!TextUtils.isEmpty(jobInfo.getSalary())){
                                salary.setText(jobInfo.getSalary());
                            }
                            jobdetail_jobnum.setText(jobInfo.getAdvertiseCount()+"");
                            // The description is parsed as HTML so that its markup renders as
                            // styled text.
                            jobdetail_jobinfo.setText(Html.fromHtml(jobInfo.getDescription()));
                            jobdetail_caddr.setText(jobInfo.getLocation());
                            jobdetail_workyear.setText(jobInfo.getExperience());
                            jobdetail_degree.setText(jobInfo.getEducational());
                        }
                        break;

                    case 11://投递简历
                        ToastUtil.showShort(OtherJobInfoActivity.this,"投递成功!!!");
                        break;
                }
            }
        }

        @Override
        public void onFinish() {
            if(!isFinishing()){
                loading.dismiss();//注意：在销毁Activity之后不能调用dialog.dismiss()方法
            }
        }
    }
}
