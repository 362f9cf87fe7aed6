/*
 * Checks MyScActivity after login: pulling the scroll view down refreshes its counts, and the exit
 * button logs out. The first test posts two deliveries straight to the test server with
 * java.net.http, going around the app. The screen's counts therefore stay stale until the
 * pull-to-refresh fetches them again.
 */
package com.solraren.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.solraren.api.http.HttpUtil;
import com.solraren.app.App;
import com.solraren.mobile.MainActivity;
import com.solraren.mobile.R;
import com.solraren.test.AppTestCase;
import com.solraren.widget.pulltorefresh.PullToRefreshScrollView;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.Test;

public class MyScActivityTest extends AppTestCase {

	@Test
	public void pullDownRefreshesCounts() throws Exception {
		MainActivity main = startMain();
		MyScActivity my = LoginActivityTest.account(main);
		// two deliveries made meanwhile, then a drag down by 300 px
		HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(HttpUtil.serverUrl + "/task/11"))
				.header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString("rid=1001&jid=5001,5002&userCode=" + App.user.getCheckCode())).build(),
				HttpResponse.BodyHandlers.ofString());
		// The post bypassed the app, so the count still shows the value loaded at login and the
		// delivery button only reports that there are no records.
		assertEquals("0", text(my, R.id.mysc_deliver_text));
		click(my, R.id.mysc_deliver_btn);
		assertEquals("近期没有投递记录!!!", lastToast());
		PullToRefreshScrollView view = (PullToRefreshScrollView) my.findViewById(R.id.pull_refresh_sv);
		long t = SystemClock.uptimeMillis();
		// Four synthetic touches share the down time t and come 1 ms apart: DOWN at y=10, MOVE at
		// 110 and 210, UP at 310. Together they make a 300 px downward drag.
		for (int i = 0; i < 4; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, 50, 10 + i * 100, 0));
		}
		assertTrue(view.isRefreshing());
		waitFor(() -> !view.isRefreshing());
		assertEquals("2", text(my, R.id.mysc_deliver_text));
		assertEquals("23", text(my, R.id.mysc_readed_text));
		click(my, R.id.mysc_deliver_btn);
		// With the count now 2, the same button starts SendRecordListActivity instead of showing
		// the toast.
		assertEquals(SendRecordListActivity.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void exitButtonLogsOut() {
		MainActivity main = startMain();
		MyScActivity my = LoginActivityTest.account(main);
		click(my, R.id.setLayoutExitBtn);
		assertTrue(my.isFinishing());
		assertNull(App.user);
		// Exiting clears the user from the cache as well as from App.user.
		assertNull(App.cache.getAsString("user"));
		assertEquals("登录", text(main, R.id.actionButtonText));
		next(my, LoginActivity.class);
		click(main, R.id.main_mysc_btn);
		// Once logged out, the main account button shows a dialog instead of opening the account
		// screen.
		assertTrue(lastDialog().isShowing());
	}
}
