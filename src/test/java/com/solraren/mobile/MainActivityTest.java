/*
 * Robolectric checks of the main screen, built on AppTestCase helpers. They cover startup reading
 * a cached user and locating the city, and the update button either reporting no update or opening
 * a dialog, depending on a system property. They also cover Back handling, with its two-press
 * window and the open panel.
 */
package com.solraren.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.solraren.app.App;
import com.solraren.bean.User;
import com.solraren.test.AppTestCase;
import com.solraren.util.JsonUtil;
import com.umeng.update.UmengUpdateAgent;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestCase {

	/**
	 * Clears the update listener and the version property before each test, so a newer version set
	 * by one test cannot reach the next.
	 */
	@Before
	public void noUpdateListener() {
		UmengUpdateAgent.setUpdateListener(null);
		System.clearProperty("stub.update.versionCode");
	}

	@Test
	public void startReadsTheCachedUserAndLocatesTheCity() {
		MainActivity main = startMain();
		assertEquals("登录", text(main, R.id.actionButtonText));
		assertEquals("石家庄", App.getApplication().mapHelper.getCurCity().getName());

		User user = new User();
		user.setName("zhangsan@example.com");
		// Storing a serialized user under the cache key "user" before starting again makes the new
		// activity show the logged-in label and fill App.user.
		App.cache.put("user", JsonUtil.fromObject(user));
		MainActivity again = startMain();
		assertEquals("注销", text(again, R.id.actionButtonText));
		assertEquals("zhangsan@example.com", App.user.getName());
	}

	@Test
	public void checkUpdateSaysWhenTheVersionIsTheNewest() {
		MainActivity main = startMain();
		ShadowToast.reset();
		click(main, R.id.main_check_update_btn);
		assertEquals("当前为最新版本,无需更新!!", lastToast());

		// A version code of 99 makes the check find a newer version: no toast is shown, and a
		// dialog's message contains 99.
		System.setProperty("stub.update.versionCode", "99");
		ShadowToast.reset();
		click(main, R.id.main_check_update_btn);
		assertEquals(0, ShadowToast.shownToastCount());
		ShadowAlertDialog update = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("发现新版本", update.getTitle().toString());
		assertTrue(update.getMessage().toString().contains("99"));
	}

	@Test
	public void backTwiceWithinTheWindowLeaves() {
		MainActivity main = startMain();
		main.onBackPressed();
		assertEquals("再按一次返回键退出程序", lastToast());
		assertFalse(main.isFinishing());

		// Idling 2300 ms outlasts the double-press window, so the next press starts a new window
		// instead of finishing. The press right after it finishes the activity.
		ShadowLooper.idleMainLooper(2300, TimeUnit.MILLISECONDS);
		main.onBackPressed();
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void backFirstClosesTheOpenPanel() {
		MainActivity main = startMain();
		// Clicking the drag view opens the panel. The first Back then only closes it, so the exit
		// toast comes on the second press.
		click(main, R.id.slidingUpDragView);
		assertNotEquals(main.getResources().getColor(R.color.main_more_open),
				((android.graphics.drawable.ColorDrawable) main.findViewById(R.id.slidingUpDragView).getBackground())
						.getColor());
		main.onBackPressed();
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertEquals("再按一次返回键退出程序", lastToast());
	}
}
