/*
 * Walks the phone registration screen, opened the way a user reaches it from the login screen's
 * fast-register button. Each step is a click, and its outcome is read from the latest toast or
 * from the confirm button's label. That label changes to 注册 once the SMS code has passed.
 * TestServer.smsCode supplies the code that was sent. The city is picked by building the address
 * screen from the recorded request and feeding its result back by hand. checkCodeSentBefore and
 * click are shared with the password reset tests.
 */
package com.bradano.broker_cs;

import static com.bradano.broker_cs.LoginTest.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bradano.broker_cs.activity.AdressActivity;
import com.bradano.broker_cs.activity.LoginActivity_zhq;
import com.bradano.broker_cs.activity.PhoneRegisterActivity_zhq;
import com.bradano.broker_cs.utils.AppConfig;
import com.bradano.broker_cs.utils.ShareUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	/** From login: SMS code and its check, the form's checks, a city picked in AdressActivity, memberRegister; the new member logs in. */
	@Test
	public void registers() throws Exception {
		String phone = "13730000001";
		PhoneRegisterActivity_zhq a = open();
		set(a, R.id.phone_register_phone_edt, phone);
		a.findViewById(R.id.phone_register_get_verification).performClick();
		// The code request is asynchronous; the toast signals that the server now holds a code for
		// this phone.
		TestUtil.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		set(a, R.id.phone_register_verification_edt, TestServer.smsCode(phone));
		Button ok = a.findViewById(R.id.phone_register_ensure);
		ok.performClick();
		// The same button first checks the code and then relabels itself; the wait ends on that
		// relabel.
		TestUtil.idleUntil(() -> "注册".equals(ok.getText().toString()));
		assertEquals("验证成功", ShadowToast.getTextOfLatestToast());
		set(a, R.id.phone_register_password_edt, "abc");
		// The form checks run in order and stop at the first failure. A 3-character password fails
		// the 4–20 rule before the nickname is looked at, and the next two clicks step through the
		// nickname and city checks the same way.
		assertEquals("请注意：密码长度需为4-20位！", click(ok));
		set(a, R.id.phone_register_password_edt, "abcd12");
		assertEquals("请输入昵称！", click(ok));
		set(a, R.id.phone_register_anonymous_edt, "新会员");
		assertEquals("选择城市", click(ok));
		a.findViewById(R.id.phone_register_city).performClick();
		// The city field starts the address screen for a result; the shadow keeps that request so
		// its intent can build AdressActivity and later deliver the result.
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		AdressActivity city = Robolectric.buildActivity(AdressActivity.class, pick.intent).setup().get();
		ListView list = city.findViewById(R.id.adress_listview);
		TestUtil.idleUntil(() -> list.getAdapter() != null);
		// The address screen answers an item click by setting a result and finishing, which is
		// checked next.
		list.performItemClick(null, 2, 0);
		assertTrue(city.isFinishing());
		// Robolectric does not deliver results between activities, so the finished screen's result
		// code and intent are passed back to the register screen here.
		shadowOf(a).receiveResult(pick.intent, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
		assertEquals("广州市", ((TextView) a.findViewById(R.id.phone_register_city)).getText().toString());
		ok.performClick();
		// Success finishes the screen with REQUEST_LOGIN as its result code.
		TestUtil.idleUntil(a::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals(AppConfig.REQUEST_LOGIN, shadowOf(a).getResultCode());
		String login = TestUtil.api("memberLogin", "login_name", phone, "login_pass", "abcd12");
		// Logging in with the new credentials shows that the server stored the nickname and the
		// chosen city's area_id; on failure the response becomes the assertion message.
		assertTrue(login, login.contains("\"name\":\"新会员\"") && login.contains("\"area_id\":\"31\""));
	}

	/** Empty and wrong phone number, empty code and a wrong code are refused. */
	@Test
	public void refuses() throws Exception {
		PhoneRegisterActivity_zhq a = open();
		assertEquals("请输入手机号", click(a.findViewById(R.id.phone_register_get_verification)));
		set(a, R.id.phone_register_phone_edt, "1373000");
		assertEquals("手机号格式有误", click(a.findViewById(R.id.phone_register_get_verification)));
		Button ok = a.findViewById(R.id.phone_register_ensure);
		assertEquals("请输入验证码", click(ok));
		set(a, R.id.phone_register_phone_edt, "13730000002");
		a.findViewById(R.id.phone_register_get_verification).performClick();
		TestUtil.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		set(a, R.id.phone_register_verification_edt, TestServer.smsCode("13730000002") + "9");
		ok.performClick();
		TestUtil.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// After a failed check the button keeps its 验证 label, so the code can be entered again.
		assertEquals("验证", ok.getText().toString());
	}

	/** A code that the server sent to this screen's session before is accepted, though no SMS was asked for here. */
	@Test
	public void acceptsCodeSentBefore() throws Exception {
		checkCodeSentBefore(open(), "getMemberRegisterSms", "13730000003", R.id.phone_register_verification_edt, R.id.phone_register_ensure, "注册");
	}

	/** Has the server send a code to the screen's session, types it, confirms and waits for the button to say it passed. */
	static void checkCodeSentBefore(android.app.Activity a, String smsApi, String phone, int codeEdt, int ok, String passed) throws Exception {
		// The code is requested straight from the API under the screen's own registration session,
		// read from ShareUtil, so the screen itself never asked for it.
		TestUtil.api(smsApi, "sess_id", new ShareUtil(a).GetContent(AppConfig.RegisterSessId), "phone", phone);
		set(a, codeEdt, TestServer.smsCode(phone));
		Button b = a.findViewById(ok);
		b.performClick();
		TestUtil.idleUntil(() -> passed.equals(b.getText().toString()));
	}

	private static PhoneRegisterActivity_zhq open() {
		TestServer.start();
		LoginActivity_zhq login = Robolectric.buildActivity(LoginActivity_zhq.class).setup().get();
		login.findViewById(R.id.login_fast_register).performClick();
		// Login starts registration for a result, so the intent is taken from
		// getNextStartedActivityForResult.
		PhoneRegisterActivity_zhq a = Robolectric.buildActivity(PhoneRegisterActivity_zhq.class, shadowOf(login).getNextStartedActivityForResult().intent).setup().get();
		// The screen fetches its registration session by itself on start; code requests need it,
		// so callers get the screen only once it is stored.
		TestUtil.idleUntil(() -> new ShareUtil(a).GetContent(AppConfig.RegisterSessId) != null);
		return a;
	}

	/**
	 * Only fits checks that toast inside the click itself; asynchronous outcomes are waited for
	 * with idleUntil instead.
	 */
	static String click(android.view.View v) {
		v.performClick();
		return ShadowToast.getTextOfLatestToast();
	}
}
