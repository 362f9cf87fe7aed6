/*
 * Tests the job details screen and holds helpers that other tests import: opening a job from a
 * search, reading several fields as one "|"-joined string, applying with a resume, and reading
 * which jobs the server lists as delivered. The tests cover a job opened from results and from
 * collections, applying as two users, a job no longer open, a failed detail load, and applying
 * without a resume.
 */
package com.solraren.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solraren.api.http.HttpUtil;
import com.solraren.app.App;
import com.solraren.bean.JobBase;
import com.solraren.mobile.MainActivity;
import com.solraren.mobile.R;
import com.solraren.test.AppTestCase;
import com.solraren.widget.pulltorefresh.PullToRefreshListView;

import java.util.StringJoiner;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.Test;

public class JobInfoActivityTest extends AppTestCase {
	/**
	 * The fields in the order JOB5020 lists them; texts joins them with "|".
	 */
	static final int[] FIELDS = { R.id.jobname, R.id.jobdetail_company_name, R.id.jobdetail_area, R.id.salary,
			R.id.jobdetail_jobnum, R.id.jobdetail_caddr, R.id.jobdetail_workyear, R.id.jobdetail_degree, R.id.jobdetail_jobinfo };

	static ListView list(Activity a, int id) {
		ListView lv = ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
		// Waits until the adapter holds more than its headers and footers, that is, at least one
		// item.
		waitFor(() -> lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount());
		return lv;
	}

	/** Searches the key from the main screen and opens the first job found. */
	static JobInfoActivity openJob(MainActivity main, String key) {
		click(main, R.id.main_search_btn);
		SearchJobActivity s = next(main, SearchJobActivity.class);
		type(s, R.id.et_key, key);
		click(s, R.id.searchBtn);
		SearchJobResultListActivity r = next(s, SearchJobResultListActivity.class);
		// Adapter position 1 is the first result after the loading header.
		list(r, R.id.jobsearch_result_list).performItemClick(null, 1, 0);
		return loaded(next(r, JobInfoActivity.class));
	}

	static <T extends Activity> T loaded(T job) {
		// The details arrive after the activity starts, and a non-empty job name marks them as
		// loaded.
		waitFor(() -> !text(job, R.id.jobname).isEmpty());
		return job;
	}

	static String texts(Activity a, int... ids) {
		StringJoiner j = new StringJoiner("|");
		for (int id : ids) {
			j.add(text(a, id).trim());
		}
		return j.toString();
	}

	static void apply(Activity job, int resume) {
		click(job, R.id.btn_apply);
		Dialog d = lastDialog();
		((RadioGroup) d.findViewById(R.id.choiceGroup)).getChildAt(resume).performClick();
		d.findViewById(R.id.leftBtn).performClick();
		waitFor(() -> "投递成功!!!".equals(lastToast()));
	}

	/** Ids of the jobs the server lists as delivered with the resume. */
	static String delivered(String resumeId) {
		String r = deliveries(resumeId);
		// A reply that does not start with "[" fails the test with the reply as the message.
		assertTrue(r, r.startsWith("["));
		// Collects each jobId in reply order and prints the list: one delivery of job 5020 gives
		// "[5020]", and none gives "[]".
		return Pattern.compile("\"jobId\":\"(\\d+)\"").matcher(r).results().map(m -> m.group(1)).collect(Collectors.toList()).toString();
	}

	static final String JOB5020 = "Java开发工程师|石家庄云帆网络有限公司|石家庄|6000-8000元/月|2|石家庄市长安区中山东路200号|1年以上|本科|"
			+ "岗位职责：负责Java开发工程师相关工作。\n\n任职要求：本科及以上学历，1年以上。";

	@Test
	public void jobFromResultsAndFromCollectionsShowsItsFields() {
		MainActivity main = startMain();
		JobInfoActivity job = openJob(main, "云帆");
		assertEquals(JOB5020, texts(job, FIELDS));
		assertTrue(text(job, R.id.jobdetail_pubdate).matches("\\d{4}-\\d\\d-\\d\\d"));
		assertEquals(View.VISIBLE, job.findViewById(R.id.jobdetail_company_row).getVisibility());
		assertEquals(View.VISIBLE, job.findViewById(R.id.jobdetail_other_jobs).getVisibility());

		click(job, R.id.btn_collection);
		assertEquals("请先登录!!!", lastToast());
		login("zhangsan@example.com", "123456");
		click(job, R.id.btn_collection);
		assertEquals("收藏成功!!!", lastToast());

		click(main, R.id.main_collect_btn);
		JobCollectListActivity c = next(main, JobCollectListActivity.class);
		// Opening the same job from the collections must show the same fields and date as opening
		// it from the results.
		list(c, R.id.collect_list).performItemClick(null, 1, 0);
		JobInfoActivity again = loaded(next(c, JobInfoActivity.class));
		assertEquals(JOB5020, texts(again, FIELDS));
		assertEquals(text(job, R.id.jobdetail_pubdate), text(again, R.id.jobdetail_pubdate));
	}

