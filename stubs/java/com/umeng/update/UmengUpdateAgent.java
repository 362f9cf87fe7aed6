/* Stand-in for Umeng update SDK UmengUpdateAgent: the newest version code is System property stub.update.versionCode (default the app's own, i.e. no update). */
package com.umeng.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	private static UmengUpdateListener listener;

	/** Checks; a newer version is shown in a dialog, and the listener set by then is told. */
	public static void update(Context context) {
		check(context);
	}

	public static void forceUpdate(Context context) {
		check(context);
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	/** Answers on the main thread after returning, to the listener set by then. */
	private static void check(final Context context) {
		int own;
		try {
			own = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		int newest = Integer.getInteger("stub.update.versionCode", own);
		final UpdateResponse response = new UpdateResponse();
		response.hasUpdate = newest > own;
		response.version = String.valueOf(newest);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (response.hasUpdate && context instanceof Activity
						&& !((Activity) context).isFinishing()) {
					new AlertDialog.Builder(context).setTitle("发现新版本")
							.setMessage("最新版本号：" + response.version)
							.setPositiveButton("确定", null).show();
				}
				if (listener != null) {
					listener.onUpdateReturned(response.hasUpdate ? 0 : 1, response);
				}
			}
		});
	}
}
