/*
 * Tests the listing detail screen against the test server, and the image browser on its own. The
 * detail test waits for the banner ViewPager to gain children, which marks that the product reply
 * was applied. It then checks the texts and the intents that tapping the banner, map and broker
 * entries start. A second launch with an unknown id must toast the server's message. The browser
 * test turns pages directly and reads the page counter.
 */
package com.bradano.broker_cs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.bradano.broker_cs.activity.ImageBrowserAcitvity;
import com.bradano.broker_cs.activity.MapFindActivity;
import com.bradano.broker_cs.activity.MyBrokerActivity;
import com.bradano.broker_cs.activity.TuanDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TuanDetailTest {
	/**
	 * The photo paths expected for listing 1; a banner tap must forward exactly this array, in
	 * this order.
	 */
	private static final String[] PHOTOS = { "uploads/house1.png", "uploads/house2.png", "uploads/house3.png" };

	/** Listing detail by id: its texts; a photo opens the image browser with all photos, the map entry its address, the brokers entry its id; an unknown id shows the server's reason. */
	@Test
	public void listingDetail() {
		TestServer.start();
		Activity a = Robolectric.buildActivity(TuanDetailActivity.class, new Intent().putExtra("id", "1")).setup().get();
		ViewPager photos = a.findViewById(R.id.tuan_detail_banner);
		// Child views appear only once the reply is parsed and the pager is filled, so this also
		// signals that the texts are set.
		TestUtil.idleUntil(() -> photos.getChildCount() > 0);
		assertEquals("云景花园", text(a, R.id.tuan_detail_title));
		assertEquals("32000元/㎡", text(a, R.id.tuan_detail_price));
		assertEquals("三房两厅，南北通透，近地铁。", text(a, R.id.tuan_detail_description));
		assertEquals(3, photos.getAdapter().getCount());

		photos.getChildAt(0).performClick();
		// getNextStartedActivity consumes the intent, so each later check sees only the intent
		// started by its own tap.
		Intent next = shadowOf(a.getApplication()).getNextStartedActivity();
		assertEquals(ImageBrowserAcitvity.class.getName(), next.getComponent().getClassName());
		assertArrayEquals(PHOTOS, next.getStringArrayExtra("imgUrl"));
		a.findViewById(R.id.tuan_detail_map).performClick();
		next = shadowOf(a.getApplication()).getNextStartedActivity();
		assertEquals(MapFindActivity.class.getName(), next.getComponent().getClassName());
		// Compared with the address the screen shows rather than a literal, so the map must
		// receive whatever is displayed.
		assertEquals(text(a, R.id.tuan_detail_address), next.getStringExtra("address"));
		assertEquals("云景花园", next.getStringExtra("title"));
		assertEquals("113.332", next.getStringExtra("longitude"));
		a.findViewById(R.id.tuan_detail_broker).performClick();
		TuanListTest.assertNext(a, MyBrokerActivity.class, "Goods_id", "1");

		Robolectric.buildActivity(TuanDetailActivity.class, new Intent().putExtra("id", "99")).setup();
		// There is no view to wait on here, so the wait ends when the latest toast carries the
		// expected text.
		TestUtil.idleUntil(() -> "楼盘不存在".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Image browser: "n/total" follows the page the user turns to; back closes it. */
	@Test
	public void imageBrowser() {
		Activity a = Robolectric.buildActivity(ImageBrowserAcitvity.class, new Intent().putExtra("imgUrl", PHOTOS)).setup().get();
		ViewPager pager = a.findViewById(R.id.imagebrowser_page);
		assertEquals("1/3", text(a, R.id.imgpage_text));
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		assertEquals("3/3", text(a, R.id.imgpage_text));
		pager.setCurrentItem(1);
		assertEquals("2/3", text(a, R.id.imgpage_text));
		a.findViewById(R.id.img_title_left).performClick();
		assertTrue(a.isFinishing());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
