/*
 * Launches three screens that need no server data and checks their simplest behaviour. Each screen
 * goes through start(), which runs Robolectric's full setup. The about and estate screens must
 * show their title bar and finish when the left title button is tapped. The WeChat callback
 * activity only has to launch without throwing.
 */
package com.bradano.broker_cs;

import static org.junit.Assert.*;

import android.app.*;
import android.content.*;
import android.view.*;
import android.widget.*;

import com.bradano.broker_cs.activity.*;
import com.bradano.broker_cs.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class StaticPagesTest {

	/** About us and the estate page show their title bars and close on back; the WeChat callback is registered and starts. */
	@Test
	public void staticPages() {
		Activity about = start(AboutUsActivity_zhq.class);
		assertEquals("关于我们", ((TextView) about.findViewById(R.id.title_center)).getText().toString());
		about.findViewById(R.id.title_left).performClick();
		assertTrue(about.isFinishing());
		Activity estate = start(EstateActivity_zhq.class);
		assertEquals(View.VISIBLE, estate.findViewById(R.id.title_right).getVisibility());
		estate.findViewById(R.id.title_left).performClick();
		assertTrue(estate.isFinishing());
		start(WXEntryActivity.class);
	}

	private static Activity start(Class<? extends Activity> screen) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), screen);
		// resolveActivity gives null when the manifest does not declare the activity, so the test
		// fails here before Robolectric builds the screen.
		assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(i, 0));
		return Robolectric.buildActivity(screen, i).setup().get();
	}
}
