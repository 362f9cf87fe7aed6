/*
 * Shows the logged-in user's name and three counts (times viewed, collected jobs, deliveries), and
 * keeps them current by posting the stored credentials to the server on every resume and every
 * pull-down refresh. The user field starts from App.user. Each successful reply replaces it, keeps
 * the old password, redraws the counts through setTextInfo and saves the user back to App. The
 * collect count comes from the local database, not from the server reply. The buttons open the
 * detail lists only when their count is non-zero, open the resume center or offer to create a
 * resume, and log out by clearing the user and notifying MainActivity.
 */
package com.solraren.mobile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solraren.api.http.AHttpCallBack;
import com.solraren.api.http.HttpUtil;
import com.solraren.app.App;
import com.solraren.bean.User;
import com.solraren.mobile.MainActivity;
import com.solraren.mobile.R;
import com.solraren.mobile.dialog.InfoDialog;
import com.solraren.mobile.ui.base.BaseActivity;
import com.solraren.util.JsonUtil;
import com.solraren.util.ToastUtil;
import com.solraren.widget.pulltorefresh.PullToRefreshBase;
import com.solraren.widget.pulltorefresh.PullToRefreshScrollView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 我的搜才 Activity
 */
public class MyScActivity extends BaseActivity {

    @ViewInject(R.id.backButtonText)
    private TextView backButtonText;
    @ViewInject(R.id.titleText)
    private TextView titleText;
    @ViewInject(R.id.actionButtonText)
    private TextView actionButtonText;

    @ViewInject(R.id.mysc_title_username_text)
    private TextView mysc_title_username_text;
    @ViewInject(R.id.mysc_readed_text)
    private TextView mysc_readed_text;
    @ViewInject(R.id.mysc_collect_text)
    private TextView mysc_collect_text;
    @ViewInject(R.id.mysc_deliver_text)
    private TextView mysc_deliver_text;

    /**
     * Looked up with findViewById in initViews rather than injected, so initDefaultValue and the
     * request callback can only use it after initViews has run.
     */
    PullToRefreshScrollView mPullRefreshScrollView;//PullToRefreshScrollView滚动视图

