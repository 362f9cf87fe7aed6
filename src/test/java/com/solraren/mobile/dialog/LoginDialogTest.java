/*
 * Checks the my-account button while logged out. It opens a login dialog that stays open on a
 * wrong password and closes on success. Success updates the main screen's action label and
 * App.user, and the same button then opens MyScActivity.
 */
package com.solraren.mobile.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.solraren.app.App;
import com.solraren.mobile.MainActivity;
import com.solraren.mobile.R;
import com.solraren.mobile.ui.MyScActivity;
import com.solraren.test.AppTestCase;

import org.junit.Test;

public class LoginDialogTest extends AppTestCase {

	@Test
	public void myScButtonAsksForLoginWhileLoggedOut() {
		MainActivity main = startMain();
		click(main, R.id.main_mysc_btn);
		Dialog dialog = lastDialog();
		assertTrue(dialog.isShowing());
		((TextView) dialog.findViewById(R.id.username)).setText("lisi@example.com");
		((TextView) dialog.findViewById(R.id.password)).setText("lisi");
		dialog.findViewById(R.id.loginBtn).performClick();
		// The reply arrives later, so the test polls for the error toast. The dialog must still be
		// showing for the retry with the right password.
		waitFor(() -> "用户名或密码输入错误!!!".equals(lastToast()));
		assertTrue(dialog.isShowing());
		((TextView) dialog.findViewById(R.id.password)).setText("lisi2024");
		dialog.findViewById(R.id.loginBtn).performClick();
		waitFor(() -> "登录成功".equals(lastToast()));
		assertFalse(dialog.isShowing());
		assertEquals("注销", text(main, R.id.actionButtonText));
		assertEquals("lisi@example.com", App.user.getName());
		assertNoPasswordInAddresses();
		click(main, R.id.main_mysc_btn);
		next(main, MyScActivity.class);
	}
}
