/*
 * Resume management screen that, on its first resume, logs in again with the stored App.user (task
 * 2) and asks for the person's details by check code (task 14). The login reply replaces the held
 * user, saves it, and fills the expandable list with that user's resumes. List action buttons
 * either open TouchActivity on a chosen resume or post a refresh for it (task 12). Every task
 * except login shows a progress dialog that onFinish closes. The isRuning flag decides when these
 * requests are sent again.
 */
package com.solraren.mobile.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solraren.api.http.AHttpCallBack;
import com.solraren.api.http.HttpUtil;
import com.solraren.app.App;
import com.solraren.bean.PersonInfo;
import com.solraren.bean.Resume;
import com.solraren.bean.User;
import com.solraren.mobile.R;
import com.solraren.mobile.adapter.ResumeCenterListAdapter;
import com.solraren.mobile.ui.base.BaseActivity;
import com.solraren.util.JsonUtil;
import com.solraren.util.ToastUtil;
import com.solraren.widget.slideexpandablelist.ActionSlideExpandableListView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ResumeCenterActivity extends BaseActivity {

	@ViewInject(R.id.backButtonText)
	private TextView backButtonText;
	@ViewInject(R.id.titleText)
	private TextView titleText;
	@ViewInject(R.id.actionButton)
	private LinearLayout actionButton;

	@ViewInject(R.id.personName)
	private TextView personNameText;
	@ViewInject(R.id.personInfo)
	private TextView personInfoText;
	/**
	 * Holds the details from task 14, shown in the two header text views.
	 */
	private PersonInfo personInfo;
	private User user;
	/**
	 * The same list is given to the adapter and indexed by the click listener, so positions match.
	 */
	private List<Resume> resumes;
	private ResumeCenterListAdapter adapter;
	private ActionSlideExpandableListView resumelist;

	/**
	 * Stops repeat loading on later resumes; goMakeResume clears it so coming back from the editor
	 * reloads the data.
	 */
	boolean isRuning = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resumecenter);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isRuning) {
			// Must run first: requestLogin assigns user from App.user, and requestPersonInfo reads
			// user's check code right after.
			requestLogin();
			requestPersonInfo();
			isRuning = true;

		}
	}

	@Override
	protected void initViews() {
		titleText.setText("简历管理");
		backButtonText.setText(backButtonTextInfo);
		actionButton.setVisibility(View.GONE);
		resumelist = (ActionSlideExpandableListView) findViewById(R.id.resumelist);
	}

	@Override
	protected void initDefaultValue() {
	}

	class MyActionClickListener implements ActionSlideExpandableListView.OnActionClickListener {
		@Override
		public void onClick(View itemView, View clickedView, int position) {
			int id = clickedView.getId();
			switch (id) {
			case R.id.btn_resume_preview:
				// The position indexes the resumes list from the most recent login reply.
				goMakeResume(resumes.get(position));
				break;
			case R.id.btn_resume_refresh:
				requestRefreshResume(resumes.get(position).getId());
				break;
			}
		}
	}

	private void goMakeResume(Resume re) {
		// Clearing the flag makes the next onResume send the login and person-info requests again.
		isRuning = false;
		String userName = user.getName();
		String userPassword = user.getPassword();
		Intent it = new Intent().setClass(mCtx, TouchActivity.class);
		it.putExtra("username", userName);
		it.putExtra("password", userPassword);
		it.putExtra("creatresume", false);
		it.putExtra("resumeId", re.getId());
		startActivity(it);
	}

	private void requestPersonInfo() {
		RequestParams rp = new RequestParams("GB2312");
		// On the first load this is App.user's check code, because the login reply has not yet
		// replaced user.
		rp.addQueryStringParameter("usercode", user.getCheckCode());
		HttpUtil.post(rp, new HttpCallback(14));
	}

	/**
	 * 跟据用户名和密码登录
	 */
	private void requestLogin() {
		user = App.user;
		RequestParams rp = new RequestParams("GB2312");
		rp.addQueryStringParameter("userName", user.getName());
		rp.addBodyParameter("userPassword", user.getPassword());
		rp.addQueryStringParameter("resumeId", "");
		HttpUtil.post(rp, new HttpCallback(2));
	}

	/**
	 * 刷新简历
	 */
	private void requestRefreshResume(String resumeId) {
		RequestParams rp = new RequestParams("GB2312");
		rp.addQueryStringParameter("resumeId", resumeId);
		rp.addQueryStringParameter("userCode", user.getCheckCode());
		HttpUtil.post(rp, new HttpCallback(12));
	}

	private class HttpCallback extends AHttpCallBack {

		public HttpCallback(int taskId) {
			super(taskId);
		}

		@Override
		public void onStart() {
			// The login task runs without a dialog; each other task builds a new dialog in the
			// shared loading field.
			if (getTaskId() != 2) {
				loading = new ProgressDialog(mCtx);
				loading.setIcon(R.drawable.title_logo);
				loading.setMessage("等待提交数据...");
				loading.setCanceledOnTouchOutside(false);
				loading.show();
			}
		}

		@Override
		public void onSuccess(String result) {
			// A body equal to "error" is treated as a network failure and no task handling runs.
			if (result.equals("error")) {
				ToastUtil.showLong(ResumeCenterActivity.this, "网络连接失败");
			} else {
				switch (getTaskId()) {
				case 2:
					User _user = JsonUtil.getObjectFromJsonString(result, User.class);
					if (_user != null) {
						// The password already held is copied onto the fresh user from the reply
						// before it replaces user and is saved.
						_user.setPassword(user.getPassword());
						user = _user;
						App.saveUser(user);
						resumes = user.getResumeList();
						adapter = new ResumeCenterListAdapter(mCtx, resumes);
						resumelist.setAdapter(adapter);
						resumelist.setItemActionListener(new MyActionClickListener(), R.id.btn_resume_preview,
								R.id.btn_resume_public, R.id.btn_resume_refresh);
					}
					break;
				case 12:
					try {
						JSONObject jobj = new JSONObject(result);
						boolean success = jobj.getBoolean("success");
						if (success) {
							// The server's reason is shown only when success is true; a false
							// reply or a parse error shows nothing.
							ToastUtil.showShort(mCtx, jobj.getString("reason"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 14:
					// The first and last characters are dropped before parsing, so a reply like
					// "[{...}]" becomes "{...}".
					String jsonString = TextUtils.substring(result, 1, result.length() - 1);
					personInfo = JsonUtil.getObjectFromJsonString(jsonString, PersonInfo.class);
					if (personInfo != null) {
						personNameText.setText(personInfo.getName());
						personInfoText.setText(personInfo.toString());
					}
					break;
				}
			}
		}

		@Override
		public void onFinish() {
			// Closes the dialog opened in onStart unless the screen is already finishing.
			if (getTaskId() != 2 && !isFinishing()) {
				loading.dismiss();
			}
		}
	}

	@OnClick(R.id.backButton)
	public void goBack(View v) {
		scrollToFinishActivity();
	}
}
