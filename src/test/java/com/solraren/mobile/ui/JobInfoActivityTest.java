package com.solraren.mobile.ui;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.solraren.app.App;
import com.solraren.mobile.MainActivity;
import com.solraren.mobile.R;
import com.solraren.test.AppTestCase;
import com.solraren.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;

public class JobInfoActivityTest extends AppTestCase {

	static JobInfoActivity openJob(MainActivity main, String key) {
		click(main, R.id.main_search_btn);
		SearchJobActivity s = next(main, SearchJobActivity.class);
		type(s, R.id.et_key, key);
		click(s, R.id.searchBtn);
		SearchJobResultListActivity r = next(s, SearchJobResultListActivity.class);
		ListView lv = ((PullToRefreshListView) r.findViewById(R.id.jobsearch_result_list)).getRefreshableView();
		waitFor(() -> lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount());
		System.out.println("count " + lv.getAdapter().getCount() + " " + lv.getHeaderViewsCount() + " " + lv.getFooterViewsCount());
		lv.performItemClick(null, 1, 0);
		JobInfoActivity job = next(r, JobInfoActivity.class);
		waitFor(() -> !text(job, R.id.jobname).isEmpty());
		return job;
	}

	static void login(String user, String password) {
		Dialog d = lastDialog();
		((TextView) d.findViewById(R.id.username)).setText(user);
		((TextView) d.findViewById(R.id.password)).setText(password);
		d.findViewById(R.id.loginBtn).performClick();
		waitFor(() -> App.user != null);
	}

	@Test
	public void explore() {
		MainActivity main = startMain();
		JobInfoActivity job = openJob(main, "云帆");
		for (int id : new int[] {R.id.jobname, R.id.jobdetail_company_name, R.id.jobdetail_area, R.id.jobdetail_pubdate, R.id.salary, R.id.jobdetail_jobnum, R.id.jobdetail_jobinfo, R.id.jobdetail_caddr, R.id.jobdetail_workyear, R.id.jobdetail_degree})
			System.out.println("F " + text(job, id));
		click(job, R.id.btn_collection);
		System.out.println("T " + lastToast());
		login("zhangsan@example.com", "123456");
		click(job, R.id.btn_collection);
		System.out.println("T " + lastToast());
	}
}
