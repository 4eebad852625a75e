package com.bradano.broker_cs.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that moves to the next page every interval ms once startAutoScroll is called;
 * with cycle on it goes back to the first page after the last, otherwise it stops there.
 * Touching pauses it. A page indicator set as listener keeps getting the page changes: a
 * later caller listener is chained behind it.
 */
public class AutoScrollViewPager extends ViewPager {
	private long interval = 1500;
	private boolean cycle = true;
	private boolean running;
	private OnPageChangeListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable scroller = new Runnable() {
		@Override
		public void run() {
			scrollOnce();
			if (running) {
				handler.postDelayed(this, interval);
			}
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setCycle(boolean cycle) {
		this.cycle = cycle;
	}

	public void startAutoScroll() {
		running = true;
		handler.removeCallbacks(scroller);
		handler.postDelayed(scroller, interval);
	}

	public void stopAutoScroll() {
		running = false;
		handler.removeCallbacks(scroller);
	}

	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		if (count <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		if (next < count) {
			setCurrentItem(next);
		} else if (cycle) {
			setCurrentItem(0);
		} else {
			stopAutoScroll();
		}
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener l) {
		if (listener instanceof PageIndicator && !(l instanceof PageIndicator)) {
			((PageIndicator) listener).setOnPageChangeListener(l);
			return;
		}
		listener = l;
		super.setOnPageChangeListener(l);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (running) {
			int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_DOWN) {
				handler.removeCallbacks(scroller);
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				handler.removeCallbacks(scroller);
				handler.postDelayed(scroller, interval);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (running) {
			startAutoScroll();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(scroller);
		super.onDetachedFromWindow();
	}
}
