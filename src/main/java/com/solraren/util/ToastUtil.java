/*
 * Shows short, long or custom-duration toasts through a single static Toast. It is created on the
 * first show call, and later calls only replace its text and duration, so messages reuse one toast
 * instead of making a new one each time. Each show method then places it at the top centre, pushed
 * down by the title_height dimension, and hideToast cancels it.
 */
package com.solraren.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.solraren.mobile.R;

public class ToastUtil {
	protected static final String TAG = "CustomToast";
	/**
	 * Created from the Context passed to the first show call and kept for all later calls; null
	 * until then.
	 */
	private static Toast mtoast;
	
	/**
	 * Dereferences mtoast without a null check, so it is only valid after a show method has
	 * created the toast, which is why each show method calls it after its create-or-update step.
	 */
	public static void initToastXY(Context ctx){
		mtoast.setGravity(Gravity.TOP|Gravity.CENTER, 0, ctx.getResources().getDimensionPixelOffset(R.dimen.title_height));
	}

	/**
	 * 短时间显示Toast提示(来自res)
	 * 
	 * @param context
	 * @param message
	 */
	public static void showShort(Context context, int message) {
		if (mtoast == null) {
			mtoast = Toast.makeText(context, context.getString(message),
					Toast.LENGTH_SHORT);
		} else {
			mtoast.setText(context.getString(message));
			mtoast.setDuration(Toast.LENGTH_SHORT);
		}
		initToastXY(context);
		mtoast.show();
	}

	/**
	 * 短时间显示Toast提示(来自String)
	 * 
	 * @param context
	 * @param message
	 */
	public static void showShort(Context context, CharSequence message) {
		if (mtoast == null) {
			mtoast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		} else {
			mtoast.setText(message);
			mtoast.setDuration(Toast.LENGTH_SHORT);
		}
		initToastXY(context);
		mtoast.show();
	}

	/**
	 * 长时间显示Toast提示(来自res)
	 * 
	 * @param context
	 * @param message
	 */
	public static void showLong(Context context, int message) {
		if (mtoast == null) {
			mtoast = Toast.makeText(context, context.getString(message),
					Toast.LENGTH_LONG);
		} else {
			mtoast.setText(context.getString(message));
			mtoast.setDuration(Toast.LENGTH_LONG);
		}
		initToastXY(context);
		mtoast.show();
	}

	/**
	 * 长时间显示Toast提示(来自String)
	 * 
	 * @param context
	 * @param message
	 */
	public static void showLong(Context context, CharSequence message) {
		if (mtoast == null) {
			mtoast = Toast.makeText(context, message, Toast.LENGTH_LONG);
		} else {
			mtoast.setText(message);
			mtoast.setDuration(Toast.LENGTH_LONG);
		}
		initToastXY(context);
		mtoast.show();
	}

	/**
	 * 自定义显示Toast时间(来自String)
	 * 
	 * @param context
	 * @param message
	 * @param duration
	 */
	public static void show(Context context, CharSequence message, int duration) {
		if (mtoast == null) {
			mtoast = Toast.makeText(context, message, duration);
		} else {
			mtoast.setText(message);
			mtoast.setDuration(duration);
		}
		initToastXY(context);
		mtoast.show();
	}

	/**
	 * 自定义显示Toast时间(来自res)
	 * 
	 * @param context
	 * @param message
	 * @param duration
	 */
	public static void show(Context context, int message, int duration) {
		if (mtoast == null) {
			// These int overloads of makeText and setText resolve the string resource themselves,
			// whereas showShort and showLong call getString first.
			mtoast = Toast.makeText(context, message, duration);
		} else {
			mtoast.setText(message);
			mtoast.setDuration(duration);
		}
		initToastXY(context);
		mtoast.show();
	}

	/**
	 * 隐藏Toast提示
	 */
	public static void hideToast() {
		if (mtoast != null) {
			mtoast.cancel();
		}
	}
}
