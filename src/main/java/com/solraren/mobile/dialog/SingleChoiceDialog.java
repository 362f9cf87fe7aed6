/*
 * Dialog that offers one choice from a string array as radio buttons built at runtime inside
 * dialog_single_choice, with optional left and right buttons set up like InfoDialog's. The
 * selected position lives in a static field shared by all instances, so a new dialog preselects
 * the last choice made in any earlier one. Each radio button's id equals its array index, which
 * lets the checked-change listener store the view id directly as the index that getCheckId
 * returns.
 */
package com.solraren.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.solraren.mobile.R;
import com.solraren.util.AndroidUtil;

public class SingleChoiceDialog {

	// shared across dialogs: last checked index
	private static int choiceIndex = 0;

	private Activity ctx;
	private Dialog dialog;
	private View view;

	private RadioGroup choiceGroup;
	private Button leftBtn;
	private Button rightBtn;

	/**
	 * Must be set before initView runs, because its length decides how many buttons are built.
	 */
	private String[] singleArray;

	public SingleChoiceDialog(Activity ctx, String title, String[] singleArray) {
		this.ctx = ctx;
		this.singleArray = singleArray;
		initView();

		dialog = new Dialog(ctx, R.style.dialog);
		dialog.setTitle(title);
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
			dialog.show();
		}
	}

	public synchronized void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Returns the shared static index, so the last choice made in any instance is what this
	 * returns.
	 */
	public int getCheckId() {
		return choiceIndex;
	}

	private void initView() {
		view = LayoutInflater.from(ctx).inflate(R.layout.dialog_single_choice, null);
		choiceGroup = (RadioGroup) view.findViewById(R.id.choiceGroup);
		leftBtn = (Button) view.findViewById(R.id.leftBtn);
		rightBtn = (Button) view.findViewById(R.id.rightBtn);

		// an index past this dialog's options (left by a longer list) starts again at the first
		if (choiceIndex >= singleArray.length) {
			// Example: index 3 left by a four-item list becomes 0 for a two-item list, so the
			// first button is checked. With an empty array, no buttons are built and the index
			// stays 0.
			choiceIndex = 0;
		}
		for (int i = 0; i < singleArray.length; i++) {
			RadioButton rBtn = new RadioButton(ctx);
			// Ids 0 to n-1 double as array indexes; the listener below relies on this.
			rBtn.setId(i);
			rBtn.setButtonDrawable(R.drawable.btn_radio_holo_light);// 去除自带的背景，用自定义的
			rBtn.setDuplicateParentStateEnabled(true);
			rBtn.setText(singleArray[i]);
			rBtn.setFocusable(false);
			rBtn.setTextSize(18);
			rBtn.setTextColor(0xFF777777);
			if (i == choiceIndex) {
				rBtn.setChecked(true);
			}
			choiceGroup.addView(rBtn);
		}
		// Attached after the loop, so the preselection above does not trigger it.
		choiceGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				choiceIndex = checkedId;
			}
		});

	}

	public void setLeftBtnOnClickListener(OnClickListener listener) {
		setLeftBtnOnClickListener(listener, null);
	}

	/**
	 * A null or empty label keeps the layout's text. Each call replaces the previous listener.
	 */
	public void setLeftBtnOnClickListener(OnClickListener listener, String btnText) {
		leftBtn.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(btnText)) {
			leftBtn.setText(btnText);
		}
		leftBtn.setOnClickListener(listener);
	}

	public void setRightBtnOnClickListener(OnClickListener listener) {
		setRightBtnOnClickListener(listener, null);
	}

	public void setRightBtnOnClickListener(OnClickListener listener, String btnText) {
		rightBtn.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(btnText)) {
			rightBtn.setText(btnText);
		}
		rightBtn.setOnClickListener(listener);
	}

}
