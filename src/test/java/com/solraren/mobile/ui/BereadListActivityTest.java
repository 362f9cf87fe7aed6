/*
 * Tests the viewed list opened from the account screen: paging by 20 rows, the end-of-data and
 * network failure toasts, and per-user data, including a user with none. Helpers reach the list
 * through MyScActivity and wait for a row count. They fake a pull up by calling the list's scroll
 * listener directly.
 */
package com.solraren.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solraren.mobile.MainActivity;
import com.solraren.mobile.R;
import com.solraren.test.AppTestCase;
import com.solraren.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;

public class BereadListActivityTest extends AppTestCase {

	static ListView rows(PullToRefreshListView list, int count) {
		ListView lv = list.getRefreshableView();
		// Counts include the one header row that holds the loading view, so 21 means a first page
		// of 20 items. The wait also needs refreshing to have ended.
		waitFor(() -> lv.getCount() == count && !list.isRefreshing());
		return lv;
	}

	static void pullUp(ListView lv) {
		int n = lv.getCount();
		// Reporting every row as visible makes the internal listener see the end and fire a pull
		// up, once for each list length.
		shadowOf(lv).getOnScrollListener().onScroll(lv, 0, n, n);
		settle();
	}

	static String rowText(ListView lv, int position, int id) {
		// Child indexes are relative to the first visible position, so adapter position 1 maps to
		// child 1 minus that position.
		return ((TextView) lv.getChildAt(position - lv.getFirstVisiblePosition()).findViewById(id)).getText().toString();
	}

	static PullToRefreshListView viewed(MainActivity main, String name, String password) {
		MyScActivity my = myAccount(main, name, password);
		click(my, R.id.mysc_readed_btn);
		return next(my, BereadListActivity.class).findViewById(R.id.beread_list);
	}

	@Test
	public void viewedListPagesBy20AndOpensTheCompany() {
		PullToRefreshListView list = viewed(startMain(), "zhangsan@example.com", "123456");
		ListView lv = rows(list, 21);
		String name = rowText(lv, 1, R.id.apply_company_name);
		assertTrue(rowText(lv, 1, R.id.apply_job_senddate).matches("\\d{4}-\\d\\d-\\d\\d"));
		pullUp(lv);
		rows(list, 24);
		assertEquals("数据全部加载完成!", lastToast());
		// Position 1 is the first item after the header. Clicking it opens the company page, whose
		// name must match the row's.
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		CorpInfoActivity corp = next((BereadListActivity) list.getContext(), CorpInfoActivity.class);
		waitFor(() -> name.equals(text(corp, R.id.company_name)));
	}

	@Test
	public void endOfPagesRefreshAndFailure() {
		PullToRefreshListView list = viewed(startMain(), "zhangsan@example.com", "123456");
		ListView lv = rows(list, 21);
		pullUp(lv);
		rows(list, 24);
		pullUp(lv);
		assertEquals("找不到更多数据了!", lastToast());
		assertFalse(list.isRefreshing());
		// setRefreshing reloads from the first page, bringing the count back to 21. After the
		// server stops, a pull up fails, the rows stay, and the refresh bar is hidden.
		list.setRefreshing();
		rows(list, 21);
		server.stop();
		pullUp(lv);
		waitFor(() -> "网络连接失败".equals(lastToast()) && !list.isRefreshing());
		assertEquals(21, lv.getCount());
		assertEquals(View.GONE, ((View) list.getParent()).findViewById(R.id.list_refresh_bar).getVisibility());
	}

	@Test
	public void eachUserSeesHisOwnAndNoneSaysSo() {
		MainActivity main = startMain();
		MyScActivity my = myAccount(main, "wangwu@example.com", "wangwu88");
		click(my, R.id.mysc_readed_btn);
		assertEquals("暂时还没有被浏览呢!", lastToast());
		assertNull(shadowOf(my).getNextStartedActivity());
		click(my, R.id.setLayoutExitBtn);
		rows(viewed(main, "lisi@example.com", "lisi2024"), 4);
		assertEquals("数据全部加载完成!", lastToast());
	}
}
