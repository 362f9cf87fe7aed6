/*
 * Drives the job result list against the stub server: paging by pulls, recovery after a failed
 * load, and collecting or applying ticked jobs, where a login dialog comes first. The helpers feed
 * the list's scroll listener or touch events directly, then run the main looper until the load
 * settles.
 */
package com.solraren.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solraren.api.http.HttpUtil;
import com.solraren.mobile.MainActivity;
import com.solraren.mobile.R;
import com.solraren.test.AppTestCase;
import com.solraren.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;

public class SearchJobResultListActivityTest extends AppTestCase {

	private static ListView list(SearchJobResultListActivity res) {
		return ((PullToRefreshListView) res.findViewById(R.id.jobsearch_result_list)).getRefreshableView();
	}

	private static void pullUp(SearchJobResultListActivity res) {
		ListView l = list(res);
		int n = l.getCount();
		// Reports every row as visible, so the list's last row is in view.
		shadowOf(l).getOnScrollListener().onScroll(l, 0, n, n);
		// A toast ends the wait too, covering a load that fails or ends the paging rather than
		// adding rows.
		waitFor(() -> l.getCount() > n || lastToast() != null);
	}

	@Test
	public void pagesBy15AndOpensAJob() {
		SearchJobResultListActivity res = results(startMain());
		// 15 jobs of the first page plus one header row; pages then go 16 to 31 (another 15) to 37
		// (a short page of 6, which brings the completion toast).
		assertEquals(16, list(res).getCount());
		String date = ((TextView) list(res).getChildAt(1).findViewById(R.id.releaseDate)).getText().toString();
		assertTrue(date, date.matches("\\d{4}-\\d\\d-\\d\\d"));
		pullUp(res);
		assertEquals(31, list(res).getCount());
		assertNull(lastToast());
		pullUp(res);
		assertEquals(37, list(res).getCount());
		assertEquals("职位全部加载完成!", lastToast());
		// Child 2 is the second job, since child 0 is the header.
		list(res).performItemClick(list(res).getChildAt(2), 2, 0);
		Intent intent = shadowOf(res).getNextStartedActivity();
		assertEquals(JobInfoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("5006", intent.getStringExtra("jobId"));
		assertEquals("102", intent.getStringExtra("corpId"));
	}

	/** Pulls up again after a load that added nothing: a drag on an empty list, else a scroll back and to the end. */
	private static void pullAgain(SearchJobResultListActivity res) {
		PullToRefreshListView p = res.findViewById(R.id.jobsearch_result_list);
		ListView l = list(res);
		int n = l.getCount();
		// With only header rows there is nothing to scroll, so a finger dragged up 150 px on the
		// pull view stands in.
		if (n == l.getHeaderViewsCount()) {
			for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 300 }, { MotionEvent.ACTION_MOVE, 280 },
					{ MotionEvent.ACTION_MOVE, 150 }, { MotionEvent.ACTION_UP, 150 } }) {
				p.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
			}
		} else {
			shadowOf(l).getOnScrollListener().onScroll(l, 0, 1, n);
			shadowOf(l).getOnScrollListener().onScroll(l, 0, n, n);
		}
		// Runs what the gesture posted before waiting for the refresh flag to clear.
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(() -> !p.isRefreshing());
	}

	@Test
	public void pagingGoesOnAfterAFailedLoad() {
		String server = HttpUtil.serverUrl;
		// Nothing listens on port 1 here, so each request fails to connect.
		HttpUtil.serverUrl = "http://127.0.0.1:1";
		SearchJobResultListActivity res = results(startMain());
		assertEquals("网络连接错误", lastToast());
		HttpUtil.serverUrl = server;
		pullAgain(res);
		assertEquals(16, list(res).getCount());
		HttpUtil.serverUrl = "http://127.0.0.1:1";
		pullAgain(res);
		// A failed pull keeps the rows shown, and the next good pull still adds the second page's
		// 15.
		assertEquals(16, list(res).getCount());
		HttpUtil.serverUrl = server;
		pullAgain(res);
		assertEquals(31, list(res).getCount());
	}

	@Test
	public void collectTickedJobsAfterLogin() {
		MainActivity main = startMain();
		SearchJobResultListActivity res = results(main);
		// Children 1 and 3 are the first and third jobs below the header.
		list(res).getChildAt(1).findViewById(R.id.checkbox).performClick();
		list(res).getChildAt(3).findViewById(R.id.checkbox).performClick();
		click(res, R.id.collectionBtn);
		assertEquals("请先登录!!!", lastToast());
		// login fills the dialog that the refused click left showing.
		login("zhangsan@example.com", "123456");
		click(res, R.id.collectionBtn);
		assertEquals("收藏成功!!!", lastToast());
		click(main, R.id.main_collect_btn);
		JobCollectListActivity collect = next(main, JobCollectListActivity.class);
		ListView l = ((PullToRefreshListView) collect.findViewById(R.id.collect_list)).getRefreshableView();
		assertEquals(3, l.getCount());
		assertEquals("销售代表", ((TextView) l.getChildAt(2).findViewById(R.id.name)).getText().toString());
	}

	@Test
	public void applyWithChosenResume() {
		MainActivity main = startMain();
		SearchJobResultListActivity res = results(main);
		click(res, R.id.applyButton);
		// The tick check comes before the login check.
		assertEquals("请选择要投递的职位!", lastToast());
		list(res).getChildAt(1).findViewById(R.id.checkbox).performClick();
		list(res).getChildAt(3).findViewById(R.id.checkbox).performClick();
		click(res, R.id.applyButton);
		assertEquals("请先登录!!!", lastToast());
		login("zhangsan@example.com", "123456");
		click(res, R.id.applyButton);
		Dialog d = lastDialog();
		((RadioGroup) d.findViewById(R.id.choiceGroup)).check(1);
		d.findViewById(R.id.leftBtn).performClick();
		waitFor(() -> "投递成功!!!".equals(lastToast()));
		String sent = deliveries("1002");
		// Two "jobId" keys split the reply into three parts, one per ticked job.
		assertEquals(3, sent.split("jobId").length);
		assertTrue(sent, sent.contains("\"5001\"") && sent.contains("\"5012\""));
		// The other resume got nothing, so only the chosen one was sent.
		assertEquals("[]", deliveries("1001"));
	}
}
