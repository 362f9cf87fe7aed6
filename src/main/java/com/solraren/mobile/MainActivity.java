/*
 * Runs the home screen. On creation it registers with the application, injects views, sets up the
 * sliding panel, starts a reverse geocode through the shared map helper and restores a cached user
 * to label the login/logout button. Feature buttons open other screens with a "lastCtx" extra of
 * "首页", and several first require App.user to be set. The handler turns posted codes into
 * login-state changes or clears the exit flag. Back presses either collapse the panel or run a
 * press-twice-to-exit check.
 */
package com.solraren.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solraren.api.baidu.BaiduMapHelperCallBack;
import com.solraren.api.umeng.UmHelper;
import com.solraren.app.App;
import com.solraren.bean.User;
import com.solraren.dict.DictUtil;
import com.solraren.mobile.dialog.CommonUtil;
import com.solraren.mobile.dialog.InfoDialog;
import com.solraren.mobile.dialog.LoginDialog;
import com.solraren.mobile.ui.FeedBackActivity;
import com.solraren.mobile.ui.JobCollectListActivity;
import com.solraren.mobile.ui.LoginActivity;
import com.solraren.mobile.ui.MyScActivity;
import com.solraren.mobile.ui.ResumeCenterActivity;
import com.solraren.mobile.ui.SearchJobActivity;
import com.solraren.mobile.ui.SearchJobMapActivity;
import com.solraren.mobile.ui.SearchJobRecordsActivity;
import com.solraren.util.JsonUtil;
import com.solraren.util.ToastUtil;
import com.solraren.widget.slidinguppanel.SlidingUpPanelLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class MainActivity extends Activity {

	/**
	 * Codes read by handler: LOGIN_RESULT_FAIL and LOGIN_OUT both switch to the logged-out label,
	 * and EXIT_APP clears the pending exit flag.
	 */
	public static final int LOGIN_RESULT_OK = 1;
	public static final int LOGIN_RESULT_FAIL = 2;
	public static final int LOGIN_OUT = 3;
	public static final int EXIT_APP = 4;

	private LoginDialog loginDialog;

	private LinearLayout actionButton;
	private TextView actionButtonText;
	private boolean isLogin;
	/**
	 * Set by the first back press and cleared by the delayed EXIT_APP message; a second back press
	 * while it is true exits the app.
	 */
	private boolean isExit;

	private BaiduMapHelperCallBack mapCallBack;

	@ViewInject(R.id.main_parent_view)
	private LinearLayout main_parent_view;

	@ViewInject(R.id.main_more_iv)
	private ImageView main_more_iv;

	@ViewInject(R.id.slidingUpDragView)
	private RelativeLayout slidingUpDragView;

	private SlidingUpPanelLayout layout;

	private App mApplication;

	/**
	 * Public, so other components can post the codes above to update this screen.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOGIN_RESULT_OK:
				changeLoginStuts(true);
				break;
			case LOGIN_RESULT_FAIL:
			case LOGIN_OUT:
				changeLoginStuts(false);
				break;
			case EXIT_APP:
				isExit = false;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mApplication = App.getApplication();
		// Registering with the application lets exitApp and removeActivity in onDestroy track this
		// activity.
		this.mApplication.addActivity(this);
		setContentView(R.layout.activity_main);
		// Must run after setContentView so the @ViewInject fields and @OnClick methods bind to the
		// inflated views; the panel listeners below depend on those injected views.
		ViewUtils.inject(this);
		initSlidingUpPanel();

		mapCallBack = new BaiduMapHelperCallBack() {
			@Override
			public void onGetCurCity(String cityName) {
				// Maps the geocoded city name to a dictionary city and stores it as the current
				// city on the shared map helper.
				mApplication.mapHelper.setCurCity(DictUtil
						.getCityByName(cityName));
			}
		};
		// The callback is registered before reverseGeocode is started so that the result can reach
		// it.
		mApplication.mapHelper.addCallbackListener(mapCallBack);
		mApplication.mapHelper.reverseGeocode();

		actionButton = (LinearLayout) this.findViewById(R.id.actionButton);
		actionButtonText = (TextView) this.findViewById(R.id.actionButtonText);

		// A non-empty JSON string cached under "user" is parsed into App.user and shown as logged
		// in; a missing or empty one shows the login label.
		String userJson = App.cache.getAsString("user");
		if (!TextUtils.isEmpty(userJson)) {
			App.user = JsonUtil.getObjectFromJsonString(userJson, User.class);
			changeLoginStuts(true);
		} else {
			changeLoginStuts(false);
		}

		actionButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Chooses by App.user rather than isLogin: with no user it opens the login screen,
				// otherwise it asks to confirm logout.
				if (App.user == null) {
					Intent intent = new Intent(MainActivity.this,
							LoginActivity.class);
					intent.putExtra("lastCtx", "首页");
					startActivity(intent);
				} else {
					showLogoutDialog();
				}
			}

		});

		// Created once and reused by showLoginDialog, which is called whenever a button needs a
		// logged-in user.
		loginDialog = new LoginDialog(this);

		UmHelper.autoUpdate(this);
	}

	private void initSlidingUpPanel() {

		layout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
		layout.setShadowDrawable(getResources().getDrawable(
				R.drawable.above_shadow));
		layout.setAnchorPoint(0.3f);

		layout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {

			@Override
			public void onPanelSlide(View panel, float slideOffset) {

			}

			@Override
			public void onPanelExpanded(View panel) {
				LogUtils.d("onPanelExpanded");
				// Expanded and anchored states both show the close icon and colour; only the
				// collapsed state shows the open ones.
				main_more_iv.setBackgroundResource(R.drawable.main_more_close);
				slidingUpDragView.setBackgroundColor(getResources().getColor(
						R.color.main_more_close));
			}

			@Override
			public void onPanelCollapsed(View panel) {
				LogUtils.d("onPanelCollapsed");
				main_more_iv.setBackgroundResource(R.drawable.main_more_open);
				slidingUpDragView.setBackgroundColor(getResources().getColor(
						R.color.main_more_open));
			}

			@Override
			public void onPanelAnchored(View panel) {
				LogUtils.d("onPanelAnchored");
				main_more_iv.setBackgroundResource(R.drawable.main_more_close);
				slidingUpDragView.setBackgroundColor(getResources().getColor(
						R.color.main_more_close));
			}
		});
	}

	@OnClick(R.id.main_search_map_btn)
	public void clickSearchMap(View v) {
		Intent intent = new Intent(MainActivity.this, SearchJobMapActivity.class);
		intent.putExtra("lastCtx", "首页");
		startActivity(intent);
	}

	@OnClick(R.id.main_search_btn)
	public void clickSearch(View v) {
		Intent intent = new Intent(MainActivity.this, SearchJobActivity.class);
		intent.putExtra("lastCtx", "首页");
		startActivity(intent);
	}

	@OnClick(R.id.main_resumecenter_btn)
	public void clickResumeCenter(View v) {
		// No user opens the login dialog; a user whose resume list is null or empty gets the
		// create-resume tip; otherwise the resume center opens.
		if (App.user == null) {
			showLoginTips();
		} else if (App.user.getResumeList() == null
				|| App.user.getResumeList().size() == 0) {
			CommonUtil.showCreatResumeTips(this);
		} else {
			Intent intent = new Intent(MainActivity.this, ResumeCenterActivity.class);
			intent.putExtra("lastCtx", "首页");
			startActivity(intent);
		}
	}

	@OnClick(R.id.main_mysc_btn)
	public void clickMysc(View v) {
		if (App.user == null) {
			showLoginTips();
		} else {
			Intent intent = new Intent();
		    intent.setClass(MainActivity.this, MyScActivity.class);
			intent.putExtra("lastCtx", "首页");
		    startActivity(intent);
		}
	}

	@OnClick(R.id.main_collect_btn)
	public void clickCollect(View v) {
		if (App.user == null) {
			showLoginTips();
		} else {
			// Opens the collection list only when the local database holds at least one collected
			// job; otherwise it shows a toast.
			if (mApplication.dbHelper.getJobCollectCount() > 0) {
				Intent intent = new Intent().setClass(MainActivity.this,
						JobCollectListActivity.class);
				startActivity(intent);
			} else {
				ToastUtil.showShort(MainActivity.this, "没有收藏职位!!!");
			}
		}
	}

	@OnClick(R.id.main_record_btn)
	public void clickRecord(View v) {
		// Opens the search history only when at least one record exists in the local database.
		if (mApplication.dbHelper.getAllJobSearchRecords().size() > 0) {
			Intent intent = new Intent().setClass(MainActivity.this,
					SearchJobRecordsActivity.class);
			startActivity(intent);
		} else {
			ToastUtil.showShort(MainActivity.this, "没有搜索历史!!!");
		}
	}

	@OnClick(R.id.main_help_btn)
	public void clickFeedBack(View v) {
		new FeedbackMgr(MainActivity.this).startFeedbackActivity();
	}

	@OnClick(R.id.main_check_update_btn)
	public void clickCheckUpdate(View v) {
		// Starts a forced update check and then registers a listener that shows a toast only when
		// the response reports no update.
		UmengUpdateAgent.forceUpdate(MainActivity.this);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				if (!updateInfo.hasUpdate) {
					ToastUtil.showLong(MainActivity.this, "当前为最新版本,无需更新!!");
				}
			}
		});
	}

	/**
	 * Starts FeedBackActivity with the context passed to the constructor; any exception from
	 * starting it is printed and swallowed.
	 */
	class FeedbackMgr extends FeedbackAgent {
		private Context ctx;

		public FeedbackMgr(Context context) {
			super(context);
			ctx = context;
		}

		@Override
		public void startFeedbackActivity() {
			try {
				Intent intent = new Intent();
				intent.setClass(ctx, FeedBackActivity.class);
				ctx.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// 把此activity从list中删除
		mApplication.removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// A collapsed panel lets the back press run the exit check; an expanded or anchored panel
		// is collapsed instead.
		if (!layout.isExpanded() && !layout.isAnchored()) {
			exit();
		} else {
			layout.collapsePane();
		}
	}

	private synchronized void showLoginDialog() {
		this.loginDialog.show();
	}

	/**
	 * Changes only isLogin and the button label; App.user and the cache are left as they are.
	 */
	private void changeLoginStuts(boolean status) {
		this.isLogin = status;
		if (this.isLogin) {
			actionButtonText.setText("注销");
		} else {
			actionButtonText.setText("登录");
		}
	}

	private void showLoginTips() {

		showLoginDialog();
	}

	private void showLogoutDialog() {
		final InfoDialog dialog = new InfoDialog(this, "信息确认", "您确定要注销么?");
		// Confirming clears the label, deletes the user through App.delUser, opens the login
		// screen and dismisses the dialog; the right button only dismisses.
		dialog.setLeftBtnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeLoginStuts(false);
				App.delUser();
				Intent intent = new Intent(MainActivity.this,
						LoginActivity.class);
				intent.putExtra("lastCtx", "首页");
				startActivity(intent);
				dialog.dismiss();
				changeLoginStuts(false);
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
	 * Example: a press at 0 ms sets isExit and schedules EXIT_APP for 2200 ms, so a second press
	 * at 1500 ms calls exitApp, while a press at 3000 ms counts as a first press again.
	 */
	private void exit() {
		if (isExit) {
			this.mApplication.exitApp();
		} else {
			isExit = true;
			ToastUtil.showLong(this, "再按一次返回键退出程序");
			// 利用handler延迟发送更改状态信息
			handler.removeMessages(EXIT_APP);
			handler.sendEmptyMessageDelayed(EXIT_APP, 2200);
		}
	}

}
