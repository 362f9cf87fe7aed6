/*
 * Shows one company's details, fetched by the corpId passed in the launching Intent.
 * initDefaultValue reads corpId and city, then requests the company; HttpCallback shows a progress
 * dialog in onStart, fills the text views and stores corpInfo on success, and dismisses the dialog
 * in onFinish. corpInfo stays null until a response parses, and the map button does nothing until
 * then. Another button opens other jobs of the same company by corpId.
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
import com.solraren.bean.CorpInfo;
import com.solraren.mobile.R;
import com.solraren.mobile.ui.base.BaseActivity;
import com.solraren.util.JsonUtil;
import com.solraren.util.ToastUtil;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 公司详情
 */
public class CorpInfoActivity extends BaseActivity {
	@ViewInject(R.id.titleText)
	private TextView titleText;
	@ViewInject(R.id.backButtonText)
	private TextView backButtonText;
	@ViewInject(R.id.actionButton)
	private LinearLayout actionButton;

	@ViewInject(R.id.company_name)
	private TextView company_name;
	@ViewInject(R.id.company_detail_cotype)
	private TextView company_detail_cotype;
	@ViewInject(R.id.company_detail_cosize)
	private TextView company_detail_cosize;
	@ViewInject(R.id.company_detail_indtype)
	private TextView company_detail_indtype;
	@ViewInject(R.id.campany_detail_caddr)
	private TextView campany_detail_caddr;
	@ViewInject(R.id.company_detail_jobinfo)
	private TextView company_detail_jobinfo;
	private ProgressDialog loading;

	/**
	 * From the "corpId" extra; when null or empty no request is sent and the fields keep their
	 * layout defaults.
	 */
	private String corpId;
	private CorpInfo corpInfo;
	/**
	 * From the "city" extra and forwarded unchanged to the map screen.
	 */
	private String city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_corp_info);
	}

	@Override
	protected void initViews() {
		backButtonText.setText(backButtonTextInfo);
		titleText.setText("公司详情");
		actionButton.setVisibility(View.GONE);

	}

	@Override
	protected void initDefaultValue() {

		corpId = mIntent.getStringExtra("corpId");
		city = mIntent.getStringExtra("city");

		requestCorpInfo();
	}

	private void requestCorpInfo() {
		// Skipping the request also skips the progress dialog, since it is created only in
		// onStart.
		if (!TextUtils.isEmpty(corpId)) {
			RequestParams rp = new RequestParams("GB2312");
			rp.addQueryStringParameter("corpId", corpId);
			HttpUtil.post(rp, new HttpCallback(7));
		}
	}

	@OnClick(R.id.goods_activity)
	public void clickOtherJobs(View v) {
		Intent intent = new Intent().setClass(CorpInfoActivity.this,
				OtherJobListActivity.class);
		// The current title is passed under lastCtx, as in the other screens, for the next
		// screen's back label.
		intent.putExtra(lastCtx, titleText.getText().toString());
		intent.putExtra("corpId", corpId);
		startActivity(intent);
	}

	@OnClick(R.id.other_goods_activity)
	public void clickShowInMap(View v) {
		// company info not loaded yet
		if (corpInfo == null) {
			return;
		}
		Intent intent = new Intent();

		intent.putExtra(lastCtx, titleText.getText().toString());
		intent.putExtra("city", city);
		// Address and coordinates come from the loaded corpInfo, which the null check above
		// guarantees.
		intent.putExtra("addr", corpInfo.getLocation());
		intent.putExtra("lat", corpInfo.getLatitude());
		intent.putExtra("lng", corpInfo.getLongitude());

		intent.setClass(this, JobLocationInMapActivity.class);

		startActivity(intent);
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

			// A new dialog is created per request and kept in loading so onFinish can dismiss it.
			loading = new ProgressDialog(CorpInfoActivity.this);
			loading.setIcon(R.drawable.title_logo);
			loading.setMessage("等待提交数据...");
			loading.setCanceledOnTouchOutside(false);
			loading.show();

		}

		@Override
		public void onSuccess(String result) {
			// On "error" a message is shown, the fields keep their layout defaults and corpInfo
			// keeps its previous value.
			if (result.equals("error")) {
				ToastUtil.showLong(CorpInfoActivity.this, "网络连接失败");
			} else {

				// A null result from parsing leaves every field unchanged and keeps clickShowInMap
				// inert.
				corpInfo = JsonUtil.getObjectFromJsonString(result,
						CorpInfo.class);
				if (corpInfo != null) {

					company_name.setText(corpInfo.getName());
					company_detail_cotype.setText(corpInfo
							.getCorporationCharacter());
					company_detail_cosize
							.setText(corpInfo.getCorporationScale());
					company_detail_indtype.setText(corpInfo.getTrade());
					campany_detail_caddr.setText(corpInfo.getLocation());
					// The description is rendered as HTML markup rather than plain text.
					company_detail_jobinfo.setText(Html.fromHtml(corpInfo
							.getDescription()));

				}

			}
		}

		@Override
		public void onFinish() {
			// Dismissing is skipped while the activity is finishing.
			if (!CorpInfoActivity.this.isFinishing()) {
				loading.dismiss();
			}
		}
	}
}
