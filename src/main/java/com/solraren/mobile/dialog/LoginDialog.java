/*
 * Login popup built from dialog_login, with username and password fields, a back button that
 * closes it, an action button that opens RegActivity, and a login button. Each show refills both
 * fields from App.cache before displaying. doLogin requires both fields, then posts them with the
 * GB2312 charset: the name as a query parameter and the password in the body. The inner
 * HttpCallback treats the literal reply "error" as rejected credentials. Any other reply is parsed
 * into a User, which is saved through App, and MainActivity's handler is told the outcome.
 */
package com.solraren.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solraren.api.http.AHttpCallBack;
import com.solraren.api.http.HttpUtil;
import com.solraren.app.App;
import com.solraren.bean.User;
import com.solraren.mobile.MainActivity;
import com.solraren.mobile.R;
import com.solraren.mobile.ui.RegActivity;
import com.solraren.util.AndroidUtil;
import com.solraren.util.JsonUtil;
import com.solraren.util.ToastUtil;
import com.lidroid.xutils.http.RequestParams;

/**
 * One onClick serves the back, action and login views, dispatching on view id.
 */
public class LoginDialog implements OnClickListener {

	private Activity ctx;
	private Dialog dialog;
	private View view;

	private TextView backButtonText;
	private LinearLayout backButton;
	private TextView actionButtonText;
	private LinearLayout actionButton;
	private TextView titleText;//标题
	private EditText username;//用户名
	private EditText password;//密码
	private Button loginBtn;//登录按钮

	public LoginDialog(Activity ctx) {
		this.ctx = ctx;
		initView();

		dialog = new Dialog(ctx, R.style.dialog);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);

		Window window = dialog.getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = (int) (AndroidUtil.getSceenWidth(ctx)*0.9);
		layoutParams.alpha = 1.0f;
		window.setAttributes(layoutParams);
	}

	public synchronized void show() {
		if (dialog != null) {
            // The fields are refilled on every show, so any text typed earlier is replaced by the
            // cached values.
            initEditValue();
            dialog.show();
		}
	}

	public synchronized void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	private void initView() {
		view = LayoutInflater.from(ctx).inflate(R.layout.dialog_login, null);
		//回退按钮
		backButtonText = (TextView) view.findViewById(R.id.backButtonText);
		backButtonText.setText("返回");
		//跳转至注册页面
		actionButtonText = (TextView) view.findViewById(R.id.actionButtonText);
		actionButtonText.setText("注册");
		//标题
		titleText = (TextView) view.findViewById(R.id.titleText);
		titleText.setText("登录");
        //  关闭弹出框
		backButton = (LinearLayout) view.findViewById(R.id.backButton);
        //  跳转至注册页面
		actionButton = (LinearLayout) view.findViewById(R.id.actionButton);

		backButton.setOnClickListener(this);
		actionButton.setOnClickListener(this);

        username=(EditText)view.findViewById(R.id.username);
        password=(EditText)view.findViewById(R.id.password);

		loginBtn = (Button) view.findViewById(R.id.loginBtn);
		loginBtn.setOnClickListener(this);
	}

    /**
     * 获取初始化信息
     */
    protected void initEditValue() {
        // 如果已登录过，重新获取用户名密码
        username.setText(App.cache.getAsString("username"));
        password.setText(App.cache.getAsString("password"));
    }
	/**
	 * 登录操作
	 */
	private String usernameValue;
	/**
	 * Set by doLogin and read later by HttpCallback. A second login before the reply arrives
	 * overwrites them, so the callback saves the latest values.
	 */
	private String passwordValue;
	public void doLogin() {
		usernameValue = username.getText().toString();
		passwordValue = password.getText().toString();
		// If either field is empty, only a toast appears and nothing is sent.
		if (TextUtils.isEmpty(usernameValue) || TextUtils.isEmpty(passwordValue)) {
			ToastUtil.showShort(ctx, "用户名或密码不能为空!!!");
			return;
		}
		// Parameters are encoded with the GB2312 charset; the password goes in the body rather
		// than the query string.
		RequestParams rp = new RequestParams("GB2312");
		rp.addQueryStringParameter("userName", usernameValue);
		rp.addBodyParameter("userPassword", passwordValue);
		rp.addQueryStringParameter("resumeId", "");
		HttpUtil.post(rp, new HttpCallback(2));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.backButton:
				dismiss();
				break;
			case R.id.actionButton:
				Intent intent = new Intent();
				intent.setClass(ctx, RegActivity.class);
				intent.putExtra("lastCtx", "主页");
				// Opens registration, then closes this dialog.
				ctx.startActivity(intent);
				dismiss();
				break;
			case R.id.loginBtn:
				// The keyboard is hidden for both fields before validating and posting.
				AndroidUtil.hideSoftInput(username);
				AndroidUtil.hideSoftInput(password);
				doLogin();
				break;
		}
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
			// MainActivity is fetched from App by name so its handler can receive the login
			// result.
			MainActivity mainAct=(MainActivity) App.getApplication().getActivity("MainActivity");
			// A body equal to "error" shows a toast and sends LOGIN_RESULT_FAIL; the dialog stays
			// open.
			if(result.equals("error")){
				ToastUtil.showShort(ctx, "用户名或密码输入错误!!!");
				mainAct.handler.sendEmptyMessage(MainActivity.LOGIN_RESULT_FAIL);
			}else {
				// Any other body is parsed as User JSON. If parsing gives null, only a toast
				// appears, MainActivity gets no message, and the dialog stays open.
				User user = JsonUtil.getObjectFromJsonString(result,User.class);
				if (user != null) {
					// The password is set from the value that was sent before the user is saved.
					user.setPassword(passwordValue);
					App.saveUser(user);
					App.saveLoginKey(usernameValue,passwordValue);
					ToastUtil.showShort(ctx, "登录成功");
					mainAct.handler.sendEmptyMessage(MainActivity.LOGIN_RESULT_OK);
					// The dialog closes only after a successful parse.
					dismiss();
				} else {
					ToastUtil.showShort(ctx, "登录失败!!!");
				}
			}
		}

		@Override
		public void onFinish() {

		}

	}

}
