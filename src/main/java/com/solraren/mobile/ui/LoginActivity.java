/*
 * Logs a user in. doLogin checks that both fields are filled and posts the credentials with task
 * id 2, and HttpCallback reports the outcome to MainActivity's handler. When a user is parsed from
 * the response, it saves the user and the typed credentials through App, opens MyScActivity and
 * closes this page. initDefaultValue prefills the fields from cached values.
 */
package com.solraren.mobile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solraren.api.http.AHttpCallBack;
import com.solraren.api.http.HttpUtil;
import com.solraren.app.App;
import com.solraren.bean.User;
import com.solraren.mobile.MainActivity;
import com.solraren.mobile.R;
import com.solraren.mobile.ui.base.BaseActivity;
import com.solraren.util.JsonUtil;
import com.solraren.util.ToastUtil;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import android.app.ProgressDialog;

/**
 * 登录页面，进行登录校验，返回个人用户信息
 */
public class LoginActivity extends BaseActivity {
	@ViewInject(R.id.actionButtonText)
	private TextView actionButtonText;
	@ViewInject(R.id.backButtonText)
	private TextView backButtonText;
	@ViewInject(R.id.titleText)
	private TextView titleText;
	@ViewInject(R.id.username)
	private EditText username;
	@ViewInject(R.id.password)
	private EditText password;

	/**
	 * Captured at submit time; the callback reuses them when saving, so edits made to the fields
	 * while the request runs do not change what is stored.
	 */
	private String usernameValue;
	private String passwordValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
	}

	@Override
	protected void initViews() {
		backButtonText.setText(backButtonTextInfo);
		titleText.setText("登录");
		actionButtonText.setText("注册");
	}

	@Override
	protected void initDefaultValue() {
		// Prefills both fields from the cache entries "username" and "password"; the fields stay
		// empty when nothing is cached.
		username.setText(App.cache.getAsString("username"));
		password.setText(App.cache.getAsString("password"));
	}

	/**
	 * 返回上一页面
	 */
	@OnClick(R.id.backButton)
	public void goBack(View v) {
		scrollToFinishActivity();
	}

	@OnClick(R.id.actionButton)
	public void goReg(View v) {
		Intent intent = new Intent();
		intent.setClass(this, RegActivity.class);
		intent.putExtra(lastCtx, titleText.getText().toString());
		startActivity(intent);
	}

	/**
	 * 判断是否同时输入了用户名和密码
	 * 
	 * @param v
	 */
	@OnClick(R.id.loginButton)
	public void doLogin(View v) {
		usernameValue = username.getText().toString();
		passwordValue = password.getText().toString();
		if (!TextUtils.isEmpty(usernameValue)
				&& !TextUtils.isEmpty(passwordValue)) {
			// The username goes in the query string and the password in the body, both
			// GB2312-encoded; resumeId is sent empty.
			RequestParams rp = new RequestParams("GB2312");
			rp.addQueryStringParameter("userName", usernameValue);
			rp.addBodyParameter("userPassword", passwordValue);
			rp.addQueryStringParameter("resumeId", "");
			HttpUtil.post(rp, new HttpCallback(2));
		} else {
			ToastUtil.showShort(this,
					"用户名或密码不能为空!!!");
		}
	}

	private class HttpCallback extends AHttpCallBack {

		public HttpCallback(int taskId) {
			super(taskId);
		}

		@Override
		public void onStart() {
			loading = new ProgressDialog(LoginActivity.this);
			loading.setIcon(R.drawable.title_logo);
			loading.setMessage("等待提交数据...");
			loading.setCanceledOnTouchOutside(false);
			loading.show();
		}

		@Override
		public void onSuccess(String result) {
			// MainActivity is looked up from the application so its handler can be told the login
			// result.
			MainActivity mainAct = (MainActivity) mApplication.getActivity("MainActivity");

			// The literal "error" response is treated as a wrong username or password.
			if (result.equals("error")) {

				ToastUtil.showShort(LoginActivity.this, "用户名或密码输入错误!!!");

				mainAct.handler.sendEmptyMessage(MainActivity.LOGIN_RESULT_FAIL);
			} else {
				User user = JsonUtil.getObjectFromJsonString(result,
						User.class);
				// A null parse result only shows a toast; MainActivity's handler gets no message
				// in that case.
				if (user != null) {
					mainAct.handler.sendEmptyMessage(MainActivity.LOGIN_RESULT_OK);
					// 保存个人用户信息
					user.setPassword(passwordValue);
					App.saveUser(user);
					// 保存登录用户名和密码
					App.saveLoginKey(usernameValue, passwordValue);
					Intent intent = new Intent();
					intent.setClass(LoginActivity.this, MyScActivity.class);
					intent.putExtra(lastCtx, "首页");
					startActivity(intent);
					// Dismissed here because, after finish(), isFinishing() is true and onFinish
					// would skip the dismiss.
					loading.dismiss();
					finish();
				} else {
					ToastUtil.showShort(LoginActivity.this, "登录失败!!!");
				}
			}
		}

		@Override
		public void onFinish() {
			// The dismiss is skipped once the activity is finishing; the success path has already
			// dismissed the dialog before calling finish().
			if (!isFinishing()) {
				loading.dismiss();
			}
		}
	}
}