    /**
     * User currently on screen, replaced by each successful refresh reply; nearly every method
     * here dereferences it, so it has to be non-null from initDefaultValue onward.
     */
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mysc);
    }

    @Override
    protected void initViews() {
        backButtonText.setText(backButtonTextInfo);
        titleText.setText("我的搜才");
        actionButtonText.setText("刷新");

        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_sv);
    }

    @Override
    protected void initDefaultValue() {

        user = App.user;
        setTextInfo();

        // Only a downward pull from the top of the scroll view triggers a refresh.
        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>(){

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                refreshTextInfo();
            }});
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches each time the screen returns to the front; refreshTextInfo dereferences user,
        // which initDefaultValue assigns.
        refreshTextInfo();
    }

    private void setTextInfo(){
        mysc_title_username_text.setText(user.getName());
        mysc_readed_text.setText(user.getReadedCount() + "");
        // The collect count is read from the local job-collect table, not from the user object, so
        // it is correct even when no server reply has arrived.
        mysc_collect_text.setText(mApplication.dbHelper.getJobCollectCount() + "");
        mysc_deliver_text.setText(user.getDeliverCount() + "");
    }

    private void refreshTextInfo() {
        // Parameters are encoded as GB2312. The name and an empty resumeId go in the query string,
        // the password goes in the body, and task id 2 tags this request.
        RequestParams rp = new RequestParams("GB2312");
        LogUtils.d(user.getName());
        rp.addQueryStringParameter("userName", user.getName());
        rp.addBodyParameter("userPassword", user.getPassword());
        rp.addQueryStringParameter("resumeId","");
        HttpUtil.post(rp, new HttpCallback(2));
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
            // The server reports bad credentials with the literal body error rather than with a
            // failure callback.
            if(result.equals("error")){
                ToastUtil.showShort(MyScActivity.this ,"用户名或密码输入错误!!!");
            }else{
                User _user = JsonUtil.getObjectFromJsonString(result, User.class);
                if (_user != null) {
                    // The parsed reply is given the previous password, so the saved user and the
                    // next refresh send the same password as before.
                    _user.setPassword(user.getPassword());
                    user = _user;
                    setTextInfo();
                    App.saveUser(user);
                }
            }
        }

        @Override
        public void onFinish() {
            // Clears the refresh indicator for requests started by a pull and for those started by
            // onResume.
            mPullRefreshScrollView.onRefreshComplete();
        }
    }

    @OnClick(R.id.mysc_readed_btn)
    public void clickReadedBtn(View v) {
        // A zero count shows a toast instead of opening an empty list; the title text is passed on
        // as the next screen's back label.
        if (user.getReadedCount() == 0) {
            ToastUtil.showShort(this, "暂时还没有被浏览呢!");
        } else {
            Intent intent = new Intent(this, BereadListActivity.class);
            intent.putExtra(lastCtx, titleText.getText().toString());
            startActivity(intent);
        }
    }

    @OnClick(R.id.mysc_collect_btn)
    public void  clickCollectBtn(View v) {
        // Checked against the local table at click time, not against the number currently
        // displayed.
        if (mApplication.dbHelper.getJobCollectCount() > 0) {
            Intent intent = new Intent().setClass(this, JobCollectListActivity.class);
            startActivity(intent);
        } else {
            ToastUtil.showShort(this, "没有收藏职位!!!");
        }
    }

    @OnClick(R.id.mysc_deliver_btn)
    public void clickDeliverBtn(View v) {
        if (user.getDeliverCount() == 0) {
            ToastUtil.showShort(this, "近期没有投递记录!!!");
        } else {
            Intent intent = new Intent(this, SendRecordListActivity.class);
            intent.putExtra(lastCtx, titleText.getText().toString());
            startActivity(intent);
        }
    }

    @OnClick(R.id.actionButton)
    public void clickRefreshBtn(View v) {
        // No request is sent here directly; this only puts the scroll view into its refreshing
        // state.
        mPullRefreshScrollView.setRefreshing();
    }

    @OnClick(R.id.setLayoutExitBtn)
    public void logOutBtn(View v) {
        // The stored user is cleared before LoginActivity starts with the back label 首页, and this
        // screen finishes so it does not stay on the stack.
        App.delUser();
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra(lastCtx, "首页");
        startActivity(intent);
        this.finish();

        // The activity registered under the name MainActivity is cast and sent LOGIN_OUT through
        // its handler.
        MainActivity mainAct = (MainActivity) mApplication.getActivity("MainActivity");
        mainAct.handler.sendEmptyMessage(MainActivity.LOGIN_OUT);

    }

    @OnClick(R.id.backButton)
    public void goBack(View v) {
        scrollToFinishActivity();
    }

    @OnClick(R.id.mysc_resumecenter_btn)
    public void clickResumeCenter(View v){
        // A null resume list and an empty one both lead to the create-resume prompt.
        if(user.getResumeList() == null || user.getResumeList().isEmpty()){
            showCreatResumeTips();
        }else{
            Intent intent = new Intent(mCtx, ResumeCenterActivity.class);
            intent.putExtra("lastCtx", titleText.getText().toString());
            startActivity(intent);
        }
    }

    /**
     * 显示创建简历的提示消息
     */
    private void showCreatResumeTips() {
        // The left button starts resume creation and the right button only closes; both dismiss
        // the dialog.
        final InfoDialog dialog = new InfoDialog(this,"没有简历","您还没有简历!\n是否新创建一份简历?");
        dialog.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goCreatResume();
                dialog.dismiss();
            }
        });
        dialog.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * 跳转到创建简历界面
     */
    private void goCreatResume() {
        // Credentials are taken from App.user rather than from the refreshed field, and are sent
        // to TouchActivity along with creatresume set to true.
        String userName = App.user.getName();
        String userPassword = App.user.getPassword();
        Intent it = new Intent().setClass(mCtx, TouchActivity.class);
        it.putExtra("username", userName);
        it.putExtra("password", userPassword);
        it.putExtra("creatresume", true);
        startActivity(it);
    }
}
