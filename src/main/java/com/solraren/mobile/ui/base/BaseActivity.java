/*
 * Base for swipe-to-close screens. onCreate registers the activity with the App and reads an
 * optional "lastCtx" string extra. setContentView injects annotated views, then calls the subclass
 * hooks initViews and initDefaultValue. A back press slides the screen closed, onDestroy
 * unregisters it, and resume and pause are reported to Baidu statistics.
 */
package com.solraren.mobile.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.mobstat.StatService;
import com.solraren.app.App;
import com.solraren.widget.swipeback.SwipeBackActivity;
import com.lidroid.xutils.ViewUtils;

public abstract class BaseActivity extends SwipeBackActivity {
	protected Context mCtx;
	protected Intent mIntent;
	protected App mApplication;
	protected String lastCtx = "lastCtx";
	protected String backButtonTextInfo;
	protected ProgressDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication = App.getApplication();
		mApplication.addActivity(this);
		mCtx = this;
		mIntent = getIntent();
		// backButtonTextInfo stays null when the launching intent carries no lastCtx extra.
		if (mIntent.hasExtra(lastCtx)) {
			backButtonTextInfo = mIntent.getStringExtra(lastCtx);

		}
	}

	// 子类布局内容时调用
	@Override
	public void setContentView(int layoutResID) {

		super.setContentView(layoutResID);
		/**
		 * 注入View后先执行initViews()，再执行initDefaultValue()
		 */
		ViewUtils.inject(this);
		initViews();
		initDefaultValue();

	}

	protected abstract void initViews();

	protected abstract void initDefaultValue();

	/**
	 * 点击返回按钮时滑动关闭当前界面
	 */
	@Override
	public void onBackPressed() {
		scrollToFinishActivity();

	}

	@Override
	protected void onDestroy() {
		// 移除
		mApplication.removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 百度统计
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 百度统计
		StatService.onPause(this);
	}

}
