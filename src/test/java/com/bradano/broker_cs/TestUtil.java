/*
 * Helpers shared by the Robolectric tests. idleUntil drives the main looper so that replies
 * delivered there reach the app. offline makes the app's connections fail for the length of a
 * block. signIn writes the session that the app's screens read. api, field and newMember talk to
 * the test server over plain HttpURLConnection, so a test can set up or check server data without
 * any screen.
 */
package com.bradano.broker_cs;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bradano.broker_cs.utils.AppConfig;
import com.bradano.broker_cs.utils.ShareUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.shadows.ShadowLooper;

/** Shared steps of the tests: wait for the stand-in server's replies, and members with sessions. */
public final class TestUtil {
	/** The seeded member 张三 (13800000000 / 123456) and a session of his that the seed data holds. */
	public static final String SEED_SESSION = "seed-session-zhangsan";

	/** Runs the main looper (and its clock) until the condition holds, for at most 15 s. */
	public static void idleUntil(BooleanSupplier done) {
		// The deadline uses wall-clock time because the network threads run in real time, while
		// the looper's clock is only advanced below.
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			// Each round also moves the looper's clock forward 100 ms, so delayed posts scheduled
			// on it come due.
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
	}

	/** Runs this while the app's requests can't reach the server (Volley's connections go to a proxy that refuses). */
	public static void offline(Runnable steps) {
		ProxySelector old = ProxySelector.getDefault();
		ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", 9)));
		try {
			steps.run();
		} finally {
			// Restored in finally, so a failing step cannot leave later tests without a network.
			ProxySelector.setDefault(old);
		}
	}

	/** Keeps a session as the app does after login. */
	public static void signIn(Context context, String sessId) {
		TestServer.start();
		new ShareUtil(context).SetContent(AppConfig.SessId, sessId);
		new ShareUtil(context).SetContent(AppConfig.isLogin, "login");
	}

	/** Calls the stand-in server directly (not through the app); returns the reply text. */
	public static String api(String name, String... params) throws Exception {
		TestServer.start();
		StringBuilder q = new StringBuilder("http://api.example/index.php?m=Api&a=" + name);
		// Params come as name/value pairs; the i + 1 bound skips a trailing unpaired name, and
		// only the values are URL-encoded.
		for (int i = 0; i + 1 < params.length; i += 2)
			q.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL(q.toString()).openConnection();
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/** Registers a new member with this phone and password through the server's SMS steps; returns a logged-in session. */
	public static String newMember(String phone, String password) throws Exception {
		String sess = field(api("getSessId"), "sess_id");
		api("getMemberRegisterSms", "sess_id", sess, "phone", phone);
		// The order matters: the code is read from the server log only after the send call has
		// logged it, and it is checked on the same session that memberRegister then uses.
		api("checkMemberSmsCode", "sess_id", sess, "code", TestServer.smsCode(phone));
		api("memberRegister", "sess_id", sess, "login_name", phone, "login_pass", password, "name", "测试", "area_id", "311");
		return field(api("memberLogin", "login_name", phone, "login_pass", password, "driveID", "t"), "sess_id");
	}

	/** A top-level string field of a JSON reply. */
	public static String field(String json, String name) {
		// Matches only quoted string values, and the first occurrence in the text wins, even if it
		// sits inside a nested object.
		Matcher m = Pattern.compile("\"" + name + "\":\"([^\"]*)\"").matcher(json);
		return m.find() ? m.group(1) : null;
	}
}
