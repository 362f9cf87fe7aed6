/*
 * Checks the map screen that a job or a company opens. marked clicks a button, waits until the
 * MapView has an overlay, and joins three things into one string: the first overlay item's point,
 * the map centre and the text of the map's first child view. Each test compares that string. For
 * an unknown place, the test instead waits for the screen to finish and reads the toast.
 */
package com.solraren.mobile.ui;

import static com.solraren.mobile.ui.JobInfoActivityTest.openJob;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.solraren.mobile.R;
import com.solraren.test.AppTestCase;

import org.junit.Test;

public class JobLocationInMapActivityTest extends AppTestCase {

	/** The marked point, the map's centre and the address shown. */
	static String marked(Activity from, int button) {
		click(from, button);
		JobLocationInMapActivity map = next(from, JobLocationInMapActivity.class);
		MapView v = map.findViewById(R.id.bmapView);
		// Overlays appear asynchronously, so calling get(0) before this wait could hit an empty
		// overlay list.
		waitFor(() -> !v.getOverlays().isEmpty());
		return ((ItemizedOverlay<?>) v.getOverlays().get(0)).getItem(0).getPoint() + " | " + v.getMapCenter() + " | "
				+ ((TextView) v.getChildAt(0)).getText();
	}

	@Test
	public void workPlaceWithCoordinatesIsMarked() {
		String p = "GeoPoint: Latitude: 38049100, Longitude: 114523000";
		// This job carries coordinates, so the marked point and the map centre are expected to be
		// the same value, p, on both sides of the first separator.
		assertEquals(p + " | " + p + " | 石家庄市长安区中山东路88号", marked(openJob(startMain(), "智联"), R.id.jobdetail_address_bar));
	}

	@Test
	public void companyWithAnAddressOnlyIsGeocodedInItsCity() {
		JobInfoActivity job = openJob(startMain(), "云帆");
		click(job, R.id.jobdetail_company_row);
		CorpInfoActivity corp = next(job, CorpInfoActivity.class);
		waitFor(() -> !text(corp, R.id.company_name).isEmpty());
		// This company has only an address, so the expected point is the geocoded one, which
		// differs from the point in the job test.
		String p = "GeoPoint: Latitude: 38048283, Longitude: 114521530";
		assertEquals(p + " | " + p + " | 石家庄市长安区中山东路200号", marked(corp, R.id.other_goods_activity));
	}

	@Test
	public void unknownAddressSaysLookupFailedAndCloses() {
		JobInfoActivity job = openJob(startMain(), "老街");
		click(job, R.id.jobdetail_address_bar);
		JobLocationInMapActivity map = next(job, JobLocationInMapActivity.class);
		// The map screen closes itself for an unknown address, so the toast is read only once
		// finishing has been observed.
		waitFor(map::isFinishing);
		assertEquals("地址查找失败", lastToast());
	}
}
