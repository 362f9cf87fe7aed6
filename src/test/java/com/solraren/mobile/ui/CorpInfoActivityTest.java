/*
 * Opens a job's company page from the job details and compares its fields, joined with "|". It
 * then opens the company's other jobs and checks that there are two.
 */
package com.solraren.mobile.ui;

import static com.solraren.mobile.ui.JobInfoActivityTest.*;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.solraren.bean.JobBase;
import com.solraren.mobile.R;
import com.solraren.test.AppTestCase;

import org.junit.Test;

public class CorpInfoActivityTest extends AppTestCase {

	@Test
	public void companyOfAJobShowsItsFieldsAndAllItsJobs() {
		JobInfoActivity job = openJob(startMain(), "云帆");
		click(job, R.id.jobdetail_company_row);
		CorpInfoActivity corp = next(job, CorpInfoActivity.class);
		// The company details fill in after the activity starts, so the test waits for a non-empty
		// name.
		waitFor(() -> !text(corp, R.id.company_name).isEmpty());
		assertEquals("石家庄云帆网络有限公司|民营|50-99人|互联网|石家庄市长安区中山东路200号|云帆网络从事网站建设与云服务。",
				texts(corp, R.id.company_name, R.id.company_detail_cotype, R.id.company_detail_cosize,
						R.id.company_detail_indtype, R.id.campany_detail_caddr, R.id.company_detail_jobinfo));

		click(corp, R.id.goods_activity);
		ListView lv = list(next(corp, OtherJobListActivity.class), R.id.otherjob_list);
		assertEquals(2, lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
		// Position 0 is the list's header, so adapter position 2 is the second job.
		assertEquals("软件测试工程师", ((JobBase) lv.getItemAtPosition(2)).getName());
	}
}
