/*
 * Drives the password-change screen through its save button under Robolectric. open builds the
 * activity and then signs it in with the given session, and save fills the three fields, clears
 * toasts and clicks save, so each test reads the toast that follows. The success case then checks
 * the started login intent and the cleared session, and it uses direct API logins to show that
 * only the new password works. The failure case runs local refusals, a server refusal and an
 * offline save, all on one activity.
 */
package com.bradano.broker_cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bradano.broker_cs.activity.ChangePsdActivity;
import com.bradano.broker_cs.activity.LoginActivity_zhq;
import com.bradano.broker_cs.utils.AppConfig;
import com.bradano.broker_cs.utils.ShareUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePsdTest {
	/**
	 * Signing in after setup() means the activity has already been created, started and resumed
	 * when the session is stored.
	 */
	static ChangePsdActivity open(String sess) {
		ChangePsdActivity a = Robolectric.buildActivity(ChangePsdActivity.class).setup().get();
		TestUtil.signIn(a, sess);
		return a;
	}

	static void save(Activity a, String now, String fresh, String ensure) {
		((EditText) a.findViewById(R.id.reset_password_now_edt)).setText(now);
		((EditText) a.findViewById(R.id.reset_password_new_edt)).setText(fresh);
		((EditText) a.findViewById(R.id.reset_password_ensure_edt)).setText(ensure);
		// Clearing toasts before the click means any later non-null toast is the answer to this
		// save, not a leftover from the previous one.
		ShadowToast.reset();
		a.findViewById(R.id.reset_password_save1).performClick();
	}

	/** updatePwd: the server takes the new password, the session ends and login opens for a fresh start. */
	@Test
	public void changesPassword() throws Exception {
		String phone = "13740000010";
		ChangePsdActivity a = open(TestUtil.newMember(phone, "1234"));
		save(a, "1234", "5678", "5678");
		// The server reply arrives asynchronously, so the test idles until a toast appears instead
		// of reading it straight after the click.
		TestUtil.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
		Intent next = shadowOf(a.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity_zhq.class.getName(), next.getComponent().getClassName());
		assertEquals("start", next.getStringExtra("type"));
		assertNull(new ShareUtil(a).GetContent(AppConfig.SessId));
		// The new password must log in and the old one must be refused with the wrong-password
		// message, which shows the change reached the server and not only local state.
		assertNotNull(TestUtil.field(TestUtil.api("memberLogin", "login_name", phone, "login_pass", "5678"), "sess_id"));
		assertEquals("密码错误", TestUtil.field(TestUtil.api("memberLogin", "login_name", phone, "login_pass", "1234"), "msg"));
	}

	/** Empty fields and an unchanged password are refused on the phone; a wrong old password shows the server's reason; a network error says so and ends the loading. */
	@Test
	public void refusesBadInput() throws Exception {
		ChangePsdActivity a = open(TestUtil.newMember("13740000011", "1234"));
		// Each row holds the old, new and confirm texts and the expected toast. All four are
		// refused before any request is made, so the toast is read straight after save with no
		// idling.
		String[][] cases = { { "", "5678", "5678", "请输入密码！" }, { "1234", "", "5678", "请输入新密码！" },
				{ "1234", "5678", "", "请输入确认密码！" }, { "1234", "1234", "1234", "新旧密码相同！" } };
		for (String[] c : cases) {
			save(a, c[0], c[1], c[2]);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// A wrong old password passes the local checks and is refused by the server, so this step
		// needs idling, and it must not start the login screen.
		save(a, "9999", "5678", "5678");
		TestUtil.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a.getApplication()).getNextStartedActivity());
		// Offline, the save must end with the network-error toast, and the loading dialog is
		// checked as dismissed after the block returns.
		TestUtil.offline(() -> {
			save(a, "1234", "5678", "5678");
			TestUtil.idleUntil(() -> AppConfig.NET_Error.equals(ShadowToast.getTextOfLatestToast()));
		});
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
