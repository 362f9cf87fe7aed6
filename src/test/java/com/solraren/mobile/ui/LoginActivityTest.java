/*
 * Drives login and logout through MainActivity and LoginActivity, checking the shared App.user and
 * the text of the main action button. account logs in through loginFromMain and waits until
 * App.user points to a new object, which marks MyScActivity's refresh on resume. Other test
 * classes reuse account. The Dialog overload of click presses a button inside a dialog and then
 * calls waitFor.
 */
package com.solraren.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.solraren.app.App;
import com.solraren.bean.User;
import com.solraren.mobile.MainActivity;
import com.solraren.mobile.R;
import com.solraren.test.AppTestCase;

import org.junit.Test;

public class LoginActivityTest extends AppTestCase {

	/** Logs in as zhangsan on LoginActivity and returns the MyScActivity it opens, once that has refreshed the user on resume. */
	static MyScActivity account(MainActivity main) {
		LoginActivity login = loginFromMain(main, "zhangsan@example.com", "123456");
		// The current reference is kept so that the wait below compares by identity: it ends as
		// soon as App.user points to any other object.
		User user = App.user;
		MyScActivity my = next(login, MyScActivity.class);
		waitFor(() -> App.user != user);
		return my;
	}

	@Test
	public void loginOpensMyAccountAndMainButtonTurnsToLogout() {
		MainActivity main = startMain();
		MyScActivity my = account(main);
		assertEquals("注销", text(main, R.id.actionButtonText));
		assertEquals("zhangsan@example.com", text(my, R.id.mysc_title_username_text));
		assertEquals("23", text(my, R.id.mysc_readed_text));
		assertEquals("0", text(my, R.id.mysc_deliver_text));
		assertNoPasswordInAddresses();
	}

	@Test
	public void wrongPasswordAndEmptyFieldSaySo() {
		MainActivity main = startMain();
		click(main, R.id.actionButton);
		LoginActivity login = next(main, LoginActivity.class);
		type(login, R.id.username, "zhangsan@example.com");
		type(login, R.id.password, "654321");
		click(login, R.id.loginButton);
		// The login request answers asynchronously, so the test waits for the error toast before
		// checking that the progress dialog has closed and no user was stored.
		waitFor(() -> "用户名或密码输入错误!!!".equals(lastToast()));
		assertFalse(lastDialog().isShowing());
		assertFalse(login.isFinishing());
		assertNull(App.user);
		assertEquals("登录", text(main, R.id.actionButtonText));
		// Clearing only the password triggers the empty-field check, whose toast is asserted
		// straight after the click with no wait.
		type(login, R.id.password, "");
		click(login, R.id.loginButton);
		assertEquals("用户名或密码不能为空!!!", lastToast());
	}

	@Test
	public void mainButtonLogsOutAfterConfirming() {
		MainActivity main = startMain();
		account(main);
		click(main, R.id.actionButton);
		// rightBtn closes the confirmation without logging out, as the unchanged label shows;
		// leftBtn on the second try confirms the logout.
		click(lastDialog(), R.id.rightBtn);
		assertEquals("注销", text(main, R.id.actionButtonText));
		click(main, R.id.actionButton);
		click(lastDialog(), R.id.leftBtn);
		assertFalse(lastDialog().isShowing());
		assertNull(App.user);
		assertEquals("登录", text(main, R.id.actionButtonText));
		// After logout, the next LoginActivity opens with the logged-out username already filled
		// in.
		assertEquals("zhangsan@example.com", text(next(main, LoginActivity.class), R.id.username));
	}

	static void click(android.app.Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		// The condition is already true, so waitFor ends at its first check; it serves only as a
		// settle step after the click.
		waitFor(() -> true);
	}
}
