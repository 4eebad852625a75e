/*
 * Only the measure step changes; layout, scrolling and adapter handling stay ListView's own.
 */
package com.bradano.broker_cs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that measures to the height of all its rows where its parent leaves the height open (inside a
 * ScrollView); elsewhere it takes the height it is given and scrolls its rows.
 */
public class MyListView extends ListView {

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			// Integer.MAX_VALUE >> 2 fits in the size bits of a MeasureSpec, whose top two bits
			// hold the mode. With AT_MOST and this bound, ListView sums the heights of all its
			// rows.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
