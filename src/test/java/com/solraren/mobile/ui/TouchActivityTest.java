/*
 * Checks TouchActivity's web view: previewing a resume loads the navigation page, finished pages
 * get scripts that log the user in and, on the work page, pass the resume, and endActivity returns
 * to the resume centre; a user sent to the register page gets no new activity on closing.
 */
package com.solraren.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.solraren.mobile.MainActivity;
import com.solraren.mobile.R;
import com.solraren.test.AppTestCase;

import org.junit.Test;

public class TouchActivityTest extends AppTestCase {
	static final String PAGES = "file:///android_asset/Person/";

	private static String url(TouchActivity t) {
		// Scripts run through loadUrl, so the last loaded address also shows each injected
		// javascript: call.
		return shadowOf(t.appView).getLastLoadedUrl();
	}

	@Test
	public void previewEditsTheResumeAndNewResumeOpensRegister() {
		MainActivity main = startMain();
		loginFromMain(main, "zhangsan@example.com", "123456");
		click(main, R.id.main_resumecenter_btn);
		ResumeCenterActivity centre = next(main, ResumeCenterActivity.class);
		ListView list = (ListView) centre.findViewById(R.id.resumelist);
		waitFor(() -> list.getChildCount() == 2);
		assertTrue(list.getChildAt(0).findViewById(R.id.btn_resume_preview).performClick());
		TouchActivity t = next(centre, TouchActivity.class);
		String nav = PAGES + "Resume/ResumeNavigation.html", work = PAGES + "Resume/WorkExperience.html";
		assertEquals(nav, url(t));
		WebViewClient client = shadowOf(t.appView).getWebViewClient();
		// The shadow web view loads nothing, so page events are called on the client by hand.
		client.onPageFinished(t.appView, nav);
		assertEquals("javascript:login('zhangsan@example.com','123456')", url(t));
		client.shouldOverrideUrlLoading(t.appView, work);
		client.onPageFinished(t.appView, work);
		assertEquals("javascript:GetDefauleResumeId(3,'1001')", url(t));
		t.endActivity();
		assertTrue(t.isFinishing());
		next(t, ResumeCenterActivity.class);

		// Logging in here first logs out the user already in.
		loginFromMain(main, "wangwu@example.com", "wangwu88");
		click(main, R.id.main_resumecenter_btn);
		// For this user the resume centre button shows a dialog whose left button opens the
		// register page.
		lastDialog().findViewById(R.id.leftBtn).performClick();
		t = next(main, TouchActivity.class);
		assertEquals(PAGES + "Register/RegisterPersonInfo.html", url(t));
		shadowOf(t.appView).getWebViewClient().onPageFinished(t.appView, url(t));
		assertEquals("javascript:login('wangwu@example.com','wangwu88')", url(t));
		Intent last = shadowOf(t).peekNextStartedActivity();
		t.endActivity();
		assertTrue(t.isFinishing());
		// The same pending intent after endActivity shows that no activity was started this time.
		assertSame(last, shadowOf(t).peekNextStartedActivity());
	}
}
