/*
 * Drives the member's bookings screen and saved-listings screen. Each test signs a session in,
 * builds the screen and waits until the list has the expected number of laid-out rows. It then
 * reads texts from a row and clicks it. The open helper does the sign-in and the wait.
 * opensListing clicks a row and checks the intent the application recorded, and text reads one
 * TextView from a row.
 */
package com.bradano.broker_cs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.view.*;
import android.widget.*;

import com.bradano.broker_cs.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MemberListsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** 张三's bookings (memberBooking) show number, listing, area and status, and a row opens its listing; none → 暂无内容. */
	@Test
	public void bookings() throws Exception {
		// Two rows are expected for this session, and open blocks until both exist, so
		// getChildAt(0) is never null here.
		ListView list = open(MyOrderActivity_zhq.class, TestUtil.SEED_SESSION, R.id.my_order_listview, 2);
		View row = list.getChildAt(0);
		assertEquals("YY0001", text(row, R.id.my_order_code));
		assertEquals("海景豪庭", text(row, R.id.my_order_estate_name));
		assertEquals("[南山区]", text(row, R.id.my_order_estate_location));
		assertEquals("交易成功", text(row, R.id.item_my_order_finished));
		opensListing(list, 0, "4");
		// A newly created member has no bookings, so the wait is for zero rows and then for the
		// empty-list toast; the returned list is not needed.
		open(MyOrderActivity_zhq.class, TestUtil.newMember("13750000001", "123456"), R.id.my_order_listview, 0);
		TestUtil.idleUntil(() -> "暂无内容".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** 张三's saved listings (collect_list) show title, area, promotion and price, and a row opens the listing; a reused row shows its promotion. */
	@Test
	public void savedListings() throws Exception {
		ListView list = open(CollectionActivity_zhq.class, TestUtil.SEED_SESSION, R.id.collections_listview, 2);
		View row = list.getChildAt(1);
		assertEquals("海景豪庭", text(row, R.id.item_collection_title));
		assertEquals("[南山区]", text(row, R.id.item_collection_location));
		assertEquals("首付分期", text(row, R.id.item_collection_sale));
		assertEquals("65000元/㎡", text(row, R.id.item_collection_total_price));
		opensListing(list, 1, "4");
		// Two beans that differ only in promote_type give an adapter that can be driven without
		// the screen.
		java.util.List<com.bradano.broker_cs.bean.MyCollection> two = new com.google.gson.Gson().fromJson(
				"[{\"promote_type\":\"0\"},{\"promote_type\":\"1\"}]", new com.google.gson.reflect.TypeToken<java.util.List<com.bradano.broker_cs.bean.MyCollection>>() {}.getType());
		ListAdapter a = new com.bradano.broker_cs.adapter.CollectionAdapter(two, app, R.layout.item_collection);
		// The view made for position 0 is passed back as convertView for position 1. Position 1
		// must therefore set the promotion layout's visibility itself rather than keep what
		// position 0 left on it.
		View reused = a.getView(1, a.getView(0, null, list), list);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.item_collection_sale_layout).getVisibility());
	}

	/**
	 * Signing in before the activity is built puts the session in place for the screen's load;
	 * idleUntil then waits for exactly rows children.
	 */
	private ListView open(Class<? extends Activity> screen, String sess, int id, int rows) {
		TestUtil.signIn(app, sess);
		ListView list = Robolectric.buildActivity(screen).setup().get().findViewById(id);
		TestUtil.idleUntil(() -> list.getChildCount() == rows);
		return list;
	}

	private void opensListing(ListView list, int row, String id) {
		// The click calls the screen's item listener directly; the application shadow records the
		// started intent instead of launching it.
		list.performItemClick(list.getChildAt(row), row, row);
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(TuanDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(id, i.getStringExtra("id"));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
