/*
 * Exercises the message screen in three ways: opening a message in the web content screen,
 * deleting a row by swiping it, and stopping and restarting the screen while its list loads.
 * Screens are driven through clicks and touches. Server state is then checked directly through
 * TestUtil.api. Helpers sign in and build the screen, read row titles, build touch events and
 * search a view tree for a shown text.
 */
package com.bradano.broker_cs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;
import android.view.*;
import android.webkit.*;
import android.widget.*;

import com.bradano.broker_cs.activity.*;

import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** 李四's message row opens msgView in WebViewContentActivity_hx; loading that page marks the message read. */
	@Test
	public void openMarksRead() throws Exception {
		// sess_id is read from the login response and used both for the screen and for the final
		// newActicle check.
		String sess = TestUtil.field(TestUtil.api("memberLogin", "login_name", "13900000000", "login_pass", "654321", "driveID", "t"), "sess_id");
		ListView list = open(sess, 1);
		assertEquals("欢迎注册", title(list, 0));
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(WebViewContentActivity_hx.class.getName(), i.getComponent().getClassName());
		assertEquals("4", i.getStringExtra("id"));
		// The intent captured from the click is replayed into a real build of the content screen,
		// so that screen gets the same extras the list put in.
		WebViewContentActivity_hx w = Robolectric.buildActivity(WebViewContentActivity_hx.class, i).setup().get();
		assertEquals("欢迎注册", ((TextView) w.findViewById(R.id.title_center)).getText().toString());
		// The WebView shadow records the URL without rendering it, so the test fetches that URL
		// itself to read the page body.
		String url = shadowOf((WebView) w.findViewById(R.id.webview_content)).getLastLoadedUrl();
		assertTrue(new String(new URL(url).openStream().readAllBytes(), "UTF-8").contains("欢迎使用本应用"));
		// The read state is checked only after the page has been fetched above, since that fetch
		// is what reaches the server.
		assertTrue(TestUtil.api("newActicle", "sess_id", sess).contains("\"article_type\":\"0\""));
	}

	/** 张三's messages newest first; a leftward drag on the read one's row and its 删除 button delete it (delMsg). */
	@Test
	public void swipeDelete() throws Exception {
		// Three rows, newest first, so index 2 is the oldest row, the read message that is then
		// deleted.
		ListView list = open(TestUtil.SEED_SESSION, 3);
		assertEquals("云景花园团购已开始", title(list, 0));
		assertEquals("欢迎注册", title(list, 2));
		View row = list.getChildAt(2);
		// y is the vertical middle of the row in list coordinates, and x moves from 80% to 20% of
		// the width; for a 480-px list that is 384, 240 and 96, a leftward drag.
		float y = row.getTop() + row.getHeight() / 2f, w = list.getWidth();
		touch(list, MotionEvent.ACTION_DOWN, w * .8f, y);
		touch(list, MotionEvent.ACTION_MOVE, w * .5f, y);
		touch(list, MotionEvent.ACTION_UP, w * .2f, y);
		// The delete button only becomes shown once the swipe has opened the row, so find returns
		// null until then.
		TestUtil.idleUntil(() -> find(list.getChildAt(2), "删除") != null);
		find(list.getChildAt(2), "删除").performClick();
		TestUtil.idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && list.getChildCount() == 2);
		// The server list confirms the deletion: article 3 is gone while article 1 remains.
		String left = TestUtil.api("msgList", "sess_id", TestUtil.SEED_SESSION);
		assertFalse(left.contains("\"article_id\":\"3\""));
		assertTrue(left.contains("\"article_id\":\"1\""));
	}

	/** Leaving the screen while its list loads and coming back: the list shows and no loading dialog is left. */
	@Test
	public void loadsAfterLeavingAndComingBack() {
		TestUtil.signIn(app, TestUtil.SEED_SESSION);
		// Pausing, stopping and restarting right after create covers the screen coming back while
		// its first request is still outstanding.
		ListView list = Robolectric.buildActivity(MessageActivity_zhq.class).create().start().resume().pause().stop().restart().start().resume()
				.get().findViewById(R.id.message_listview);
		TestUtil.idleUntil(() -> list.getAdapter() != null);
		// The loading dialog shown during the load must have been dismissed once the adapter is
		// set.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	private ListView open(String sess, int rows) {
		TestUtil.signIn(app, sess);
		ListView list = Robolectric.buildActivity(MessageActivity_zhq.class).setup().get().findViewById(R.id.message_listview);
		TestUtil.idleUntil(() -> list.getChildCount() == rows);
		return list;
	}

	private static String title(ListView list, int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.item_message_title)).getText().toString();
	}

	/**
	 * Down time and event time are both now; the event is recycled after dispatch because obtain
	 * takes it from a pool.
	 */
	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/**
	 * Depth-first search for the first shown TextView, or subclass such as Button, with exactly
	 * this text; isShown skips views that are hidden themselves or under a hidden parent.
	 */
	private static View find(View v, String text) {
		if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) return f;
		}
		return null;
	}
}
