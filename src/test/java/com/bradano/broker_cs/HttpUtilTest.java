/*
 * Checks that HttpUtil.doPostfilesWithText returns the body of a 200 reply and an empty string on
 * failure, using TestServer. It also checks that ContactUtil's URL builders escape their
 * arguments, so each one comes back whole when the URL is parsed with Uri.
 */
package com.bradano.broker_cs;

import static org.junit.Assert.*;

import android.net.Uri;

import com.bradano.broker_cs.helper.ContactUtil;
import com.bradano.broker_cs.utils.HttpUtil;

import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

	/** A 200 reply is returned; a 404 or a refused connection gives "". */
	@Test
	public void repliesByStatus() throws Exception {
		TestServer.start();
		List<NameValuePair> params = Collections.singletonList(new BasicNameValuePair("name", "王五"));
		String reply = new HttpUtil().doPostfilesWithText("http://api.example/index.php?m=Api&a=getSessId", params, null);
		assertTrue(reply, reply.contains("\"err\":0") && reply.contains("sess_id"));
		// A 404 and a connection to port 1 on the local host both come back as an empty string
		// rather than an exception.
		assertEquals("", new HttpUtil().doPostfilesWithText("http://api.example/nothing/here", params, null));
		assertEquals("", new HttpUtil().doPostfilesWithText("http://127.0.0.1:1/index.php", params, null));
	}

	/** ContactUtil's addresses carry any phone, password or code as one query value each. */
	@Test
	public void contactUtilEncodesValues() {
		// A space, ampersand or hash would split or cut the query if left raw. getQueryParameter
		// returning each value intact shows that it was encoded.
		Uri login = Uri.parse(ContactUtil.getNormalLogin_Url("138 0000", "a&b#c d"));
		assertEquals("138 0000", login.getQueryParameter("mobile"));
		assertEquals("a&b#c d", login.getQueryParameter("password"));
		assertEquals("1#2", Uri.parse(ContactUtil.getRegister_Url("13800000000", "1#2")).getQueryParameter("code"));
	}
}
