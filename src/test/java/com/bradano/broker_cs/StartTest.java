/*
 * Covers the launch screen Main_StartActivity. On first run it finishes at once and opens the
 * guide pager. Later runs play a splash and then check the stored session with the server before
 * opening MainActivity. The isFirst value in ShareUtil chooses the path, and the stored session
 * and login flag are what the splash checks and may clear. The splash helper builds the launch
 * screen and asserts that setup moved the clock on by at least 3 s.
 */
package com.bradano.broker_cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bradano.broker_cs.activity.MainActivity;
import com.bradano.broker_cs.activity.Main_StartActivity;
import com.bradano.broker_cs.activity.StartPagerActivity;
import com.bradano.broker_cs.utils.AppConfig;
import com.bradano.broker_cs.utils.ShareUtil;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Built on the application context, so it reads and writes the same stored values as the
	 * screens.
	 */
	private final ShareUtil share = new ShareUtil(app);

	/** First run: guide pages, the last one's button opens MainActivity; the next run shows the splash instead. */
	@Test
	public void firstRunShowsGuide() {
		TestServer.start();
		Activity start = Robolectric.buildActivity(Main_StartActivity.class).setup().get();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(StartPagerActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(start.isFinishing());
		Activity guide = Robolectric.buildActivity(StartPagerActivity.class, next).setup().get();
		View button = guide.findViewById(R.id.start_banner_button);
		// The guide button stays hidden until the last page, which here is page 1.
		assertEquals(View.INVISIBLE, button.getVisibility());
		((ViewPager) guide.findViewById(R.id.start_banner_autoViewPager)).setCurrentItem(1);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		next = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		Robolectric.buildActivity(MainActivity.class, next).setup();
		splash(); // the next run plays the splash's 3 s animation instead of the guide
		Intent after = shadowOf(app).getNextStartedActivity(); // null, or MainActivity once checklogin has answered
		assertTrue(after == null || MainActivity.class.getName().equals(after.getComponent().getClassName()));
	}

	/** Later run: the splash ends after 3 s, checks the kept session and opens MainActivity with it. */
	@Test
	public void splashKeepsValidSession() throws Exception {
		// Marking the app as not first-run skips the guide and sends the launch to the splash.
		share.SetContent(AppConfig.isFirst, "NoFirst");
		String sess = TestUtil.newMember("13710000001", "abcd");
		TestUtil.signIn(app, sess);
		Activity s = splash();
		// MainActivity opens only after checklogin answers; peek leaves the intent in place for
		// the assertion below.
		TestUtil.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(s.isFinishing());
		// A valid session is kept as it was, and the login flag reads login.
		assertEquals(sess, share.GetContent(AppConfig.SessId));
		assertEquals("login", share.GetContent(AppConfig.isLogin));
	}

	/** An invalid session is cleared before MainActivity opens; an unreachable server is told and MainActivity opens; offline the splash only says so. */
	@Test
	public void splashClearsInvalidSessionAndNeedsNetwork() {
		share.SetContent(AppConfig.isFirst, "NoFirst");
		// The server does not know this session, so the splash clears it and sets the flag to
		// logout before opening MainActivity.
		TestUtil.signIn(app, "no-such-session");
		splash();
		TestUtil.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertNull(share.GetContent(AppConfig.SessId));
		assertEquals("logout", share.GetContent(AppConfig.isLogin));
		// With the server unreachable, the splash shows the network error toast and still opens
		// MainActivity.
		TestUtil.offline(() -> {
			splash();
			TestUtil.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		});
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(AppConfig.NET_Error, ShadowToast.getTextOfLatestToast());
		// With no active network at all, the splash only toasts that there is no connection and
		// stays put.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity s = splash();
		assertEquals("暂无网络连接", ShadowToast.getTextOfLatestToast());
		// Two more seconds of idling show that nothing is started later either.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(s.isFinishing());
	}

	private Activity splash() {
		// uptimeMillis follows Robolectric's clock, so a 3000 ms difference shows that setup ran
		// through the splash delay.
		long t0 = SystemClock.uptimeMillis();
		Activity a = Robolectric.buildActivity(Main_StartActivity.class).setup().get();
		assertTrue(SystemClock.uptimeMillis() - t0 >= 3000);
		return a;
	}
}
