/*
 * Drives the search screen started with type 1, whose category toggle first reads 团购. Each search
 * replaces the list's adapter, so the test waits for the adapter and then reads estate names
 * through rows. An empty keyword is refused within the click. A keyword with no match gives a
 * toast and an empty list. Flipping the toggle reruns the same keyword in the other category.
 */
package com.bradano.broker_cs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bradano.broker_cs.activity.Search_Activity;
import com.bradano.broker_cs.activity.TuanDetailActivity;
import com.bradano.broker_cs.utils.AppConfig;
import com.bradano.broker_cs.utils.ShareUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	/** From the group-buy list: empty keyword refused, group-buys found (or none, clearing the rows), a row opens its listing; the toggle searches new homes. */
	@Test
	public void searches() {
		TestServer.start();
		Search_Activity a = Robolectric.buildActivity(Search_Activity.class,
				new Intent(RuntimeEnvironment.getApplication(), Search_Activity.class).putExtra("type", "1")).setup().get();
		// The screen fetches its own session on start, and searches wait for it to be stored.
		TestUtil.idleUntil(() -> new ShareUtil(a).GetContent(AppConfig.RegisterSessId) != null);
		ListView list = a.findViewById(R.id.Search_listview);
		EditText kw = a.findViewById(R.id.search_et);
		TextView type = a.findViewById(R.id.search_type);
		assertEquals(" 团购", type.getText().toString());
		a.findViewById(R.id.search_search).performClick();
		// The empty-keyword check toasts within the click, so no waiting is needed.
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		kw.setText("花园");
		a.findViewById(R.id.search_search).performClick();
		TestUtil.idleUntil(() -> list.getAdapter() != null);
		assertEquals("[云景花园]", rows(list));
		list.performItemClick(null, 0, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(TuanDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("id"));
		// 中心 matches no group-buy, but after the toggle the same keyword finds a new-home estate.
		kw.setText("中心");
		a.findViewById(R.id.search_search).performClick();
		TestUtil.idleUntil(() -> "暂无列表".equals(ShadowToast.getTextOfLatestToast()));
		// An empty result must also clear the rows left from the previous search, not only show a
		// toast.
		assertEquals(0, list.getCount());
		type.performClick();
		assertEquals(" 新房", type.getText().toString());
		a.findViewById(R.id.search_search).performClick();
		TestUtil.idleUntil(() -> list.getAdapter() != null);
		assertEquals("[中心花园]", rows(list));
	}

	/**
	 * Builds every row through getView with no convertView, so rows not laid out on screen are
	 * included too; the result looks like [a,b].
	 */
	private static String rows(ListView list) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			b.append(b.length() == 0 ? "" : ",").append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.item_estate_name)).getText());
		return "[" + b + "]";
	}
}
