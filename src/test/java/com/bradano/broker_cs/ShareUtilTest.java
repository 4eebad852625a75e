/*
 * Checks ShareUtil's string-array storage. Two instances on the application context show that
 * values go through shared storage, not instance fields. Each item is stored followed by '#', so
 * items a and b are kept as a#b#, and reading splits them back.
 */
package com.bradano.broker_cs;

import static org.junit.Assert.*;

import com.bradano.broker_cs.utils.ShareUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilTest {

	/** String arrays: stored joined by "#", read back item by item by another instance; a missing key gives {""}; a null or empty array keeps the stored one. */
	@Test
	public void stringArrays() {
		ShareUtil share = new ShareUtil(RuntimeEnvironment.getApplication());
		// With nothing stored, a single empty string comes back, not an empty array.
		assertArrayEquals(new String[] {""}, share.getContentArray("history"));
		share.setContentArray("history", new String[] {"天河区", "越秀区"});
		share.setContentArray("history", null);
		share.setContentArray("history", new String[0]);
		ShareUtil other = new ShareUtil(RuntimeEnvironment.getApplication());
		assertEquals("天河区#越秀区#", other.GetContent("history"));
		assertArrayEquals(new String[] {"天河区", "越秀区"}, other.getContentArray("history"));
		other.RemoveContent("history");
		// A removal through one instance is seen by the other.
		assertArrayEquals(new String[] {""}, share.getContentArray("history"));
	}
}
