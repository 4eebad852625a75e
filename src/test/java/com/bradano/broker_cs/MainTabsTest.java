/*
 * Checks MainActivity's bottom menu, the red dot on Me and the double-back exit. The first three
 * menu children hold a CheckedTextView at index 1, while the Me tab's check is read through me_tv.
 * The exit test installs a SecurityManager that turns System.exit into an exception, so the JVM
 * survives and the exit status and press count can be asserted. It then checks what the logout
 * cleared.
 */
package com.bradano.broker_cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.bradano.broker_cs.activity.MainActivity;
import com.bradano.broker_cs.fragment.HomeFragment;
import com.bradano.broker_cs.fragment.MeFragment;
import com.bradano.broker_cs.fragment.NewHouseFragment;
import com.bradano.broker_cs.fragment.TuanFragment;
import com.bradano.broker_cs.utils.AppConfig;
import com.bradano.broker_cs.utils.ShareUtil;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Each bottom tab shows its page and is the only one checked. */
	@Test
	public void tabsSwitchPages() {
		TestServer.start();
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		LinearLayout menu = a.findViewById(R.id.main_menu_layout);
		// Starting at tab 1 and ending at 0 means every tab, Home included, is reached by a click.
		int[] tabs = {1, 2, 3, 0};
		Class<?>[] pages = {TuanFragment.class, NewHouseFragment.class, MeFragment.class, HomeFragment.class};
		for (int t = 0; t < tabs.length; t++) {
			menu.getChildAt(tabs[t]).performClick();
			// Fragment transactions are posted to the main looper, and idling commits them before
			// the container is read.
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.fragment_1);
			assertSame(pages[t], f.getClass());
			assertTrue(f.getView().isShown());
			for (int i = 0; i < 3; i++)
				assertEquals(i == tabs[t], ((CheckedTextView) ((LinearLayout) menu.getChildAt(i)).getChildAt(1)).isChecked());
			// Me is index 3 but keeps its check in me_tv. The loop over 0 to 2 covers the other
			// tabs, and this line covers Me.
			assertEquals(tabs[t] == 3, ((CheckedTextView) a.findViewById(R.id.me_tv)).isChecked());
		}
	}

	/** A signed-in member with unread messages sees the red dot on Me. */
	@Test
	public void unreadMessagesShowRedDot() {
		TestUtil.signIn(app, TestUtil.SEED_SESSION);
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		View dot = a.findViewById(R.id.me_tv_point);
		// The test's only check is this condition: the dot on Me must turn visible.
		TestUtil.idleUntil(() -> dot.getVisibility() == View.VISIBLE);
	}

	/** Back once warns, again after 2 s warns again; twice within 2 s logs out, forgets an unremembered account and exits. */
	@Test
	public void backTwiceExitsAndLogsOut() throws Exception {
		ShareUtil share = new ShareUtil(app);
		TestUtil.signIn(app, "s");
		// The account is not remembered, so the exit must also remove the stored user name.
		share.SetContent(AppConfig.IsRember, "No");
		share.SetContent(AppConfig.UserName, "13800000000");
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// checkPermission is left empty so everything else stays allowed. Only checkExit throws,
		// with the status in its message.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		// presses counts the back presses, so the caught message shows which press exited, for
		// example exit 0 at 3.
		int presses = 1;
		try {
			a.dispatchKeyEvent(back);
			assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
			// This is a real sleep, longer than the 2 s window, so the second press only warns
			// again and keeps the login.
			Thread.sleep(2300);
			ShadowToast.reset();
			presses++;
			a.dispatchKeyEvent(back);
			assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
			assertFalse(a.isFinishing());
			assertEquals("login", share.GetContent(AppConfig.isLogin));
			presses++;
			a.dispatchKeyEvent(back);
			// This line is reached only if the third press did not call System.exit.
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0 at 3", e.getMessage() + " at " + presses);
		} finally {
			// The manager is removed in finally so other tests run without it.
			System.setSecurityManager(null);
		}
		// After the exit attempt the activity is finishing, and the session, login state and user
		// name all show the logout.
		assertTrue(a.isFinishing());
		assertNull(share.GetContent(AppConfig.SessId));
		assertEquals("logout", share.GetContent(AppConfig.isLogin));
		assertNull(share.GetContent(AppConfig.UserName));
	}
}
