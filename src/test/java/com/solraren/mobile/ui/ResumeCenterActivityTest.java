/*
 * Checks ResumeCenterActivity, opened from the main screen or from MyScActivity. It covers the
 * person header, the two resume rows, their expandable panels, refresh and preview, and the offer
 * made to a user with no resume. resumes logs in with myAccount and picks the starting screen. It
 * then waits first for the person name and then for two laid-out rows before returning the list.
 * The last test logs in as a seeded account that has no resume.
 */
package com.solraren.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solraren.mobile.MainActivity;
import com.solraren.mobile.R;
import com.solraren.test.AppTestCase;

import org.junit.Test;

public class ResumeCenterActivityTest extends AppTestCase {

	static ListView resumes(boolean fromMain) {
		MainActivity main = startMain();
		// Login always goes through main, so the account screen exists; the flag only decides
		// whose button opens the centre.
		Activity from = myAccount(main, "zhangsan@example.com", "123456");
		from = fromMain ? main : from;
		click(from, fromMain ? R.id.main_resumecenter_btn : R.id.mysc_resumecenter_btn);
		ResumeCenterActivity centre = next(from, ResumeCenterActivity.class);
		waitFor(() -> "张三".equals(text(centre, R.id.personName)));
		ListView lv = centre.findViewById(R.id.resumelist);
		// Rows are counted as child views of the list, so this wait needs them laid out, not just
		// present in the adapter.
		waitFor(() -> lv.getChildCount() == 2);
		return lv;
	}

	@Test
	public void showsPersonAndResumesAndRefreshes() {
		ListView lv = resumes(true);
		// The list's context is the hosting activity, which gives the test the centre without
		// another lookup.
		ResumeCenterActivity centre = (ResumeCenterActivity) lv.getContext();
		assertEquals("男 | 1990-05-12 | 本科 |\n电话: 13800000001\nEmail: zhangsan@example.com", text(centre, R.id.personInfo));
		View row = lv.getChildAt(1);
		assertEquals("测试工程师简历", ((TextView) row.findViewById(R.id.resumeName)).getText().toString());
		// The row is expanded first so that its refresh and preview buttons can be clicked.
		row.findViewById(R.id.expandable_toggle_button).performClick();
		row.findViewById(R.id.btn_resume_refresh).performClick();
		waitFor(() -> "简历刷新成功".equals(lastToast()) && !lastDialog().isShowing());
		row.findViewById(R.id.btn_resume_preview).performClick();
		Intent intent = shadowOf(centre).getNextStartedActivity();
		assertEquals(TouchActivity.class.getName(), intent.getComponent().getClassName());
		// Preview starts TouchActivity with the second row's resume id and creatresume false; the
		// creation path in the last test uses the same activity with creatresume true.
		assertEquals("1002", intent.getStringExtra("resumeId"));
		assertFalse(intent.getBooleanExtra("creatresume", true));
		assertNoPasswordInAddresses();
	}

	@Test
	public void oneRowOpenAtATimeAndFailedRefreshSaysSo() {
		ListView lv = resumes(false);
		// Only one panel is open at a time: opening the second row closes the first, and clicking
		// an open row closes it again.
		View first = lv.getChildAt(0).findViewById(R.id.expandable), second = lv.getChildAt(1).findViewById(R.id.expandable);
		assertEquals(View.GONE, first.getVisibility());
		lv.getChildAt(0).findViewById(R.id.expandable_toggle_button).performClick();
		assertEquals(View.VISIBLE, first.getVisibility());
		lv.getChildAt(1).findViewById(R.id.expandable_toggle_button).performClick();
		assertEquals(View.GONE, first.getVisibility());
		assertEquals(View.VISIBLE, second.getVisibility());
		lv.getChildAt(1).findViewById(R.id.expandable_toggle_button).performClick();
		assertEquals(View.GONE, second.getVisibility());
		// With the server stopped, a refresh ends with the network-failure toast and a closed
		// progress dialog.
		server.stop();
		lv.getChildAt(0).findViewById(R.id.btn_resume_refresh).performClick();
		waitFor(() -> "网络连接失败".equals(lastToast()) && !lastDialog().isShowing());
	}

	@Test
	public void userWithoutResumeIsOfferedToCreateOne() {
		MainActivity main = startMain();
		MyScActivity my = myAccount(main, "wangwu@example.com", "wangwu88");
		click(my, R.id.mysc_resumecenter_btn);
		Dialog dialog = lastDialog();
		assertEquals("没有简历", shadowOf(dialog).getTitle());
		// rightBtn declines, so no activity starts; leftBtn on the second offer starts
		// TouchActivity to create a resume.
		dialog.findViewById(R.id.rightBtn).performClick();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(my).getNextStartedActivity());
		click(main, R.id.main_resumecenter_btn);
		assertEquals("没有简历", shadowOf(lastDialog()).getTitle());
		lastDialog().findViewById(R.id.leftBtn).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(TouchActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getBooleanExtra("creatresume", false));
	}
}
