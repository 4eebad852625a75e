/*
 * Checks the Me tab of MainActivity, both signed in and signed out. meTab starts TestServer,
 * optionally signs in, builds MainActivity and clicks the fourth menu entry, then idles so the
 * tab's fragment is in place. click taps a view and returns the next started intent, or null if
 * none was started. ENTRIES and SCREENS are parallel arrays: when signed in, the entry at each
 * index must open the screen at the same index.
 */
package com.bradano.broker_cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradano.broker_cs.activity.CollectionActivity_zhq;
import com.bradano.broker_cs.activity.GoodsWebViewActivity_hx;
import com.bradano.broker_cs.activity.LoginActivity_zhq;
import com.bradano.broker_cs.activity.MainActivity;
import com.bradano.broker_cs.activity.MessageActivity_zhq;
import com.bradano.broker_cs.activity.MyBrokerActivity;
import com.bradano.broker_cs.activity.MyOrderActivity_zhq;
import com.bradano.broker_cs.activity.SettingActivity_zhq;
import com.bradano.broker_cs.activity.UserProfileActivity_zhq;
import com.bradano.broker_cs.utils.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MeTest {
	/**
	 * The profile row and its arrow icon both lead to the profile screen, which is why SCREENS
	 * lists it twice.
	 */
	static final int[] ENTRIES = { R.id.me_profile, R.id.user_next_icon, R.id.me_message, R.id.user_my_order,
			R.id.user_my_collections, R.id.me_broker, R.id.me_setting };
	static final Class<?>[] SCREENS = { UserProfileActivity_zhq.class, UserProfileActivity_zhq.class,
			MessageActivity_zhq.class, MyOrderActivity_zhq.class, CollectionActivity_zhq.class, MyBrokerActivity.class,
			SettingActivity_zhq.class };

	static MainActivity meTab(String sess) {
		TestServer.start();
		if (sess != null) TestUtil.signIn(RuntimeEnvironment.getApplication(), sess);
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) a.findViewById(R.id.main_menu_layout)).getChildAt(3).performClick();
		// Idling commits the fragment switch so the Me views can be found.
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	static Intent click(MainActivity a, int id) {
		a.findViewById(id).performClick();
		// Each call consumes one started intent, so a stale intent never carries into the next
		// check.
		return shadowOf(a.getApplication()).getNextStartedActivity();
	}

	/** Signed in: the member's name, the unread dot as the server counts, hotline, about page and each entry's screen. */
	@Test
	public void showsMemberAndOpensEntries() throws Exception {
		MainActivity a = meTab(TestUtil.SEED_SESSION);
		TextView name = a.findViewById(R.id.user_name);
		// The expected dot follows the server's own count, visible when article_type is above 0
		// and gone otherwise, so the test holds whatever the seed data holds.
		int unread = Integer.parseInt(TestUtil.field(TestUtil.api("newActicle", "sess_id", TestUtil.SEED_SESSION), "article_type"));
		int dot = unread > 0 ? View.VISIBLE : View.GONE;
		TestUtil.idleUntil(() -> "张三".equals(name.getText().toString()) && a.findViewById(R.id.me_message_point).getVisibility() == dot);
		Intent dial = click(a, R.id.user_hotline);
		// The hotline opens the dialer with the number rather than placing a call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:12345678900", dial.getDataString());
		Intent about = click(a, R.id.me_about_us);
		assertEquals(GoodsWebViewActivity_hx.class.getName(), about.getComponent().getClassName());
		assertEquals("1", about.getStringExtra("type"));
		for (int i = 0; i < ENTRIES.length; i++)
			assertEquals(SCREENS[i].getName(), click(a, ENTRIES[i]).getComponent().getClassName());
		// When signed in, tapping the name starts nothing.
		assertNull(click(a, R.id.user_name));
	}

	/** Without a session every entry and the name open login; the login's result loads the member. */
	@Test
	public void withoutSessionOpensLoginThenLoadsMember() {
		MainActivity a = meTab(null);
		for (int id : ENTRIES)
			assertEquals(LoginActivity_zhq.class.getName(), click(a, id).getComponent().getClassName());
		Intent login = click(a, R.id.user_name);
		assertEquals(LoginActivity_zhq.class.getName(), login.getComponent().getClassName());
		// The session is stored before the login result is delivered, so the result handler finds
		// a signed-in member to load.
		TestUtil.signIn(a, TestUtil.SEED_SESSION);
		shadowOf(a).receiveResult(login, AppConfig.REQUEST_LOGIN, new Intent());
		TextView name = a.findViewById(R.id.user_name);
		TestUtil.idleUntil(() -> "张三".equals(name.getText().toString()));
	}
}
