/*
 * Robolectric tests of ChangePhoneActivity_zhq against TestServer's SMS flow. open signs a member
 * in and builds the screen. tap types into one field, clears toasts, clicks, and returns the next
 * toast. code does the same with the code field and the register button; that button first checks
 * the code and, once relabelled, submits the change.
 */
package com.bradano.broker_cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.bradano.broker_cs.activity.ChangePhoneActivity_zhq;
import com.bradano.broker_cs.activity.LoginActivity_zhq;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePhoneTest {
	ChangePhoneActivity_zhq a;

	void open(String sess) {
		TestUtil.signIn(RuntimeEnvironment.getApplication(), sess);
		a = Robolectric.buildActivity(ChangePhoneActivity_zhq.class).setup().get();
	}

	String tap(int id, int field, String text) {
		((EditText) a.findViewById(field)).setText(text);
		// Reset first, so that the condition below waits for this click's toast and not an older
		// one.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		TestUtil.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	String code(String text) {
		return tap(R.id.fast_register_register, R.id.fast_register_verification_edt, text);
	}

	/** changeMobileSMS, checkChangeMobileSMS, changeMobile: the member logs in with the new phone, login opens. */
	@Test
	public void changesPhone() throws Exception {
		// Each test creates its own member with separate old and new numbers.
		String old = "13740000020", phone = "13740000021";
		open(TestUtil.newMember(old, "1234"));
		assertEquals("验证码已发送", tap(R.id.fast_register_get_verification, R.id.fast_register_phone_edt, phone));
		// The code comes from TestServer.smsCode for the new number.
		assertEquals("验证成功", code(TestServer.smsCode(phone)));
		// After a successful check, both buttons are relabelled, and the register button turns
		// into submit.
		assertEquals("验证通过", ((TextView) a.findViewById(R.id.fast_register_get_verification)).getText().toString());
		assertEquals("提交", ((TextView) a.findViewById(R.id.fast_register_register)).getText().toString());
		// Submitting with the same code is expected to succeed and send the member to login.
		assertEquals("手机号修改成功，请重新登录", code(TestServer.smsCode(phone)));
		Intent next = shadowOf(a.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity_zhq.class.getName(), next.getComponent().getClassName());
		// The login Intent is expected to carry type=start.
		assertEquals("start", next.getStringExtra("type"));
		// Checked straight against the API: the new phone logs in, and the old one is reported as
		// an unknown account.
		assertNotNull(TestUtil.field(TestUtil.api("memberLogin", "login_name", phone, "login_pass", "1234"), "sess_id"));
		assertEquals("账号不存在", TestUtil.field(TestUtil.api("memberLogin", "login_name", old, "login_pass", "1234"), "msg"));
	}

	/** Empty phone or code, a phone in use, a wrong code; a new code only after the countdown; a changed phone is refused. */
	@Test
	public void refusesBadInput() throws Exception {
		open(TestUtil.newMember("13740000022", "1234"));
		assertEquals("请输入手机号", tap(R.id.fast_register_get_verification, R.id.fast_register_phone_edt, ""));
		// The seed member's phone is already taken, so it is refused.
		assertEquals("该手机号已被使用", tap(R.id.fast_register_get_verification, R.id.fast_register_phone_edt, "13800000000"));
		assertEquals("请输入验证码", code(""));
		// Advancing the main looper by 181 s runs out the resend countdown, after which the button
		// offers a new code.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
		assertEquals("重新获取", ((TextView) a.findViewById(R.id.fast_register_get_verification)).getText().toString());
		String phone = "13740000023";
		assertEquals("验证码已发送", tap(R.id.fast_register_get_verification, R.id.fast_register_phone_edt, phone));
		// Picks a code that differs from the one sent, whatever that code is.
		assertEquals("验证码错误", code("000000".equals(TestServer.smsCode(phone)) ? "111111" : "000000"));
		String sms = TestServer.smsCode(phone);
		assertEquals("验证成功", code(sms));
		// After a successful check, the button submits and has its own message for an empty code.
		assertEquals("请输入短信验证码！", code(""));
		((EditText) a.findViewById(R.id.fast_register_phone_edt)).setText("123");
		// A malformed phone is still refused at submit, even after verification.
		assertEquals("请输入正确的手机号码！", code(sms));
		((EditText) a.findViewById(R.id.fast_register_phone_edt)).setText("13740000024");
		// A valid phone that differs from the verified one needs its own verification.
		assertEquals("请先验证新手机号", code(sms));
	}
}
