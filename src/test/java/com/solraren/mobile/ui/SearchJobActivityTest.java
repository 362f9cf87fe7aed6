/*
 * Checks SearchJobActivity: the city, job class and release date panels, the five-class limit, the
 * offer of the located city, and the list of recent searches. pick expands a group and converts a
 * group/child pair into a flat list position. It then scrolls there and idles the main looper so
 * the rows are laid out before it clicks the visible child. search submits the form, waits for the
 * result list to stop refreshing, and returns its row count less one.
 */
package com.solraren.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solraren.mobile.MainActivity;
import com.solraren.mobile.R;
import com.solraren.test.AppTestCase;
import com.solraren.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;

public class SearchJobActivityTest extends AppTestCase {

	private static SearchJobActivity form() {
		MainActivity main = startMain();
		click(main, R.id.main_search_btn);
		return next(main, SearchJobActivity.class);
	}

	private static void pick(Activity a, int list, int group, int child) {
		ExpandableListView lv = a.findViewById(list);
		lv.expandGroup(group);
		// The flat position counts group rows plus the children of expanded groups. For example,
		// if only group 1 is expanded, child 0 of group 1 is at flat position 2: the group 0 row,
		// the group 1 row, then the child.
		int pos = lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		lv.setSelection(pos);
		shadowOf(Looper.getMainLooper()).idle();
		// getChildAt takes an index among visible rows, so the first visible position is
		// subtracted from the flat position.
		lv.performItemClick(lv.getChildAt(pos - lv.getFirstVisiblePosition()), pos, 0);
	}

	/** Searches and returns the number of jobs on the first page. */
	private static int search(SearchJobActivity form) {
		click(form, R.id.searchBtn);
		SearchJobResultListActivity res = next(form, SearchJobResultListActivity.class);
		PullToRefreshListView lv = res.findViewById(R.id.jobsearch_result_list);
		waitFor(() -> !lv.isRefreshing());
		// The refreshable view counts one row more than there are jobs, and that row is subtracted
		// here.
		return lv.getRefreshableView().getCount() - 1;
	}

	@Test
	public void searchByKeywordCityClassesAndDate() {
		SearchJobActivity form = form();
		type(form, R.id.et_key, "Java");
		click(form, R.id.diqu);
		pick(form, R.id.citylist, 1, 0);
		assertEquals("石家庄", text(form, R.id.diqu));
		click(form, R.id.jobclass);
		pick(form, R.id.jobclasslist, 0, 0);
		// Classes picked in the same panel accumulate, and the field lists them joined by commas
		// in pick order.
		pick(form, R.id.jobclasslist, 0, 1);
		assertEquals("软件工程师,Java开发", text(form, R.id.jobclass));
		click(form, R.id.select_jobclass_save);
		click(form, R.id.updatetime);
		((ListView) form.findViewById(R.id.releasedata_list)).performItemClick(null, 3, 0);
		assertEquals("一周内", text(form, R.id.updatetime));
		assertEquals(4, search(form));
		click(form, R.id.diqu);
		ExpandableListView cities = form.findViewById(R.id.citylist);
		// The first city row has no indicator image and is chosen by clicking the row itself;
		// widening the search to it raises the count from 4 to 7.
		assertEquals(View.GONE, cities.getChildAt(0).findViewById(R.id.listview_item_imgview).getVisibility());
		cities.performItemClick(cities.getChildAt(0), 0, 0);
		assertEquals("全国", text(form, R.id.diqu));
		assertEquals(7, search(form));
	}

	@Test
	public void atMostFiveClasses() {
		SearchJobActivity form = form();
		click(form, R.id.jobclass);
		// Six picks against a limit of five: the sixth, group 2 child 0, is refused with a toast,
		// and the counter stays at 5/5.
		int[][] picks = { { 0, 0 }, { 0, 1 }, { 0, 2 }, { 1, 0 }, { 1, 1 }, { 2, 0 } };
		for (int[] p : picks) {
			pick(form, R.id.jobclasslist, p[0], p[1]);
		}
		assertEquals("最多选择5个类别", lastToast());
		assertEquals("5/5", text(form, R.id.selected_count));
		// Picking a chosen class again deselects it and frees a slot, so group 2 child 0 can then
		// be added; the removed class drops out of the field.
		pick(form, R.id.jobclasslist, 0, 0);
		pick(form, R.id.jobclasslist, 2, 0);
		assertEquals("Java开发,测试工程师,销售代表,销售经理,会计", text(form, R.id.jobclass));
		assertEquals(15, search(form));
	}

	@Test
	public void cityPanelOffersLocatedCity() {
		// The location comes from the stub.location system property; the finally block clears it
		// so that later tests see the default city.
		System.setProperty("stub.location", "唐山");
		try {
			SearchJobActivity form = form();
			click(form, R.id.diqu);
			assertEquals("唐山", text(form, R.id.curCityName));
			click(form, R.id.curCityBtn);
			assertEquals("唐山", text(form, R.id.diqu));
			assertEquals(2, search(form));
		} finally {
			System.clearProperty("stub.location");
		}
	}

	@Test
	public void lastThreeSearchesShowRerunAndClear() {
		SearchJobActivity form = form();
		LinearLayout records = form.findViewById(R.id.search_records);
		assertEquals(View.GONE, records.getVisibility());
		// Four searches leave three records, newest first: the oldest keyword is dropped, and the
		// middle row holds the third search.
		for (String key : new String[] { "会计", "出纳", "销售", "测试" }) {
			type(form, R.id.et_key, key);
			search(form);
		}
		assertEquals(3, records.getChildCount());
		assertEquals("测试", ((TextView) records.getChildAt(0).findViewById(R.id.keyword)).getText().toString());
		assertEquals("出纳", ((TextView) records.getChildAt(2).findViewById(R.id.keyword)).getText().toString());
		records.getChildAt(1).performClick();
		SearchJobResultListActivity res = next(form, SearchJobResultListActivity.class);
		// Rerunning a record searches its keyword across the whole country, as the result title
		// shows.
		assertEquals("\"销售\"+全国", text(res, R.id.titleText));
		click(form, R.id.clean_all_records);
		assertEquals(View.GONE, records.getVisibility());
		assertEquals(View.GONE, form.findViewById(R.id.clean_all_records).getVisibility());
	}
}
