/*
 * Covers LoginActivity_zhq end to end with TestServer. logsIn goes through a remembered login,
 * then a second screen showing the stored account and password, then a third screen after a login
 * without remember. refusesThenOpensMain checks the local and server refusals on a screen started
 * with type start. checksReplies calls the two static reply checks directly, and results are read
 * from the finished activity, ShareUtil and direct API calls.
 */
package com.bradano.broker_cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.bradano.broker_cs.activity.LoginActivity_zhq;
import com.bradano.broker_cs.activity.MainActivity;
import com.bradano.broker_cs.bean.Userinfo;
import com.bradano.broker_cs.utils.AppConfig;
import com.bradano.broker_cs.utils.ShareUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/** Login from Me with "remember" ticked: the member returned, the session kept and valid, account and password filled in next time,
	 *  and forgotten after a login without it; the app's data is kept out of backups. */
	@Test
	public void logsIn() throws Exception {
		TestServer.start();
		LoginActivity_zhq a = Robolectric.buildActivity(LoginActivity_zhq.class).setup().get();
		set(a, R.id.login_account_edt, "13800000000");
		set(a, R.id.login_password_edt, "123456");
		// The click ticks remember. Screen b later logs in without clicking it, and screen c's
		// empty password shows the saved password was then dropped.
		a.findViewById(R.id.login_rember_cb).performClick();
		a.findViewById(R.id.login_login).performClick();
		// A successful login finishes the screen, so isFinishing marks the moment the reply has
		// been handled.
		TestUtil.idleUntil(a::isFinishing);
		// Opened without a type extra, the screen returns a result carrying the member instead of
		// starting another screen.
		assertEquals(AppConfig.REQUEST_LOGIN, shadowOf(a).getResultCode());
		assertEquals("张三", ((Userinfo) shadowOf(a).getResultIntent().getSerializableExtra("userinfo")).getName());
		ShareUtil s = new ShareUtil(a);
		assertEquals("login", s.GetContent(AppConfig.isLogin));
		// Asking the server's checklogin about the stored session proves it is a live session and
		// not just any stored text.
		assertTrue(TestUtil.api("checklogin", "sess_id", s.GetContent(AppConfig.SessId)).contains("\"err\":0"));
		LoginActivity_zhq b = Robolectric.buildActivity(LoginActivity_zhq.class).setup().get();
		assertEquals("13800000000", ((EditText) b.findViewById(R.id.login_account_edt)).getText().toString());
		assertEquals("123456", ((EditText) b.findViewById(R.id.login_password_edt)).getText().toString());
		b.findViewById(R.id.login_login).performClick();
		TestUtil.idleUntil(b::isFinishing);
		LoginActivity_zhq c = Robolectric.buildActivity(LoginActivity_zhq.class).setup().get();
		assertEquals("", ((EditText) c.findViewById(R.id.login_password_edt)).getText().toString());
		// A zero for FLAG_ALLOW_BACKUP in the application info means backups are not allowed.
		assertEquals(0, c.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_ALLOW_BACKUP);
	}

	/** Empty account, empty password and a wrong password refused on the screen; then from Settings (type start) it opens MainActivity. */
	@Test
	public void refusesThenOpensMain() {
		TestServer.start();
		LoginActivity_zhq a = Robolectric.buildActivity(LoginActivity_zhq.class,
				new Intent(RuntimeEnvironment.getApplication(), LoginActivity_zhq.class).putExtra("type", "start")).setup().get();
		// The empty-field checks run before any request, so their toasts are read right after the
		// click.
		a.findViewById(R.id.login_login).performClick();
		assertEquals("请输入账户名！", ShadowToast.getTextOfLatestToast());
		set(a, R.id.login_account_edt, "13900000000");
		a.findViewById(R.id.login_login).performClick();
		assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
		set(a, R.id.login_password_edt, "000000");
		a.findViewById(R.id.login_login).performClick();
		TestUtil.idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// After a server refusal the screen stays open and no session is stored.
		assertFalse(a.isFinishing());
		assertNull(new ShareUtil(a).GetContent(AppConfig.SessId));
		set(a, R.id.login_password_edt, "654321");
		a.findViewById(R.id.login_login).performClick();
		TestUtil.idleUntil(a::isFinishing);
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/** check_response and check_response_Notoast: success true; refusal false, its msg toasted by the first only; an empty reply false for check_response. */
	@Test
	public void checksReplies() {
		Context c = RuntimeEnvironment.getApplication();
		String refusal = "{\"err\":1,\"msg\":\"请先登录\"}";
		assertTrue(LoginActivity_zhq.check_response(c, "{\"err\":0,\"msg\":\"ok\"}"));
		assertTrue(LoginActivity_zhq.check_response_Notoast(c, "{\"err\":0,\"msg\":\"ok\"}"));
		assertFalse(LoginActivity_zhq.check_response_Notoast(c, refusal));
		// No toast has been shown yet in this test, so null proves check_response_Notoast stayed
		// silent.
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(LoginActivity_zhq.check_response(c, refusal));
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		// An empty reply yields false rather than throwing.
		assertFalse(LoginActivity_zhq.check_response(c, ""));
	}

	static void set(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}
}
