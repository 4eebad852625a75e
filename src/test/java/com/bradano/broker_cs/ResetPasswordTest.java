/*
 * Covers the reset-password screen reached from the login screen's forgotten-password link. It
 * follows the same pattern as registration: request a code, confirm it, then submit a new
 * password. The confirm button first checks the code and relabels to 确认, then sends the password,
 * and success finishes the screen. API logins afterward show which password works.
 */
package com.bradano.broker_cs;

import static com.bradano.broker_cs.LoginTest.set;
import static com.bradano.broker_cs.RegisterTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import com.bradano.broker_cs.activity.LoginActivity_zhq;
import com.bradano.broker_cs.activity.ResetPasswordActivity_zhq;
import com.bradano.broker_cs.utils.AppConfig;
import com.bradano.broker_cs.utils.ShareUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {
	/** From login's "forgot": SMS code and its check, a too short password refused, then the new password; only it logs in now. */
	@Test
	public void resets() throws Exception {
		String phone = "13730000010";
		// The member must exist with a known old password, so the end of the test can show it no
		// longer logs in.
		TestUtil.newMember(phone, "old123");
		ResetPasswordActivity_zhq a = open();
		set(a, R.id.reset_password_phone_edt, phone);
		a.findViewById(R.id.reset_password_get_verification).performClick();
		TestUtil.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		set(a, R.id.reset_password_verification_edt, TestServer.smsCode(phone));
		Button ok = a.findViewById(R.id.reset_password_ensure);
		ok.performClick();
		// Once the code passes, the button is relabelled and the same click now submits the
		// password.
		TestUtil.idleUntil(() -> "确认".equals(ok.getText().toString()));
		set(a, R.id.reset_password_password_edt, "abc");
		assertEquals("请注意：密码长度需为4-20位！", click(ok));
		// A password refused locally must not leave a loading dialog open; either none was shown
		// or the last one is closed.
		assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
		set(a, R.id.reset_password_password_edt, "new123");
		ok.performClick();
		TestUtil.idleUntil(a::isFinishing);
		assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
		// err 0 for the new password and err 1 for the old one show the password was replaced.
		assertTrue(TestUtil.api("memberLogin", "login_name", phone, "login_pass", "new123").contains("\"err\":0"));
		assertTrue(TestUtil.api("memberLogin", "login_name", phone, "login_pass", "old123").contains("\"err\":1"));
	}

	/** Empty and wrong phone number and an empty code are refused. */
	@Test
	public void refuses() {
		ResetPasswordActivity_zhq a = open();
		assertEquals("请输入手机号", click(a.findViewById(R.id.reset_password_get_verification)));
		set(a, R.id.reset_password_phone_edt, "2380000000");
		assertEquals("手机号格式有误", click(a.findViewById(R.id.reset_password_get_verification)));
		// The phone field is filled but no code was entered, so confirm is refused for the empty
		// code.
		assertEquals("请输入验证码", click(a.findViewById(R.id.reset_password_ensure)));
	}

	/** A code that the server sent to this screen's session before is accepted, though no SMS was asked for here. */
	@Test
	public void acceptsCodeSentBefore() throws Exception {
		// Here the code comes from changePwdSMS_manager, and the 确认 label shows the screen's check
		// accepted it.
		RegisterTest.checkCodeSentBefore(open(), "changePwdSMS_manager", "13800000000", R.id.reset_password_verification_edt, R.id.reset_password_ensure, "确认");
	}

	private static ResetPasswordActivity_zhq open() {
		TestServer.start();
		LoginActivity_zhq login = Robolectric.buildActivity(LoginActivity_zhq.class).setup().get();
		login.findViewById(R.id.login_forget_password).performClick();
		// The forgotten-password link uses a plain start, not one for a result, so the intent
		// comes from getNextStartedActivity.
		ResetPasswordActivity_zhq a = Robolectric.buildActivity(ResetPasswordActivity_zhq.class, shadowOf(login).getNextStartedActivity()).setup().get();
		TestUtil.idleUntil(() -> new ShareUtil(a).GetContent(AppConfig.RegisterSessId) != null);
		return a;
	}
}
