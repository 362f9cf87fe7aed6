/*
 * Opens the other jobs of a job's company from JobInfoActivity and checks the detail screen of one
 * of them. The helpers come from JobInfoActivityTest through the static wildcard import: openJob,
 * list, loaded, texts, FIELDS, login, apply, delivered and collectAndWorkPlaceDoNothing. The
 * second test points HttpUtil.serverUrl at a closed port only while the detail request is made. It
 * then restores the URL, so applying still reaches the server.
 */
package com.solraren.mobile.ui;

import static com.solraren.mobile.ui.JobInfoActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.solraren.api.http.HttpUtil;
import com.solraren.app.App;
import com.solraren.mobile.R;
import com.solraren.test.AppTestCase;

import org.junit.Test;

public class OtherJobListActivityTest extends AppTestCase {

	@Test
	public void otherJobsOfTheCompanyOpenOneToCollectAndApply() {
		JobInfoActivity job = openJob(startMain(), "智联");
		click(job, R.id.jobdetail_other_jobs);
		OtherJobListActivity others = next(job, OtherJobListActivity.class);
		ListView lv = list(others, R.id.otherjob_list);
		// Header and footer views are subtracted so that only job rows are counted.
		assertEquals(4, lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
		// The position passed to performItemClick counts header rows too; the tests expect it to
		// open job 5002.
		lv.performItemClick(null, 2, 0);
		OtherJobInfoActivity other = loaded(next(others, OtherJobInfoActivity.class));
		assertEquals("软件工程师|河北智联软件有限公司|石家庄|5000-8000元/月|2|石家庄市长安区中山东路88号|不限|大专|"
				+ "岗位职责：负责软件工程师相关工作。\n\n任职要求：大专及以上学历，不限。", texts(other, FIELDS));
		assertTrue(text(other, R.id.jobdetail_pubdate).matches("\\d{4}-\\d\\d-\\d\\d"));

		click(other, R.id.btn_collection);
		// Collecting requires a logged-in user; after login, the same button stores the job in the
		// local database.
		assertEquals("请先登录!!!", lastToast());
		login("zhangsan@example.com", "123456");
		click(other, R.id.btn_collection);
		assertEquals("收藏成功!!!", lastToast());
		assertEquals("5002", App.getApplication().dbHelper.getAllJobCollect().get(0).getId());
		apply(other, 0);
		assertEquals("[5002]", delivered("1001"));
		// Reuses the map helper from JobLocationInMapActivityTest and checks only the end of its
		// result: the longitude and the address text.
		assertTrue(JobLocationInMapActivityTest.marked(other, R.id.jobdetail_address_bar).endsWith("114523000 | 石家庄市长安区中山东路88号"));
	}

	@Test
	public void applyStillWorksWhenTheDetailsFailedAndCollectAndMapDoNothing() {
		JobInfoActivity job = openJob(startMain(), "智联");
		click(job, R.id.jobdetail_other_jobs);
		OtherJobListActivity others = next(job, OtherJobListActivity.class);
		ListView lv = list(others, R.id.otherjob_list);
		String server = HttpUtil.serverUrl;
		// Port 1 on the loopback address makes the detail request fail; the real URL is put back
		// once the loading dialog has closed.
		HttpUtil.serverUrl = "http://127.0.0.1:1";
		lv.performItemClick(null, 2, 0);
		OtherJobInfoActivity other = next(others, OtherJobInfoActivity.class);
		waitFor(() -> !lastDialog().isShowing());
		HttpUtil.serverUrl = server;
		collectAndWorkPlaceDoNothing(other);
		apply(other, 0);
		assertEquals("[5002]", delivered("1001"));
	}
}
