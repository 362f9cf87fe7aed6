/*
 * Tests the job collection list: collecting ticked search results, removing and applying from the
 * list, emptying it, and keeping collections separately for each user across logout and login.
 * Helpers tick rows by clicking the checkbox inside the list's child views, so row indexes are
 * child indexes, with the header at 0.
 */
package com.solraren.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solraren.mobile.MainActivity;
import com.solraren.mobile.R;
import com.solraren.test.AppTestCase;
import com.solraren.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;

public class JobCollectListActivityTest extends AppTestCase {

	private static void login(MainActivity main, String name, String password) {
		click(main, R.id.main_collect_btn);
		// Clicking collect while logged out leads to the login prompt. The inherited two-argument
		// login then logs the user in.
		login(name, password);
	}

	/** Searches all jobs, ticks the given rows and collects them. */
	private static void collect(MainActivity main, int... rows) {
		SearchJobResultListActivity res = results(main);
		PullToRefreshListView lv = res.findViewById(R.id.jobsearch_result_list);
		for (int row : rows) {
			// Child 0 is the loading header, so rows 1, 2 and 3 are the first three results.
			lv.getRefreshableView().getChildAt(row).findViewById(R.id.checkbox).performClick();
		}
		click(res, R.id.collectionBtn);
	}

	private static ListView list(JobCollectListActivity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.collect_list)).getRefreshableView();
	}

	private static void tick(JobCollectListActivity a, int row) {
		list(a).getChildAt(row).findViewById(R.id.checkbox).performClick();
	}

	@Test
	public void collectionsListRemoveAndApply() {
		MainActivity main = startMain();
		login(main, "lisi@example.com", "lisi2024");
		click(main, R.id.main_collect_btn);
		assertEquals("没有收藏职位!!!", lastToast());
		collect(main, 1, 2, 3);
		click(main, R.id.main_collect_btn);
		JobCollectListActivity a = next(main, JobCollectListActivity.class);
		// Three collected jobs plus the header give a count of 4.
		assertEquals(4, list(a).getCount());
		tick(a, 2);
		click(a, R.id.activity_contact_list);
		assertEquals("已取消收藏!!!", lastToast());
		assertEquals(3, list(a).getCount());
		tick(a, 2);
		click(a, R.id.btn_notify_contacter);
		Dialog d = lastDialog();
		((RadioGroup) d.findViewById(R.id.choiceGroup)).check(0);
		d.findViewById(R.id.leftBtn).performClick();
		waitFor(() -> "投递成功!!!".equals(lastToast()));
		// Splitting the deliveries for resume 2001 on the quoted id 5012 gives 2 pieces, meaning
		// the id appears once.
		assertEquals(2, deliveries("2001").split("\"5012\"").length);
		tick(a, 1);
		tick(a, 2);
		click(a, R.id.activity_contact_list);
		// Removing the last two collections empties the list, and the list screen finishes itself.
		assertEquals("收藏夹当前为空!!!", lastToast());
		assertTrue(a.isFinishing());
		click(main, R.id.main_collect_btn);
		assertEquals("没有收藏职位!!!", lastToast());
	}

	@Test
	public void collectionsAreKeptPerUser() {
		MainActivity main = startMain();
		login(main, "zhangsan@example.com", "123456");
		collect(main, 1);
		// Collecting row 1 again adds no second entry: later this user sees 2 items plus the
		// header, and none of the other user's.
		collect(main, 1, 2);
		click(main, R.id.actionButton);
		// The action button followed by the dialog's left button logs the user out, so the next
		// login can be another user.
		lastDialog().findViewById(R.id.leftBtn).performClick();
		login(main, "lisi@example.com", "lisi2024");
		click(main, R.id.main_collect_btn);
		assertEquals("没有收藏职位!!!", lastToast());
		collect(main, 3);
		click(main, R.id.actionButton);
		lastDialog().findViewById(R.id.leftBtn).performClick();
		login(main, "zhangsan@example.com", "123456");
		click(main, R.id.main_collect_btn);
		JobCollectListActivity a = next(main, JobCollectListActivity.class);
		assertEquals(3, list(a).getCount());
		assertEquals("Android软件工程师", ((TextView) list(a).getChildAt(2).findViewById(R.id.name)).getText().toString());
	}
}
