/*
 * Checks SearchJobMapActivity, which searches companies around a map centre and shows them as
 * pages of markers. open clicks a button and waits for the page label. search runs an action,
 * idles the main looper and waits for the progress dialog to close. panel fills in the condition
 * panel and searches. markers reads the company ids from every itemized overlay. Further tests
 * cover reverse-geocoding failure, which keeps the centre, and the location client stopping when
 * the screen is left.
 */
package com.solraren.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.solraren.api.http.HttpUtil;
import com.solraren.mobile.MainActivity;
import com.solraren.mobile.R;
import com.solraren.test.AppTestCase;
import com.solraren.widget.slidinglayer.SlidingLayer;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class SearchJobMapActivityTest extends AppTestCase {

	@After
	public void homePlace() {
		System.clearProperty("stub.location");
	}

	@Test
	public void searchesAroundTheFirstFixAndOpensATappedCompany() {
		MainActivity main = startMain();
		SearchJobMapActivity map = open(main, R.id.main_search_map_btn);
		assertEquals("中心位置:长安区中山东路", text(map, R.id.centerText));
		assertEquals("第1页/共2页", text(map, R.id.pageText));
		// The first page holds five companies and the second one more; the long-press hint dialog
		// appears on the first open.
		assertEquals("101,102,105,106,103", markers(map));
		Dialog hint = lastDialog();
		assertEquals("长按地图\n可快速搜索中心位置!", text(hint, R.id.infoText));
		hint.findViewById(R.id.leftBtn).performClick();
		assertFalse(hint.isShowing());

		// nextButton moves to page 2 and lastButton back to page 1; a long press on the map
		// searches again from its centre and restarts at page 1.
		search(map, () -> click(map, R.id.nextButton));
		assertEquals("第2页/共2页", text(map, R.id.pageText));
		assertEquals("104", markers(map));
		search(map, () -> click(map, R.id.lastButton));
		search(map, () -> click(map, R.id.nextButton));
		search(map, () -> map.findViewById(R.id.bmapView).performLongClick());
		assertEquals("第1页/共2页", text(map, R.id.pageText));

		// Passing -1 skips the class or date choice; a key that matches nothing shows the
		// not-found label instead of a page count.
		panel(map, "火星", -1, -1);
		assertEquals("没有找到!!!", text(map, R.id.pageText));
		// 10 means group 1 child 0 of the class list, and 2 is the release-date row.
		panel(map, "销售", 10, 2);
		assertEquals("第1页/共1页", text(map, R.id.pageText));
		assertEquals("106,104", markers(map));

		((MapView) map.findViewById(R.id.bmapView)).tap(0);
		assertEquals("石家庄新程营销策划有限公司", text(map, R.id.name));
		assertEquals("规模：20-49人", text(map, R.id.corporationScale));
		assertEquals("地址：石家庄市桥西区裕华西路18号", text(map, R.id.location));
		click(map, R.id.rl_map_slidingbtn);
		CorpInfoActivity corp = next(map, CorpInfoActivity.class);
		waitFor(() -> text(corp, R.id.company_name).equals("石家庄新程营销策划有限公司"));

		click(main, R.id.main_search_btn);
		open(next(main, SearchJobActivity.class), R.id.actionButtonText);
		// Opening the map a second time, this time from SearchJobActivity, does not repeat the
		// hint, so exactly one shown dialog contains infoText.
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.infoText) != null).count());
	}

	@Test
	public void panelConditionsNarrowTheCompaniesAroundAndStartAtPageOne() {
		SearchJobMapActivity map = open(startMain(), R.id.main_search_map_btn);
		search(map, () -> click(map, R.id.nextButton));
		panel(map, "软件", -1, -1);
		assertEquals("第1页/共1页", text(map, R.id.pageText));
		assertEquals("101,102,105", markers(map));
		// Conditions narrow every company around the centre, not just the current page, and each
		// panel search restarts at page 1 even after moving to page 2.
		panel(map, "", -1, 1);
		assertEquals("101,102,104", markers(map));
		panel(map, "", 20, 4);
		assertEquals("106,103", markers(map));
		panel(map, "", 21, -1);
		assertEquals("106,103,104", markers(map));
	}

	@Test
	public void searchesWhereTheDeviceIsAndKeepsResultsOnFailure() {
		System.setProperty("stub.location", "北京");
		SearchJobMapActivity map = open(startMain(), R.id.main_search_map_btn);
		assertEquals("中心位置:海淀区中关村大街", text(map, R.id.centerText));
		assertEquals("第1页/共1页", text(map, R.id.pageText));
		assertEquals("111,112", markers(map));
		// With a single page, the next and last buttons start no search, so the number of shown
		// dialogs stays unchanged.
		int shown = ShadowDialog.getShownDialogs().size();
		click(map, R.id.nextButton);
		click(map, R.id.lastButton);
		assertEquals(shown, ShadowDialog.getShownDialogs().size());

		MapView mapView = map.findViewById(R.id.bmapView);
		SlidingLayer card = map.findViewById(R.id.top_sliding_layer);
		// Index 2 is the trailing marker that markers leaves out, and tapping it opens no card.
		// Tapping a company fills the card, and a click on the map leaves the card closed.
		mapView.tap(2);
		assertFalse(card.isOpened());
		mapView.tap(1);
		assertEquals("北京启明软件股份有限公司", text(map, R.id.name));
		click(map, R.id.bmapView);
		assertFalse(card.isOpened());

		// With the server unreachable, a long-press search fails, but the previous page label and
		// markers stay as they were.
		HttpUtil.serverUrl = "http://127.0.0.1:1";
		search(map, () -> mapView.performLongClick());
		assertEquals("第1页/共1页", text(map, R.id.pageText));
		assertEquals("111,112", markers(map));
	}

	@Test
	public void failedReverseGeocodingKeepsTheCentreAndLeavingBeforeAFixStopsLocating() {
		MainActivity main = startMain();
		SearchJobMapActivity map = open(main, R.id.main_search_map_btn);
		// Calls the listener directly with a null result and error value 100; the failure toast
		// appears while the centre label keeps its earlier address.
		map.new MyMkSearchListener().onGetAddrResult(null, 100);
		assertEquals("地址查找失败", lastToast());
		assertEquals("中心位置:长安区中山东路", text(map, R.id.centerText));

		click(main, R.id.main_search_map_btn);
		// A second map activity is built by hand from the intent that main started, so the test
		// drives each lifecycle step and can check the location client before and after leaving.
		ActivityController<SearchJobMapActivity> c = Robolectric.buildActivity(SearchJobMapActivity.class,
				shadowOf(main).getNextStartedActivity()).create().start().resume();
		assertTrue(c.get().mLocClient.isStarted());
		c.get().findViewById(R.id.backButton).performClick();
		c.pause().stop().destroy();
		assertFalse(c.get().mLocClient.isStarted());
	}

	private static SearchJobMapActivity open(Activity from, int button) {
		click(from, button);
		SearchJobMapActivity map = next(from, SearchJobMapActivity.class);
		waitFor(() -> text(map, R.id.pageText).length() > 0);
		return map;
	}

	private static void search(SearchJobMapActivity map, Runnable act) {
		act.run();
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(() -> !lastDialog().isShowing());
	}

	/** Opens 搜索条件, types the key, picks a job class (group * 10 + child) and a release date (row), and searches. */
	private static void panel(SearchJobMapActivity map, String key, int child, int date) {
		click(map, R.id.actionButton);
		type(map, R.id.et_key, key);
		// child encodes group * 10 + child index, so 21 means group 2 child 1; a negative value
		// skips that panel.
		if (child >= 0) {
			click(map, R.id.jobclassBtn);
			ExpandableListView list = map.findViewById(R.id.jobclasslist);
			// The group must be expanded and laid out before its child has a view to click.
			list.expandGroup(child / 10);
			shadowOf(Looper.getMainLooper()).idle();
			int pos = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(child / 10, child % 10));
			list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, 0);
			click(map, R.id.select_jobclass_save);
		}
		if (date >= 0) {
			click(map, R.id.updatetimeBtn);
			ListView list = map.findViewById(R.id.releasedata_list);
			shadowOf(Looper.getMainLooper()).idle();
			// date serves both as the visible child index and as the position, which match while
			// the list shows its first row at the top.
			list.performItemClick(list.getChildAt(date), date, 0);
		}
		search(map, () -> click(map, R.id.searbutton));
	}

	/** Company ids of the markers, less the trailing focus marker. */
	private static String markers(SearchJobMapActivity map) {
		List<String> ids = ((MapView) map.findViewById(R.id.bmapView)).getOverlays().stream()
				.filter(o -> o instanceof ItemizedOverlay).flatMap(o -> ((ItemizedOverlay<?>) o).getAllItem().stream())
				.map(OverlayItem::getSnippet).collect(Collectors.toList());
		// The last item across all overlays is the focus marker and is dropped; with no items at
		// all, the result is an empty string and subList is never called with an end of -1.
		return ids.isEmpty() ? "" : String.join(",", ids.subList(0, ids.size() - 1));
	}

	/**
	 * Reads a text view inside a dialog, such as the hint's infoText.
	 */
	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}
}
