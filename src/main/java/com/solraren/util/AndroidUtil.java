/*
 * Small static helpers that read display metrics or the input method service from a context or
 * view.
 */
package com.solraren.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 屏幕与输入法工具
 */
public class AndroidUtil {

	/** 屏幕宽度（像素） */
	public static int getSceenWidth(Context ctx) {
		return ctx.getResources().getDisplayMetrics().widthPixels;
	}

	/** 收起输入法 */
	public static void hideSoftInput(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/** dp 转像素 */
	public static int dip2px(Context ctx, float dp) {
		// Adding 0.5 before truncating rounds to nearest; e.g. 3dp at density 1.5 is 4.5, plus 0.5
		// is 5.0, so 5.
		return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
	}
}
