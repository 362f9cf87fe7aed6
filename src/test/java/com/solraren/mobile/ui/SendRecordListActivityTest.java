/*
 * Checks the delivery record list from the account screen: empty at first, then listing a job
 * applied for from search results with its date and opening that job's details; deliveries made
 * directly through CommonUtil.deliverJob fill it past one page.
 */
package com.solraren.mobile.ui;

import static com.solraren.mobile.ui.BereadListActivityTest.pullUp;
import static com.solraren.mobile.ui.BereadListActivityTest.rowText;
import static com.solraren.mobile.ui.BereadListActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;

import com.solraren.api.http.AHttpCallBack;
import com.solraren.mobile.MainActivity;
import com.solraren.mobile.R;
import com.solraren.mobile.dialog.CommonUtil;
import com.solraren.test.AppTestCase;
import com.solraren.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;

public class SendRecordListActivityTest extends AppTestCase {

	/**
	 * After the action button, waiting for the expected deliver count means the list opens only
	 * once the new deliveries are counted.
	 */
	static PullToRefreshListView deliveries(MyScActivity my, String count) {
		click(my, R.id.actionButton);
		waitFor(() -> count.equals(text(my, R.id.mysc_deliver_text)));
		click(my, R.id.mysc_deliver_btn);
		return next(my, SendRecordListActivity.class).findViewById(R.id.sendrecord_list);
	}

	@Test
	public void appliedJobsAreListedAndOpen() {
		MainActivity main = startMain();
		MyScActivity my = myAccount(main, "zhangsan@example.com", "123456");
		click(my, R.id.mysc_deliver_btn);
		assertEquals("近期没有投递记录!!!", lastToast());
		click(main, R.id.main_search_btn);
		SearchJobActivity search = next(main, SearchJobActivity.class);
		click(search, R.id.searchBtn);
		SearchJobResultListActivity result = next(search, SearchJobResultListActivity.class);
		ListView jobs = rows(result.findViewById(R.id.jobsearch_result_list), 16);
		jobs.getChildAt(2).findViewById(R.id.checkbox).performClick();
		String job = rowText(jobs, 2, R.id.name);
		click(result, R.id.applyButton);
		((ViewGroup) lastDialog().findViewById(R.id.choiceGroup)).getChildAt(0).performClick();
		lastDialog().findViewById(R.id.leftBtn).performClick();
		waitFor(() -> "投递成功!!!".equals(lastToast()));

		PullToRefreshListView list = deliveries(my, "1");
		// One delivery plus the header row.
		ListView lv = rows(list, 2);
		assertEquals(job, rowText(lv, 1, R.id.apply_job_name));
		assertTrue(rowText(lv, 1, R.id.apply_job_senddate).matches("投递日期:\\d{4}-\\d\\d-\\d\\d"));
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		// The list's context is the record activity that started the job page.
		JobInfoActivity info = next((SendRecordListActivity) list.getContext(), JobInfoActivity.class);
		waitFor(() -> job.equals(text(info, R.id.jobname)));
	}

	@Test
	public void deliveriesPageBy20AndRefusedApplyAddsNone() {
		MainActivity main = startMain();
		MyScActivity my = myAccount(main, "zhangsan@example.com", "123456");
		String[] reply = new String[1];
		// onStart clears the reply so each wait sees only the answer to its own request.
		AHttpCallBack callBack = new AHttpCallBack(11) {
			public void onStart() {
				reply[0] = null;
			}

			public void onSuccess(String result) {
				reply[0] = result;
			}

			public void onFinish() {
			}
		};
		CommonUtil.deliverJob("1001", "5004,5005,", callBack);
		waitFor(() -> reply[0] != null);
		// The refused delivery returns "error", and the later count of 21 shows it added no
		// record.
		assertEquals("error", reply[0]);
		StringBuilder ids = new StringBuilder();
		// Ids 5006 to 5026 inclusive: 21 jobs, each followed by a comma.
		for (int id = 5006; id <= 5026; id++) {
			ids.append(id).append(',');
		}
		CommonUtil.deliverJob("1001", ids.toString(), callBack);
		waitFor(() -> reply[0] != null);

		PullToRefreshListView list = deliveries(my, "21");
		// A first page of 20 plus the header; the pull adds the one remaining record for 22 rows
		// with the completion toast, and a further pull finds nothing.
		ListView lv = rows(list, 21);
		pullUp(lv);
		rows(list, 22);
		assertEquals("记录全部加载完成!", lastToast());
		pullUp(lv);
		assertEquals("找不到更多记录了!", lastToast());
	}
}
