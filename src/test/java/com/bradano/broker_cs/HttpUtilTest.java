package com.bradano.broker_cs;

import static org.junit.Assert.*;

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
		assertEquals("", new HttpUtil().doPostfilesWithText("http://api.example/nothing/here", params, null));
		assertEquals("", new HttpUtil().doPostfilesWithText("http://127.0.0.1:1/index.php", params, null));
	}
}
