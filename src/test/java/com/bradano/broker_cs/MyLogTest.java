/*
 * Checks MyLog's output through ShadowLog, which keeps every android.util.Log call per tag. The
 * URL goes under tag Url, while the error and each map entry go under tag Response, in call order,
 * at info level.
 */
package com.bradano.broker_cs;

import static org.junit.Assert.*;

import android.util.Log;

import com.bradano.broker_cs.utils.MyLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MyLogTest {

	/** Each call logs at info level under its tag with its prefix; a map logs one line per entry in order. */
	@Test
	public void logsTagsAndPrefixes() {
		MyLog.logUrl("http://api.example/");
		MyLog.logError("超时");
		// LinkedHashMap keeps insertion order, so the expected lines can list sess_id before id.
		Map<String, String> m = new LinkedHashMap<>();
		m.put("sess_id", "s1");
		m.put("id", "2");
		MyLog.LogMap(m);
		assertEquals("Url:http://api.example/", ShadowLog.getLogsForTag("Url").get(0).msg);
		List<String> lines = new ArrayList<>();
		for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("Response")) {
			assertEquals(Log.INFO, i.type);
			lines.add(i.msg);
		}
		assertEquals("[Error:超时, key:sess_id  value:s1, key:id  value:2]", lines.toString());
	}
}
