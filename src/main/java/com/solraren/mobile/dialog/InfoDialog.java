/*
 * Wraps an Android Dialog that shows a title, a message and up to two buttons from the dialog_info
 * layout. The constructor inflates the view first, fills in the message, then attaches the view
 * and sizes the window to 90% of the screen width. Each button setter makes its button visible and
 * attaches the listener. Callers construct the dialog, set the listeners, then call show().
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
import android.widget.TextView;

import com.solraren.mobile.R;
import com.solraren.util.AndroidUtil;

public class InfoDialog {

	private Activity ctx;
	private Dialog dialog;
	private View view;

	private TextView infoText;
	private Button leftBtn;
	private Button rightBtn;

	public InfoDialog(Activity ctx, String title, String info) {
		this.ctx = ctx;
		// Must run before infoText.setText below; until initView runs, infoText is null.
		initView();

		dialog = new Dialog(ctx, R.style.dialog);
		dialog.setTitle(title);		
		infoText.setText(info);
		dialog.setContentView(view);
		// Only touches outside the window are ignored; this setting does not change back-key
		// handling.
		dialog.setCanceledOnTouchOutside(false);

		Window window = dialog.getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes(); 
		// The cast truncates, so a width of 1080 gives 972 and a width of 1079 gives 971.
		layoutParams.width = (int) (AndroidUtil.getSceenWidth(ctx)*0.9);
		layoutParams.alpha = 1.0f;
		window.setAttributes(layoutParams);
	}

	/**
	 * Does nothing when no dialog exists; the method is synchronized on this instance, as is
	 * dismiss.
	 */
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

	private void initView() {
		view = LayoutInflater.from(ctx).inflate(R.layout.dialog_info, null);
		infoText=(TextView) view.findViewById(R.id.infoText);
		leftBtn = (Button) view.findViewById(R.id.leftBtn);
		rightBtn = (Button) view.findViewById(R.id.rightBtn);

	}
	
	public void setLeftBtnOnClickListener(OnClickListener listener) {
		setLeftBtnOnClickListener(listener, null);
	}

	/**
	 * A null or empty label keeps the button's current text. Each call replaces the previous
	 * listener.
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

	public Dialog getDialog() {
		return dialog;
	}



}
