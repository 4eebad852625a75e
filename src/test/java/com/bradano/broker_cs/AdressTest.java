/*
 * Robolectric UI test of AdressActivity against TestServer. System properties supply the located
 * city and district. The list is read through its adapter one row at a time, and a touch on the
 * side bar must select a row and bring it on screen.
 */
package com.bradano.broker_cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bradano.broker_cs.activity.AdressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdressTest {
	/** From Home: the located city and district, the areas in pinyin order under their letters, the side bar brings a letter's rows on screen. */
	@Test
	public void listsAreas() {
		TestServer.start();
		// The properties are set before the activity is built and removed only once its adapter
		// exists, so that later tests do not see them.
		System.setProperty("stub.location.city", "广州市");
		System.setProperty("stub.location.district", "天河区");
		AdressActivity a = Robolectric.buildActivity(AdressActivity.class).setup().get();
		ListView list = a.findViewById(R.id.adress_listview);
		TestUtil.idleUntil(() -> list.getAdapter() != null);
		System.clearProperty("stub.location.city");
		System.clearProperty("stub.location.district");
		assertEquals("广州市天河区", ((TextView) a.findViewById(R.id.adress_name)).getText().toString());
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView letter = row.findViewById(R.id.item_area_letter);
			// A row adds its letter only when the letter view is visible, so the expected string
			// shows each letter once, before the first area under it.
			rows.append(letter.getVisibility() == View.VISIBLE ? letter.getText() : "").append(((TextView) row.findViewById(R.id.item_area_name)).getText());
		}
		assertEquals("D东莞市F佛山市G广州市H惠州市J江门市S深圳市Z珠海市", rows.toString());
		View bar = a.findViewById(R.id.adress_sidrbar);
		// A down touch at 25.5/27 of the bar's height, near its bottom; the checks below expect it
		// to select row 6, the Z row.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 25.5f / 27, 0));
		// Being selected is not enough: the condition also requires row 6 to be laid out within
		// the visible range.
		TestUtil.idleUntil(() -> list.getSelectedItemPosition() == 6 && list.getLastVisiblePosition() >= 6);
		assertTrue(list.getChildAt(6 - list.getFirstVisiblePosition()).getGlobalVisibleRect(new Rect()));
		// Tapping row 2 with a null view must not finish the activity.
		list.performItemClick(null, 2, 0);
		assertFalse(a.isFinishing());
	}
}
