package com.bradano.broker_cs;

import static org.junit.Assert.*;

import com.bradano.broker_cs.utils.HttpUtil;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

	/** A multipart post: text parts arrive as UTF-8, a "filedata" file arrives as the "head" part, a 200 reply is returned; a 404 or a refused connection gives "". */
	@Test
	public void multipartPostAndRepliesByStatus() throws Exception {
		String sess = TestUtil.newMember("13760000001", "pass01");
		File png = File.createTempFile("head", ".png");
		byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3};
		Files.write(png.toPath(), bytes);
		List<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("filedata", png.getPath()));
		params.add(new BasicNameValuePair("name", "王五"));
		params.add(new BasicNameValuePair("sex", "0"));
		params.add(new BasicNameValuePair("sess_id", sess));
		String reply = new HttpUtil().doPostfilesWithText("http://api.example/index.php?m=Api&a=updateMemberInfo", params, null);
		assertTrue(reply, reply.contains("\"err\":0") && reply.contains("修改成功"));
		String info = TestUtil.api("memberInfo", "sess_id", sess);
		assertEquals("王五", TestUtil.field(info, "name"));
		assertEquals("0", TestUtil.field(info, "sex"));
		try (InputStream in = new URL("http://api.example/" + TestUtil.field(info, "head_thumb")).openStream()) {
			assertTrue(Arrays.equals(bytes, in.readAllBytes()));
		}
		assertEquals("", new HttpUtil().doPostfilesWithText("http://api.example/nothing/here", params, null));
		assertEquals("", new HttpUtil().doPostfilesWithText("http://127.0.0.1:1/index.php", params, null));
	}
}
