/*
 * Registers through RegActivity, reached either from LoginActivity's action button or from the
 * dialog shown by the main account button. It checks that a successful registration logs in,
 * closes the registration and login screens, and opens MyScActivity. fromLoginActivity chains the
 * clicks and register fills the three fields. refusalsSaySo walks through the refusals in order: a
 * taken email, a bad format, mismatched passwords, empty fields, and finally a stopped server.
 */
package com.solraren.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solraren.app.App;
import com.solraren.mobile.MainActivity;
import com.solraren.mobile.R;
import com.solraren.test.AppTestCase;

import org.junit.Test;

public class RegActivityTest extends AppTestCase {

	private static RegActivity fromLoginActivity(MainActivity main) {
		click(main, R.id.actionButton);
		LoginActivity login = next(main, LoginActivity.class);
		click(login, R.id.actionButton);
		return next(login, RegActivity.class);
	}

	private static void register(RegActivity reg, String email, String password, String password2) {
		type(reg, R.id.username, email);
		type(reg, R.id.password, password);
		type(reg, R.id.password2, password2);
		click(reg, R.id.regButton);
	}

	@Test
	public void registerFromLoginActivityLogsIn() {
		MainActivity main = startMain();
		RegActivity reg = fromLoginActivity(main);
		// The login screen is fetched from the application's activity registry before registering,
		// so the test can later check that it also finishes.
		LoginActivity login = (LoginActivity) App.getApplication().getActivity("LoginActivity");
		register(reg, "new.user@example.com", "pw2024", "pw2024");
		waitFor(reg::isFinishing);
		assertTrue(login.isFinishing());
		assertEquals("注销", text(main, R.id.actionButtonText));
		assertEquals("new.user@example.com", text(next(reg, MyScActivity.class), R.id.mysc_title_username_text));
		assertNoPasswordInAddresses();
	}

	@Test
	public void registerFromLoginDialogLogsIn() {
		MainActivity main = startMain();
		click(main, R.id.main_mysc_btn);
		// The Dialog overload from LoginActivityTest presses the dialog's action button, which
		// opens RegActivity.
		LoginActivityTest.click(lastDialog(), R.id.actionButton);
		RegActivity reg = next(main, RegActivity.class);
		register(reg, "dialog@example.com", "pw2024", "pw2024");
		waitFor(reg::isFinishing);
		assertEquals("注销", text(main, R.id.actionButtonText));
		assertEquals("dialog@example.com", text(next(reg, MyScActivity.class), R.id.mysc_title_username_text));
	}

	@Test
	public void refusalsSaySo() {
		MainActivity main = startMain();
		RegActivity reg = fromLoginActivity(main);
		register(reg, "LiSi@example.com", "pw2024", "pw2024");
		// The taken email is refused by the server, so its toast arrives asynchronously; the next
		// three refusals are asserted immediately after their clicks.
		waitFor(() -> "该邮箱已被注册".equals(lastToast()));
		assertFalse(lastDialog().isShowing());
		register(reg, "zhao@example", "pw2024", "pw2024");
		assertEquals("请以邮箱格式输入用户名!", lastToast());
		register(reg, "zhao@example.com", "pw2024", "pw2025");
		assertEquals("两次密码不一致!", lastToast());
		register(reg, "zhao@example.com", "", "");
		assertEquals("用户名或密码不能为空!!!", lastToast());
		assertFalse(reg.isFinishing());
		assertNull(App.user);
		// The test server is stopped, so the final, valid registration fails at the network level
		// and ends with a toast and a closed progress dialog.
		server.stop();
		register(reg, "zhao@example.com", "pw2024", "pw2024");
		waitFor(() -> "网络连接失败".equals(lastToast()) && !lastDialog().isShowing());
	}
}
