package com.solraren.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.solraren.api.http.AHttpCallBack;
import com.solraren.api.http.HttpUtil;
import com.solraren.app.App;
import com.solraren.mobile.MainActivity;
import com.solraren.mobile.R;
import com.solraren.mobile.ui.LoginActivity;
import com.solraren.mobile.ui.MyScActivity;
import com.solraren.mobile.ui.SearchJobActivity;
import com.solraren.mobile.ui.SearchJobResultListActivity;
import com.solraren.stub.server.StubServer;
import com.solraren.widget.pulltorefresh.PullToRefreshListView;

import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Base of the app's tests: a fresh server stand-in per test, and the steps a user takes. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected StubServer server;
	/** The address of every request the app sent, as HttpURLConnection asks its response cache. */
	private final List<URI> requested = new CopyOnWriteArrayList<>();

	@Before
	public void startServer() {
		server = StubServer.start(0);
		HttpUtil.serverUrl = "http://127.0.0.1:" + server.port();
		ResponseCache.setDefault(new ResponseCache() {
			public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
				requested.add(uri);
				return null;
			}

			public CacheRequest put(URI uri, URLConnection conn) {
				return null;
			}
		});
	}

	@After
	public void stopServer() {
		ResponseCache.setDefault(null);
		server.stop();
	}

	/** No password went in a request's address, where logs and proxies keep it. */
	protected void assertNoPasswordInAddresses() {
		assertFalse(requested.isEmpty());
		for (URI uri : requested) {
			assertFalse(uri.toString(), uri.toString().toLowerCase().contains("password="));
		}
	}

	/** Runs the main looper until the condition holds (background requests post their results there). */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Runs the main looper for a short while, so that requests under way are answered. */
	protected static void settle() {
		long end = System.currentTimeMillis() + 300;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	protected static MainActivity startMain() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Starts the activity that {@code from} asked for last, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = (T) Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull("no view " + id, view);
		assertTrue(view.performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static Dialog lastDialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Logs in on LoginActivity, opened by the main 登录 button (after logging out whoever is in); returns it, finished. */
	protected static LoginActivity loginFromMain(MainActivity main, String name, String password) {
		click(main, R.id.actionButton);
		if (App.user != null) {
			lastDialog().findViewById(R.id.leftBtn).performClick();
		}
		LoginActivity login = next(main, LoginActivity.class);
		type(login, R.id.username, name);
		type(login, R.id.password, password);
		click(login, R.id.loginButton);
		waitFor(login::isFinishing);
		return login;
	}

	/** Logs in from the main 登录 button and returns the MyScActivity that LoginActivity opens. */
	protected static MyScActivity myAccount(MainActivity main, String name, String password) {
		return next(loginFromMain(main, name, password), MyScActivity.class);
	}

	/** Logs in on the LoginDialog that is showing and waits for the user. */
	protected static void login(String name, String password) {
		Dialog d = lastDialog();
		((TextView) d.findViewById(R.id.username)).setText(name);
		((TextView) d.findViewById(R.id.password)).setText(password);
		d.findViewById(R.id.loginBtn).performClick();
		waitFor(() -> App.user != null);
	}

	/** Searches with the empty form from the main screen; returns the results once loaded. */
	protected static SearchJobResultListActivity results(MainActivity main) {
		click(main, R.id.main_search_btn);
		SearchJobActivity form = next(main, SearchJobActivity.class);
		click(form, R.id.searchBtn);
		SearchJobResultListActivity res = next(form, SearchJobResultListActivity.class);
		waitFor(() -> !((PullToRefreshListView) res.findViewById(R.id.jobsearch_result_list)).isRefreshing());
		return res;
	}

	/** The server's reply to task 9: the deliveries of a resume of the logged-in user. */
	protected static String deliveries(String resumeId) {
		RequestParams rp = new RequestParams();
		rp.addQueryStringParameter("userCode", App.user.getCheckCode());
		rp.addQueryStringParameter("resumeId", resumeId);
		String[] reply = new String[1];
		HttpUtil.post(rp, new AHttpCallBack(9) {
			public void onStart() {
			}

			public void onSuccess(String result) {
				reply[0] = result;
			}

			public void onFinish() {
			}
		});
		waitFor(() -> reply[0] != null);
		return reply[0];
	}
}