	@Test
	public void applyWithAChosenResumeAndWithTheOnlyOne() {
		MainActivity main = startMain();
		JobInfoActivity job = openJob(main, "云帆");
		// The first apply click while logged out leads to login. apply(job, 1) then picks the
		// second resume, which the server records under 1002, not 1001.
		click(job, R.id.btn_apply);
		login("zhangsan@example.com", "123456");
		apply(job, 1);
		assertEquals("[5020]", delivered("1002"));
		assertEquals("[]", delivered("1001"));

		// After logout, the second user picks index 0, the only resume, and the delivery goes
		// under 2001.
		click(main, R.id.actionButton);
		lastDialog().findViewById(R.id.leftBtn).performClick();
		click(job, R.id.btn_apply);
		login("lisi@example.com", "lisi2024");
		apply(job, 0);
		assertEquals("[5020]", delivered("2001"));
	}

	@Test
	public void jobNoLongerOpenClosesWithANotice() {
		MainActivity main = startMain();
		JobBase closed = new JobBase();
		closed.setId("5005");
		closed.setCorporationId("101");
		// A collected job built by hand with id 5005, which the server no longer lists as open, so
		// the details screen finishes with a toast.
		closed.setReleaseDate("2026-01-05");
		click(main, R.id.main_collect_btn);
		login("zhangsan@example.com", "123456");
		App.getApplication().dbHelper.addJobCollect(closed);
		click(main, R.id.main_collect_btn);
		JobCollectListActivity c = next(main, JobCollectListActivity.class);
		list(c, R.id.collect_list).performItemClick(null, 1, 0);
		JobInfoActivity job = next(c, JobInfoActivity.class);
		waitFor(job::isFinishing);
		assertEquals("该职位已停止招聘!!!", lastToast());
	}

	@Test
	public void collectAndWorkPlaceDoNothingWhenTheDetailsFailed() {
		SearchJobResultListActivity r = results(startMain());
		String server = HttpUtil.serverUrl;
		// Port 1 on localhost makes the detail request fail. The wait ends when the load dialog
		// closes, and the old address is then restored.
		HttpUtil.serverUrl = "http://127.0.0.1:1";
		list(r, R.id.jobsearch_result_list).performItemClick(null, 1, 0);
		JobInfoActivity job = next(r, JobInfoActivity.class);
		waitFor(() -> !lastDialog().isShowing());
		HttpUtil.serverUrl = server;
		collectAndWorkPlaceDoNothing(job);
	}

	/** With the details not loaded: collect (after logging in) and the work place do nothing. */
	static void collectAndWorkPlaceDoNothing(Activity job) {
		click(job, R.id.btn_collection);
		login("zhangsan@example.com", "123456");
		click(job, R.id.btn_collection);
		click(job, R.id.jobdetail_address_bar);
		// Neither click may store a collection or start an activity while the details are missing.
		assertEquals(0, App.getApplication().dbHelper.getJobCollectCount());
		assertNull(shadowOf(job).getNextStartedActivity());
	}

	@Test
	public void applyWithoutAResumeOffersToCreateOne() {
		JobInfoActivity job = openJob(startMain(), "云帆");
		// Applying while logged out only prompts for login. A user with no resume then gets the
		// create-resume dialog instead of a resume choice.
		click(job, R.id.btn_apply);
		assertEquals("请先登录!!!", lastToast());
		login("wangwu@example.com", "wangwu88");
		click(job, R.id.btn_apply);
		Dialog d = lastDialog();
		assertEquals("您还没有简历!\n是否新创建一份简历?", ((TextView) d.findViewById(R.id.infoText)).getText().toString());
		d.findViewById(R.id.leftBtn).performClick();
		Intent create = shadowOf(job).getNextStartedActivity();
		assertEquals(TouchActivity.class.getName(), create.getComponent().getClassName());
		assertTrue(create.getBooleanExtra("creatresume", false));
	}
}
