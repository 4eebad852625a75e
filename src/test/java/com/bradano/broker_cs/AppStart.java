/*
 * Drives the app's start-up as a loop of frames and prints what it sees, with no assertions. Each
 * of up to 600 frames advances the main looper and draws the window. When the app has started an
 * activity, the loop builds that class from the same Intent and continues with it. At fixed frames
 * it swipes the guide pager and taps its button. print and collect dump the visible text of every
 * screen reached.
 */
package com.bradano.broker_cs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradano.broker_cs.activity.MainActivity;
import com.bradano.broker_cs.activity.Main_StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start in its host (Robolectric plays the phone): launches Main_StartActivity, draws frames and runs
 * the main looper, starts each activity the app asks for, taps the guide's button, and prints every screen
 * until MainActivity shows its Home listings. Not a test: run it with
 * mvn test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		TestServer.start();
		Activity screen = Robolectric.buildActivity(Main_StartActivity.class).setup().get();
		print(screen);
		// 600 frames of at least 120 ms each bound the run; if MainActivity never appears, the run
		// ends in the exception below.
		for (int frame = 0; frame < 600; frame++) {
			run(screen);
			// getNextStartedActivity removes the recorded start, so each Intent is followed only
			// once.
			Intent next = shadowOf(screen.getApplication()).getNextStartedActivity();
			if (next != null) {
				// The previous activity is not destroyed; from here on, only the new one is
				// driven.
				screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
				print(screen);
				if (screen instanceof MainActivity) {
					// 50 more frames give Home time to load its listings before the final print.
					for (int i = 0; i < 50; i++) run(screen);
					print(screen);
					return;
				}
			}
			View pager = screen.findViewById(R.id.start_banner_autoViewPager);
			// Runs only on a screen that has the pager and only at frame 10, which comes before
			// the tap at frame 20.
			if (pager != null && frame == 10) {
				System.out.println("-- swipe to the last guide page");
				((android.support.v4.view.ViewPager) pager).setCurrentItem(1);
			}
			View button = screen.findViewById(R.id.start_banner_button);
			if (button != null && frame == 20) {
				System.out.println("-- tap: " + ((TextView) button).getText());
				button.performClick();
			}
		}
		throw new IllegalStateException("MainActivity was not reached");
	}

	/** One frame: 100 ms of the main looper, then a draw of the window, as the phone's screen would. */
	private static void run(Activity screen) throws InterruptedException {
		// A real 20 ms pause gives other threads time to post work to the main looper.
		Thread.sleep(20);
		// Moves the main looper's clock on by 100 ms and runs the tasks that fall due; the idle
		// call after it runs whatever is due now.
		ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		View root = screen.getWindow().getDecorView();
		// Drawing into a 480x800 bitmap runs the views' onDraw code, as a real frame would.
		root.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
	}

	private static void print(Activity screen) {
		StringBuilder texts = new StringBuilder();
		collect(screen.getWindow().getDecorView(), texts);
		System.out.println("== " + screen.getClass().getSimpleName() + ":" + texts);
	}

	private static void collect(View v, StringBuilder texts) {
		// A view that is not visible is skipped together with everything under it.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.append(" [").append(((TextView) v).getText()).append(']');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
	}
}
