/*
 * Checks MapFindActivity's markers. markers collects each child of the map view that holds a
 * marker label, keyed by its text in child order, so a test can count markers, read titles and
 * click one. Without extras the screen shows the group-buy listings from TestServer. With extras
 * it shows one place, found by coordinates or by address.
 */
package com.bradano.broker_cs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradano.broker_cs.activity.MapFindActivity;
import com.bradano.broker_cs.activity.TuanDetailActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapFindTest {

	/** Map from Home: one marker per group-buy listing, titled, also for 锦绣公馆 found by its address; tapping a marker opens that listing. */
	@Test
	public void groupBuyMarkers() {
		TestServer.start();
		Activity a = Robolectric.buildActivity(MapFindActivity.class).setup().get();
		ViewGroup map = a.findViewById(R.id.bmapView);
		// Markers appear after asynchronous replies, so the test idles until all three exist
		// before reading their titles.
		TestUtil.idleUntil(() -> markers(map).size() == 3);
		assertEquals("[云景花园, 锦绣公馆, 江畔雅苑]", markers(map).keySet().toString());
		// Clicking the second listing's marker must open the detail screen with id 2.
		markers(map).get("锦绣公馆").performClick();
		TuanListTest.assertNext(a, TuanDetailActivity.class, "id", "2");
	}

	/** Map from a listing: its point as one marker with its title; without coordinates, its address naming a district is found, another is not. */
	@Test
	public void oneAddress() {
		Intent i = new Intent().putExtra("address", "广州市天河区天河路100号").putExtra("title", "云景花园")
				.putExtra("longitude", "113.332").putExtra("latitude", "23.138");
		ViewGroup map = Robolectric.buildActivity(MapFindActivity.class, i).setup().get().findViewById(R.id.bmapView);
		TestUtil.idleUntil(() -> map.getChildCount() > 0);
		assertEquals("[云景花园]", markers(map).keySet().toString());

		// An empty longitude forces the address lookup. putExtra changes i itself, so the next
		// build keeps the empty longitude and changes only the address.
		ViewGroup byAddress = Robolectric.buildActivity(MapFindActivity.class, i.putExtra("longitude", "")).setup().get().findViewById(R.id.bmapView);
		TestUtil.idleUntil(() -> markers(byAddress).size() == 1);
		// This address names no district, so the lookup finds nothing and the no-result toast is
		// awaited.
		Robolectric.buildActivity(MapFindActivity.class, i.putExtra("address", "中山路8号")).setup();
		TestUtil.idleUntil(() -> "暂无结果".equals(ShadowToast.getTextOfLatestToast()));
	}

	private static Map<String, View> markers(ViewGroup map) {
		Map<String, View> m = new LinkedHashMap<>();
		for (int i = 0; i < map.getChildCount(); i++) {
			TextView t = map.getChildAt(i).findViewById(R.id.mapview_maker_tv);
			// Children without the label view are skipped, and the LinkedHashMap keeps the rest in
			// child order for the title list.
			if (t != null) m.put(t.getText().toString(), map.getChildAt(i));
		}
		return m;
	}
}
