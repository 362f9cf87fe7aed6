/*
 * Lists every job of one company, identified by the corpId extra, and opens the detail screen for
 * a tapped job. One request tagged 8 is sent from initDefaultValue. Its JSON array reply replaces
 * the contents of joblist, which is the same list the adapter holds, and notifyDataSetChanged then
 * redraws the rows. A progress dialog is shown while the request runs.
 */
package com.solraren.mobile.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solraren.api.http.AHttpCallBack;
import com.solraren.api.http.HttpUtil;
import com.solraren.bean.JobBase;
import com.solraren.mobile.R;
import com.solraren.mobile.adapter.OtherJobListAdapter;
import com.solraren.mobile.ui.base.BaseActivity;
import com.solraren.util.JsonUtil;
import com.solraren.widget.pulltorefresh.PullToRefreshBase;
import com.solraren.widget.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

/**
 * 公司所有职位列表 Activity
 */
public class OtherJobListActivity extends BaseActivity {

    @ViewInject(R.id.backButtonText)
    private TextView backButtonText;
    @ViewInject(R.id.titleText)
    private TextView titleText;
    @ViewInject(R.id.actionButton)
    private LinearLayout actionButton;

    PullToRefreshListView otherjob_list;//PullToRefreshListView滚动视图
    OtherJobListAdapter adapter;
    /**
     * Shared with the adapter and assigned only in initViews; it is cleared and refilled in place,
     * so the adapter always sees the current jobs.
     */
    List<JobBase> joblist;
    private String corpId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otherjob_list);
    }

    @Override
    protected void initViews() {
        backButtonText.setText(backButtonTextInfo);
        titleText.setText("所有职位");
        actionButton.setVisibility(View.GONE);

        otherjob_list = (PullToRefreshListView) findViewById(R.id.otherjob_list);
        joblist = new ArrayList<>();
        adapter = new OtherJobListAdapter(OtherJobListActivity.this ,joblist);
        otherjob_list.setAdapter(adapter);
        // Pull gestures are turned off, so the list is filled only by the request sent from
        // initDefaultValue.
        otherjob_list.setMode(PullToRefreshBase.Mode.DISABLED);
        otherjob_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(OtherJobListActivity.this ,OtherJobInfoActivity.class);
                intent.putExtra(lastCtx ,titleText.getText().toString());
                // The click position is one more than the list index, so tapping position 1 opens
                // joblist entry 0. corpId is forwarded along with the job for the detail request.
                intent.putExtra("JobBase" ,joblist.get(position - 1));
                intent.putExtra("corpId" ,corpId);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initDefaultValue() {
        requestOtherJob();
    }

    /**
     * 请求其它职位数据
     */
    private void requestOtherJob() {
        // corpId is stored in the field here so that item clicks can forward it later.
        corpId = mIntent.getStringExtra("corpId");
        RequestParams rp = new RequestParams("GB2312");
        rp.addQueryStringParameter("corpid", corpId);
        HttpUtil.post(rp, new HttpCallback(8));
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
            loading = new ProgressDialog(OtherJobListActivity.this);
            loading.setIcon(R.drawable.title_logo);
            loading.setMessage("等待提交数据...");
            loading.setCanceledOnTouchOutside(false);
            loading.show();
        }

        @Override
        public void onSuccess(String result) {
            if (!result.equals("error")) {
                // The reply is parsed as a JSON array of JobBase, and a null result leaves the
                // list on screen unchanged.
                List<JobBase> tempList = JsonUtil.getObjectFromJsonString(result, new TypeReference<List<JobBase>>() {});
                if (tempList != null){
                    joblist.clear();
                    joblist.addAll(tempList);
                    adapter.notifyDataSetChanged();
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
