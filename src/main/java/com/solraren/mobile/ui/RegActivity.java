/*
 * Registration screen that checks the typed email and two passwords, posts a registration request
 * (task 3), and on a successful reply immediately posts a login request (task 2) with the same
 * credentials. The values captured in doReg are kept in fields so the login step and the saved
 * login key can reuse them. The progress dialog opened for task 3 stays up through the login
 * request and is updated rather than recreated. After the login succeeds, the user is saved,
 * MainActivity is notified, MyScActivity is opened, and this screen and any LoginActivity are
 * closed.
 */
package com.solraren.mobile.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegActivity extends BaseActivity {

	@ViewInject(R.id.backButtonText)
	private TextView backButtonText;
	@ViewInject(R.id.titleText)
	private TextView titleText;
	@ViewInject(R.id.actionButton)
	private LinearLayout actionButton;

	@ViewInject(R.id.username)
	private EditText username;
	/**
	 * Set on each register click and read later by the login step and App.saveLoginKey, so they
	 * must be filled before any callback runs.
	 */
	private String usernameValue;
	@ViewInject(R.id.password)
	private EditText password;
	private String passwordValue;
	@ViewInject(R.id.password2)
	private EditText password2;
	private String passwordValue2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg);
	}

	@Override
	protected void initViews() {
		backButtonText.setText(backButtonTextInfo);
		titleText.setText("注册");
		actionButton.setVisibility(View.GONE);
	}

	@Override
	protected void initDefaultValue() {
	}

	@OnClick(R.id.backButton)
	public void goBack(View v) {
		scrollToFinishActivity();
	}

	@OnClick(R.id.regButton)
	public void doReg(View v) {
		usernameValue = username.getText().toString();
		passwordValue = password.getText().toString();
		passwordValue2 = password2.getText().toString();
		// The checks run in order: empty fields, then email format, then password match, and each
		// failure shows a toast and stops before any request.
		if (TextUtils.isEmpty(usernameValue) || TextUtils.isEmpty(passwordValue)
				|| TextUtils.isEmpty(passwordValue2)) {
			ToastUtil.showShort(this, "用户名或密码不能为空!!!");
			return;
		}
		if (!checkEmail(usernameValue)) {
			ToastUtil.showShort(mCtx, "请以邮箱格式输入用户名!");
			return;
		}
		if (!passwordValue.equals(passwordValue2)) {
			ToastUtil.showShort(mCtx, "两次密码不一致!");
			return;
		} else {
			// The email goes in the query string and the password in the body, both encoded as
			// GB2312.
			RequestParams rp = new RequestParams("GB2312");
			rp.addQueryStringParameter("email", usernameValue);
			rp.addBodyParameter("passWord", passwordValue);
			HttpUtil.post(rp, new HttpCallback(3));
		}
	}

	/**
	 * 验证邮箱
	 */
	public static boolean checkEmail(String email) {
		String check = "^\\w+([-.]\\w+)*@\\w+([-]\\w+)*\\.(\\w+([-]\\w+)*\\.)*[a-zA-Z]{2,}$";
		Pattern regex = Pattern.compile(check);
		Matcher matcher = regex.matcher(email);
		return matcher.matches();
	}

	private class HttpCallback extends AHttpCallBack {

		public HttpCallback(int taskId) {
			super(taskId);
		}

		@Override
		public void onStart() {
			// Only the registration task builds the dialog; the login task started from onSuccess
			// finds it already open and reuses it.
			if (getTaskId() == 3) {
				loading = new ProgressDialog(RegActivity.this);
				loading.setIcon(R.drawable.title_logo);
				loading.setMessage("等待提交数据...");
				loading.setCanceledOnTouchOutside(false);
				loading.show();
			}
		}

		@Override
		public void onSuccess(String result) {
			if (getTaskId() == 3) {
				try {
					JSONObject jobj = new JSONObject(result);
					boolean success = jobj.getBoolean("success");
					if (success) {// 注册成功! 进行登陆操作!
						// The dialog is left open and only its message changes, because the login
						// callback's onStart does not create one.
						loading.setMessage("注册成功!\n正在登录!!!");
						RequestParams rp = new RequestParams("GB2312");
						rp.addQueryStringParameter("userName", usernameValue);
						rp.addBodyParameter("userPassword", passwordValue);
						rp.addQueryStringParameter("resumeId", "");
						HttpUtil.post(rp, new HttpCallback(2));
					} else {// 注册失败!给出 失败的理由
						ToastUtil.showShort(mCtx, jobj.getString("reason"));
						loading.dismiss();
					}
				} catch (JSONException e) {
					// A reply that is not the expected JSON is shown as a network failure and ends
					// the wait.
					e.printStackTrace();
					ToastUtil.showShort(mCtx, "网络连接失败");
					loading.dismiss();
				}
			} else if (getTaskId() == 2) {// 登陆操作后的结果!
				User user = JsonUtil.getObjectFromJsonString(result, User.class);
				if (user != null) {
					// Tells the MainActivity instance registered under that name that login
					// succeeded before the credentials are stored.
					MainActivity mainAct = (MainActivity) mApplication.getActivity("MainActivity");
					mainAct.handler.sendEmptyMessage(MainActivity.LOGIN_RESULT_OK);
					// The password typed on this screen is put on the parsed user before it is
					// saved.
					user.setPassword(passwordValue);
					App.saveUser(user);
					App.saveLoginKey(usernameValue, passwordValue);
					Intent intent = new Intent();
					intent.setClass(RegActivity.this, MyScActivity.class);
					intent.putExtra(lastCtx, "首页");
					startActivity(intent);
					loading.dismiss();
					RegActivity.this.finish();
					// The login screen, if it is still registered, is closed along with this one.
					LoginActivity loginAct = (LoginActivity) mApplication.getActivity("LoginActivity");
					if (loginAct != null) {
						loginAct.finish();
					}
				} else {
					// The dialog is not dismissed here; onFinish does it for task 2.
					ToastUtil.showShort(mCtx, "登录失败!!!");
				}
			}
		}

		@Override
		public void onFinish() {
			// On a successful login the dialog was already dismissed and the activity is
			// finishing, so this only closes it after a failed login.
			if (getTaskId() == 2 && !RegActivity.this.isFinishing()) {
				loading.dismiss();
			}
		}
	}
}
