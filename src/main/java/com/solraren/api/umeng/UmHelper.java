/*
 * Wraps the Umeng update agent so a single call with a context checks for a newer app version.
 */
package com.solraren.api.umeng;

import android.content.Context;

import com.umeng.update.UmengUpdateAgent;

/**
 * 友盟帮助类
 */
public class UmHelper {

	/** 启动时检查更新 */
	public static void autoUpdate(Context context) {
		UmengUpdateAgent.update(context);
	}
}
