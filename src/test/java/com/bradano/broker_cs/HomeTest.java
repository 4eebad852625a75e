/*
 * Runs MainActivity, whose first page is Home, and checks what Home shows, first against
 * TestServer and then with the network failing. home builds a fresh MainActivity each time, and
 * next asserts the class of the next started intent and returns that intent. The offline tests
 * rely on the reply cached under AppConfig.Home_json through ShareUtil, and the first test checks
 * that a successful load writes that cache.
 */
package com.bradano.broker_cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.bradano.broker_cs.activity.AdressActivity;
import com.bradano.broker_cs.activity.MainActivity;
import com.bradano.broker_cs.activity.MapFindActivity;
import com.bradano.broker_cs.activity.NewHouseListActivity;
import com.bradano.broker_cs.activity.Search_Activity;
import com.bradano.broker_cs.activity.TuanDetailActivity;
import com.bradano.broker_cs.activity.TuanListActivity;
import com.bradano.broker_cs.utils.AppConfig;
import com.bradano.broker_cs.utils.ShareUtil;

import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * share is built on the application context, which lets the tests seed, read and remove the
	 * cached Home reply.
	 */
	private final ShareUtil share = new ShareUtil(app);

	/** Home lists the first 3 listings, keeps the reply as its cached copy, and a row opens its listing. */
	@Test
	public void homeListsAndOpensListing() {
		TestServer.start();
		ListView list = home().findViewById(R.id.home_estate_listView);
		// The adapter appears only once the reply is handled. The extra idle lets the list lay out
		// its rows before they are counted.
		TestUtil.idleUntil(() -> list.getAdapter() != null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, list.getChildCount());
		String[] titles = {"云景花园", "锦绣公馆", "江畔雅苑"};
		for (int i = 0; i < 3; i++)
			assertEquals(titles[i], ((TextView) list.getChildAt(i).findViewById(R.id.item_estate_name)).getText().toString());
		assertEquals("32000元/㎡", ((TextView) list.getChildAt(0).findViewById(R.id.item_estate_price)).getText().toString());
		assertTrue(share.GetContent(AppConfig.Home_json).contains("锦绣公馆"));
		// Row 1 is the second listing, whose id is 2, and the detail intent carries it as a string
		// extra.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("2", next(TuanDetailActivity.class).getStringExtra("id"));
	}

	/** The banner pages with previous/next (a toast on the first), and the shortcuts open their screens. */
	@Test
	public void bannerAndShortcuts() {
		TestServer.start();
		Activity a = home();
		ViewPager banner = a.findViewById(R.id.home_banner_autoViewPager);
		TestUtil.idleUntil(() -> banner.getAdapter() != null);
		assertEquals(2, banner.getAdapter().getCount());
		// Two next clicks on a two-page banner stop at page 1. Back on page 0, a previous click
		// shows the first-page toast instead of moving.
		a.findViewById(R.id.home_banner_next).performClick();
		a.findViewById(R.id.home_banner_next).performClick();
		assertEquals(1, banner.getCurrentItem());
		a.findViewById(R.id.home_banner_previous).performClick();
		assertEquals(0, banner.getCurrentItem());
		a.findViewById(R.id.home_banner_previous).performClick();
		assertEquals("已到首页！", ShadowToast.getTextOfLatestToast());
		int[] ids = {R.id.home_title_area, R.id.home_title_search, R.id.home_title_type, R.id.home_tuan, R.id.home_hui};
		Class<?>[] screens = {MapFindActivity.class, Search_Activity.class, AdressActivity.class, TuanListActivity.class, NewHouseListActivity.class};
		// Each shortcut id is paired with the screen at the same index. next also consumes the
		// started intent, so every click is checked on its own.
		for (int i = 0; i < ids.length; i++) {
			a.findViewById(ids[i]).performClick();
			next(screens[i]);
		}
	}

	/** When the server can't be reached, Home shows its cached copy (at most 3 rows, no arrows for 1 banner), or nothing without one. */
	@Test
	public void networkErrorShowsCachedCopy() {
		// The seeded cache has one banner and four list rows. Home must cap the list at three rows
		// and hide both arrows, since one banner has nothing to page.
		share.SetContent(AppConfig.Home_json, "{\"err\":0,\"msg\":{\"banner\":[{\"original_img\":\"b.png\"}],\"list\":"
				+ "[{\"goods_id\":\"7\",\"title\":\"甲\"},{\"title\":\"乙\"},{\"title\":\"丙\"},{\"title\":\"丁\"}]}}");
		ProxySelector old = ProxySelector.getDefault();
		ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", 9)));
		try {
			Activity a = home();
			ListView list = a.findViewById(R.id.home_estate_listView);
			TestUtil.idleUntil(() -> list.getAdapter() != null);
			assertEquals("服务器连接失败", ShadowToast.getTextOfLatestToast());
			assertEquals(3, list.getAdapter().getCount());
			assertEquals(android.view.View.INVISIBLE, a.findViewById(R.id.home_banner_next).getVisibility());
			assertEquals(android.view.View.INVISIBLE, a.findViewById(R.id.home_banner_previous).getVisibility());
			// Removing the cache and building a new Home covers the other branch, which gives the
			// same error toast but no adapter at all.
			share.RemoveContent(AppConfig.Home_json);
			ShadowToast.reset();
			ListView empty = home().findViewById(R.id.home_estate_listView);
			TestUtil.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals("服务器连接失败", ShadowToast.getTextOfLatestToast());
			assertNull(empty.getAdapter());
		} finally {
			ProxySelector.setDefault(old);
		}
	}

	/** The screen rebuilt (a rotation) while Home loads from an unreachable server: only the new Home reports it. */
	@Test
	public void rebuiltWhileLoading() {
		TestUtil.offline(() -> {
			// recreate destroys the first activity while its request is still pending. The count
			// of one toast means the destroyed Home must not report its error.
			Robolectric.buildActivity(MainActivity.class).create().start().resume().recreate();
			TestUtil.idleUntil(() -> ShadowToast.shownToastCount() > 0);
			// The extra second of idling gives any late toast from the old Home a chance to show
			// before the count is checked.
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		});
		assertEquals(1, ShadowToast.shownToastCount());
	}

	private Activity home() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private android.content.Intent next(Class<?> screen) {
		android.content.Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return i;
	}
}
