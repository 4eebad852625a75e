/*
 * Exercises FragmentTabUtils_zhq against a layout built by hand: a row of three tabs, an underline
 * image in its own row and a ViewPager with three plain pages. frames advances the main looper and
 * draws the window repeatedly so that layout, scrolling and animation settle. margin reads the
 * underline's left margin, which the helper moves as the pager moves. assertChecked checks the
 * current page and that only its tab has the white background.
 */
package com.bradano.broker_cs;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradano.broker_cs.utils.FragmentTabUtils_zhq;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FragmentTabUtilsTest {
	Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	LinearLayout tabs = new LinearLayout(activity);
	ImageView line = new ImageView(activity);
	ViewPager pager = new ViewPager(activity);

	void frames() {
		// Drawing onto an offscreen bitmap forces layout and draw passes, which the pager needs to
		// get a width and run its scroll. The loop's 40 steps of 50 ms add up to two seconds of
		// simulated time.
		Canvas c = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 40; i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			activity.getWindow().getDecorView().draw(c);
		}
	}

	int margin() {
		return ((LinearLayout.LayoutParams) line.getLayoutParams()).leftMargin;
	}

	void assertChecked(int tab) {
		assertEquals(tab, pager.getCurrentItem());
		for (int i = 0; i < 3; i++)
			assertEquals(i == tab ? 0xffffffff : 0xfff3f4f6, ((ColorDrawable) tabs.getChildAt(i).getBackground()).getColor());
	}

	/** The underline is a third of the screen; a tapped tab shows its page and is the white one; the underline follows drags and settles under the page's tab. */
	@Test
	public void tabsPagesAndUnderline() {
		LinearLayout root = new LinearLayout(activity), lineBox = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < 3; i++) tabs.addView(new TextView(activity));
		// The width starts at 0, so the later assertion proves the helper sized the underline
		// itself.
		lineBox.addView(line, new LinearLayout.LayoutParams(0, 4));
		root.addView(tabs);
		root.addView(lineBox);
		root.addView(pager, new LinearLayout.LayoutParams(-1, -1));
		pager.setAdapter(new PagerAdapter() {
			public int getCount() { return 3; }
			public boolean isViewFromObject(View v, Object o) { return v == o; }
			// Each page is an empty view added to and removed from the container, which is enough
			// for paging without fragments.
			public Object instantiateItem(ViewGroup c, int p) {
				View v = new View(activity);
				c.addView(v);
				return v;
			}
			public void destroyItem(ViewGroup c, int p, Object o) { c.removeView((View) o); }
		});
		activity.setContentView(root);
		new FragmentTabUtils_zhq(activity, pager, tabs, line);
		frames();
		// The expected underline width is a third of the screen width, so a 480 px screen would
		// give 160.
		int w = activity.getResources().getDisplayMetrics().widthPixels / 3;
		assertEquals(w, line.getLayoutParams().width);

		tabs.getChildAt(2).performClick();
		frames();
		assertChecked(2);
		assertEquals(2 * w, margin());
		pager.beginFakeDrag();
		pager.fakeDragBy(pager.getWidth() / 4f);
		// From page 2, dragging right by a quarter page pulls toward page 1, so the margin should
		// be 2w − w/4 = 1.75w, with 1.5 px allowed for rounding.
		assertEquals(1.75 * w, margin(), 1.5);
		pager.endFakeDrag();
		frames();
		tabs.getChildAt(0).performClick();
		frames();
		assertChecked(0);
		assertEquals(0, margin());
		pager.beginFakeDrag();
		pager.fakeDragBy(-pager.getWidth() / 4f);
		// From page 0, dragging left by a quarter page moves toward page 1, which gives 0.25w.
		assertEquals(0.25 * w, margin(), 1.5);
	}
}
