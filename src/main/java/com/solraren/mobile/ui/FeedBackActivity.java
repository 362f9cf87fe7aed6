/*
 * Feedback screen built on the Umeng feedback ConversationActivity, with the app's title bar
 * configured after super.onCreate. The lookups depend on that layout containing the shared title
 * bar ids; the bar gets fixed texts, the action button is hidden and back simply finishes.
 */
package com.solraren.mobile.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solraren.mobile.R;
import com.umeng.fb.ConversationActivity;

/**
 * [功能描述]: 意见反馈界面
 */
public class FeedBackActivity extends ConversationActivity {
	/** 标题栏布局 */
	private TextView backButtonText;// 返回按钮
	private LinearLayout actionButton;// 功能按钮

	// 标题栏内容
	private TextView titleText;
	private LinearLayout backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		backButtonText = (TextView) findViewById(R.id.backButtonText);
		actionButton = (LinearLayout) findViewById(R.id.actionButton);
		titleText = ((TextView) findViewById(R.id.titleText));
		backButton = (LinearLayout) findViewById(R.id.backButton);

		backButtonText.setText("首页");
		titleText.setText("意见反馈");

		actionButton.setVisibility(View.GONE);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Finishes directly instead of using the BaseActivity exit that the other screens
				// use.
				FeedBackActivity.this.finish();
			}
		});

	}
}
