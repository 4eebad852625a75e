/*
 * Robolectric tests of the broker screens against TestServer. Each test opens an activity through
 * open, which builds it with the given extras and passes TestUtil.idleUntil the condition that the
 * list shows the expected number of rows. The tests then drive dialogs and popups and check
 * toasts, started Intents, the server log or a later API reply.
 */
package com.bradano.broker_cs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.view.*;
import android.widget.*;

import com.bradano.broker_cs.activity.*;

import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class BrokerTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** A listing's brokers (Goods_id) with their ratings; call asks first, then dials; no brokers → toast; LookBrokerActivity's rows. */
	@Test
	public void listingBrokersAndCall() {
		TestServer.start();
		// Goods_id 1 selects that listing's brokers, and two rows are expected.
		ListView list = open(MyBrokerActivity.class, new Intent().putExtra("Goods_id", "1"), 2);
		assertEquals("王经纪", text(list.getChildAt(0), R.id.item_broker_name));
		assertEquals("越秀门店", text(list.getChildAt(1), R.id.item_broker_estate_title));
		assertEquals("星级评分： 4颗星", text(list.getChildAt(1), R.id.item_broker_mean));
		// Call first opens a dialog showing the number.
		list.getChildAt(0).findViewById(R.id.item_broker_call).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("13700000001", text(d.getWindow().getDecorView(), R.id.modify_text_dialog_input));
		// null here shows that the tap alone started no activity; dialling waits for confirm.
		assertEquals(null, shadowOf(app).getNextStartedActivity());
		d.findViewById(R.id.modify_text_dialog_confirm).performClick();
		Intent dial = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// ACTION_DIAL with a tel: URI opens the dialer without placing the call.
		assertEquals("tel:13700000001", dial.getDataString());
		// Goods_id 5 is expected to have no brokers: zero rows and a toast instead.
		open(MyBrokerActivity.class, new Intent().putExtra("Goods_id", "5"), 0);
		TestUtil.idleUntil(() -> "暂无经纪人驻守此楼盘".equals(ShadowToast.getTextOfLatestToast()));
		// With an empty Intent, LookBrokerActivity is expected to list five rows.
		open(LookBrokerActivity.class, new Intent(), 5);
	}

	/** The member's broker (myManager): an empty message is refused, a typed one reaches the server (leaveMessage). */
	@Test
	public void leaveMessage() throws Exception {
		// Signed in with the seed session and given no Goods_id, MyBrokerActivity shows the
		// member's own broker.
		TestUtil.signIn(app, TestUtil.SEED_SESSION);
		ListView list = open(MyBrokerActivity.class, new Intent(), 1);
		assertEquals("天河旗舰店", text(list.getChildAt(0), R.id.item_broker_estate_title));
		list.getChildAt(0).findViewById(R.id.item_broker_message).performClick();
		View pop = shadowOf(app).getLatestPopupWindow().getContentView();
		pop.findViewById(R.id.leave_message_commit).performClick();
		// An empty message is refused on the client with a prompt toast.
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		((EditText) pop.findViewById(R.id.leave_message_detail)).setText(" 周末想看房 ");
		pop.findViewById(R.id.leave_message_commit).performClick();
		// A valid commit closes the popup at once, during the tap, before the reply's toast
		// arrives.
		assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
		TestUtil.idleUntil(() -> "留言成功".equals(ShadowToast.getTextOfLatestToast()));
		// TestServer.LOG is read as UTF-8 to confirm that the message reached the server with the
		// broker id and the member's phone.
		assertTrue(new String(Files.readAllBytes(TestServer.LOG.toPath()), "UTF-8").contains("Message to broker 1 from 13800000000: 周末想看房"));
	}

	/** Tapping the third star and confirming rates the member's broker 3 (star), which changes the broker's mean. */
	@Test
	public void starRating() throws Exception {
		// A fresh member, because rating changes server state that other tests would otherwise
		// see.
		String sess = TestUtil.newMember("13750000002", "123456");
		TestUtil.signIn(app, sess);
		ListView list = open(TuanBrokerActivity.class, new Intent(), 1);
		list.getChildAt(0).findViewById(R.id.item_broker_star).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((ViewGroup) d.findViewById(R.id.score_group_star_layout)).getChildAt(2).performClick();
		d.findViewById(R.id.modify_text_dialog_confirm).performClick();
		TestUtil.idleUntil(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(d.isShowing());
		// The effect is checked through a direct myManager call with the new session: the broker's
		// mean is then expected to read 4.
		assertTrue(TestUtil.api("myManager", "sess_id", sess).contains("\"mean\":\"4\""));
	}

	private ListView open(Class<? extends Activity> screen, Intent i, int rows) {
		// All broker screens share the my_contacts_listview id, so one helper opens any of them;
		// setClass points the given Intent at the screen.
		ListView list = Robolectric.buildActivity(screen, i.setClass(app, screen)).setup().get().findViewById(R.id.my_contacts_listview);
		// getChildCount counts laid-out rows, so the condition also waits for layout, not only for
		// data.
		TestUtil.idleUntil(() -> list.getChildCount() == rows);
		return list;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
