/*
 * Checks the group-buy and new-home list screens against the test server. Each test waits for its
 * ListView adapter and then reads rows by calling the adapter's getView directly, so checks do not
 * depend on which rows are laid out. pick drives one filter popup and waits for either a new
 * adapter or a new toast, since each filter choice reloads the list and an empty result only
 * toasts. assertNext is also used by TuanDetailTest to check the intent a tap starts.
 */
package com.bradano.broker_cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bradano.broker_cs.activity.NewHouseListActivity;
import com.bradano.broker_cs.activity.Search_Activity;
import com.bradano.broker_cs.activity.TuanDetailActivity;
import com.bradano.broker_cs.activity.TuanListActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TuanListTest {

	/** Group-buy list from Home: rows with the time left of a running, a not started and an ended deal, a promotion on a reused row, banner,
	 *  filters sent to productList (the list laid out while it reloads), row, search. */
	@Test
	public void groupBuyList() {
		Activity a = open(TuanListActivity.class);
		ListView list = a.findViewById(R.id.tuan_listView);
		TestUtil.idleUntil(() -> list.getAdapter() != null);
		assertEquals("[云景花园, 锦绣公馆, 江畔雅苑]", titles(list));
		// The first deal is running, so its countdown depends on the clock; the regex pins only
		// the shape and a day count of 0 to 6.
		assertTrue(text(list, 0, R.id.item_tuan_left_time).matches("距离活动时间还剩[0-6]天\\d+小时\\d+分"));
		assertEquals("团购还未开始", text(list, 1, R.id.item_tuan_left_time));
		assertEquals("团购已结束", text(list, 2, R.id.item_tuan_left_time));
		// A view built for row 2 is passed as convertView for row 0, so the adapter must show row
		// 0's promotion layout even on a reused view.
		View recycled = list.getAdapter().getView(0, row(list, 2), list);
		assertEquals(View.VISIBLE, recycled.findViewById(R.id.item_tuan_sale_layout).getVisibility());
		assertEquals(1, ((ViewPager) a.findViewById(R.id.banner_autoViewPager)).getAdapter().getCount());

		pick(a, list, R.id.tuan_area, "越秀区");
		assertEquals("越秀区", ((TextView) a.findViewById(R.id.tuan_area)).getText().toString());
		assertEquals("[锦绣公馆]", titles(list));
		pick(a, list, R.id.tuan_area, "全部");
		pick(a, list, R.id.tuan_price, "8000-15000元");
		assertEquals("[江畔雅苑]", titles(list));
		// The room choice stacks on the price filter still in force, so nothing matches and the
		// screen toasts instead of showing rows. Clearing the price at the next pick then leaves
		// the single listing that matches area and rooms.
		pick(a, list, R.id.tuan_status, "两室");
		assertEquals("[]", titles(list));
		assertEquals("暂无内容", ShadowToast.getTextOfLatestToast());
		pick(a, list, R.id.tuan_price, "全部");
		assertEquals("[锦绣公馆]", titles(list));

		list.performItemClick(null, 0, 0);
		// Row 0 of the filtered list is listing 2, which shows that the click reads its id from
		// the current data, not from the first load.
		assertNext(a, TuanDetailActivity.class, "id", "2");
		a.findViewById(R.id.title_right).performClick();
		assertNext(a, Search_Activity.class, "type", "1");
	}

	/** New-home list from Home: is_tuan=0 rows with units on sale and without time left, banner, filters sent to productList (the list laid
	 *  out while it reloads), row, search. */
	@Test
	public void newHomeList() {
		Activity a = open(NewHouseListActivity.class);
		ListView list = a.findViewById(R.id.newhouse_listView);
		TestUtil.idleUntil(() -> list.getAdapter() != null);
		assertEquals("[海景豪庭, 中心花园, 翠湖新城]", titles(list));
		assertEquals("在售58套", text(list, 0, R.id.item_tuan_sell_num));
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.item_tuan_left_time).getVisibility());
		assertEquals(1, ((ViewPager) a.findViewById(R.id.banner_autoViewPager)).getAdapter().getCount());

		pick(a, list, R.id.newhouse_area, "福田区");
		assertEquals("[中心花园]", titles(list));
		pick(a, list, R.id.newhouse_area, "全部");
		pick(a, list, R.id.newhouse_price, "30000以上");
		assertEquals("[海景豪庭]", titles(list));
		pick(a, list, R.id.newhouse_status, "三室");
		assertEquals("三室", ((TextView) a.findViewById(R.id.newhouse_status)).getText().toString());
		assertEquals("[]", titles(list));
		pick(a, list, R.id.newhouse_price, "全部");
		assertEquals("[翠湖新城]", titles(list));

		list.performItemClick(null, 0, 0);
		assertNext(a, TuanDetailActivity.class, "id", "6");
		a.findViewById(R.id.title_right).performClick();
		assertNext(a, Search_Activity.class, "type", "0");
	}

	private static Activity open(Class<? extends Activity> c) {
		TestServer.start();
		return Robolectric.buildActivity(c).setup().get();
	}

	/** Opens the filter popup under the button, taps the row with this name and waits for the reloaded list. */
	private static void pick(Activity a, ListView list, int button, String name) {
		a.findViewById(button).performClick();
		ListView rows = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.weindow_tuanlist);
		int i = 0;
		while (!((Map<?, ?>) rows.getAdapter().getItem(i)).get("name").toString().trim().equals(name)) i++;
		// Captured before the tap, so the wait below can tell a fresh adapter or a fresh toast
		// from the old state.
		ListAdapter old = list.getAdapter();
		int toasts = ShadowToast.shownToastCount();
		rows.performItemClick(null, i, i);
		// Growing the bottom edge by one pixel forces a real layout pass, since an unchanged frame
		// can skip it.
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom() + 1);
		TestUtil.idleUntil(() -> list.getAdapter() != old || ShadowToast.shownToastCount() > toasts);
	}

	private static View row(ListView list, int i) {
		// A null convertView makes the adapter inflate a fresh row on every call.
		return list.getAdapter().getView(i, null, list);
	}

	private static String text(ListView list, int i, int id) {
		return ((TextView) row(list, i).findViewById(id)).getText().toString();
	}

	private static String titles(ListView list) {
		List<String> t = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) t.add(text(list, i, R.id.item_tuan_title));
		return t.toString();
	}

	static void assertNext(Activity a, Class<?> c, String key, String value) {
		Intent next = shadowOf(a.getApplication()).getNextStartedActivity();
		assertEquals(c.getName(), next.getComponent().getClassName());
		assertEquals(value, next.getStringExtra(key));
	}
}
