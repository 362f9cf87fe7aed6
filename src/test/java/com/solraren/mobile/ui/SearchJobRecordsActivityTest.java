/*
 * Walks the search history as a user would: empty at first, then holding each search made from the
 * search form, newest first, with a tapped row rerunning its search.
 */
package com.solraren.mobile.ui;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.solraren.bean.JobSearch;
import com.solraren.mobile.MainActivity;
import com.solraren.mobile.R;
import com.solraren.test.AppTestCase;
import com.solraren.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;

public class SearchJobRecordsActivityTest extends AppTestCase {

	@Test
	public void historyListsEverySearchAndRerunsOne() {
		MainActivity main = startMain();
		click(main, R.id.main_record_btn);
		assertEquals("没有搜索历史!!!", lastToast());
		click(main, R.id.main_search_btn);
		SearchJobActivity form = next(main, SearchJobActivity.class);
		for (String key : new String[] { "会计", "出纳", "销售", "测试" }) {
			type(form, R.id.et_key, key);
			click(form, R.id.searchBtn);
			// next also takes the result intent off the form, so each loop turn checks a fresh
			// one.
			next(form, SearchJobResultListActivity.class);
		}
		click(main, R.id.main_record_btn);
		SearchJobRecordsActivity records = next(main, SearchJobRecordsActivity.class);
		ListView l = ((PullToRefreshListView) records.findViewById(R.id.record_list)).getRefreshableView();
		// Five positions: the four searches plus one row that is not a search, so position 1 holds
		// the last key typed.
		assertEquals(5, l.getCount());
		assertEquals("测试", ((JobSearch) l.getItemAtPosition(1)).getKeyWord());
		// Position 4 is then the first search, "会计".
		l.performItemClick(l.getChildAt(4), 4, 0);
		SearchJobResultListActivity res = next(records, SearchJobResultListActivity.class);
		assertEquals("\"会计\"+全国", text(res, R.id.titleText));
		PullToRefreshListView results = res.findViewById(R.id.jobsearch_result_list);
		waitFor(() -> !results.isRefreshing());
		assertEquals(6, results.getRefreshableView().getCount());
	}
}
