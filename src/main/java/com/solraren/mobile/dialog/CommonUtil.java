/*
 * Static helpers for delivering a résumé to jobs. A single-choice dialog lists résumés, and its
 * left button posts the chosen résumé and the job ids through HttpUtil to the caller's callback. A
 * second dialog offers to open TouchActivity to create a résumé. The dialog's checked index is
 * used as a position in App.user's résumé list, so singleArray must list résumés in that same
 * order.
 */
package com.solraren.mobile.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.solraren.api.http.AHttpCallBack;
import com.solraren.api.http.HttpUtil;
import com.solraren.app.App;
import com.solraren.mobile.ui.TouchActivity;
import com.lidroid.xutils.http.RequestParams;

public class CommonUtil
{


	/**
	 * Returns the dialog without showing it, so the caller must call show(). The left button
	 * delivers and then dismisses; the right button only dismisses.
	 */
	public static SingleChoiceDialog getResumeSelectDialog(Activity ctx, String[] singleArray, final String jobIds,
			final AHttpCallBack callBack)
	{
		final SingleChoiceDialog choiceDialog = new SingleChoiceDialog(ctx, "选择简历", singleArray);
		choiceDialog.setLeftBtnOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The checked index picks the résumé by position in App.user's list, and that
				// résumé's id is posted.
				deliverJob(App.user.getResumeList().get(choiceDialog.getCheckId()).getId(), jobIds, callBack);
				choiceDialog.dismiss();

			}
		});

		choiceDialog.setRightBtnOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				choiceDialog.dismiss();
			}
		});
		return choiceDialog;
	}

	/** 投递简历 **/
	public static void deliverJob(String resumeId, String jobIds, AHttpCallBack callBack)
	{
		String ids = jobIds;
		// Drops a single trailing comma: "12,34," becomes "12,34", but "12,," still ends with one
		// comma. Null or empty ids pass through unchanged.
		if (!TextUtils.isEmpty(jobIds) && jobIds.endsWith(","))
		{
			ids = TextUtils.substring(jobIds, 0, jobIds.length() - 1);
		}

		RequestParams rp = new RequestParams();
		rp.addQueryStringParameter("rid", resumeId);
		rp.addQueryStringParameter("jid", ids);
		rp.addQueryStringParameter("userCode", App.user.getCheckCode());
		HttpUtil.post(rp, callBack);

	}

	/**
	 * Builds and shows the dialog at once. The left button starts creation and the right button
	 * only closes.
	 */
	public static void showCreatResumeTips(final Activity act)
	{
		final InfoDialog dialog = new InfoDialog(act, "没有简历", "您还没有简历!\n是否新创建一份简历?");
		dialog.setLeftBtnOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				goCreatResume(act);
				dialog.dismiss();
			}
		});

		dialog.setRightBtnOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private static void goCreatResume(Context ctx)
	{
		String userName = App.user.getName();
		String userPassword = App.user.getPassword();
		// Starts TouchActivity with the stored user name and password, plus a creatresume flag set
		// to true.
		Intent it = new Intent().setClass(ctx, TouchActivity.class);
		it.putExtra("username", userName);
		it.putExtra("password", userPassword);
		it.putExtra("creatresume", true);
		ctx.startActivity(it);
	}
}
