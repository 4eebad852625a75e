// Stands in for the Baidu map SDK's MapView: a plain layer of marker views placed by coordinates around the map centre.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.HashMap;
import java.util.Map;

public class MapView extends FrameLayout {
	/** Pixels per degree. */
	private static final double SCALE = 20000;
	private final BaiduMap map = new BaiduMap(this);
	private final Map<View, LatLng> positions = new HashMap<View, LatLng>();
	private LatLng center;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	/** Puts view (size in px, or WRAP_CONTENT) at position; a view already placed moves. */
	void place(View view, LatLng position, int size) {
		if (center == null) {
			center = position;
		}
		if (positions.put(view, position) == null) {
			addView(view, new LayoutParams(size, size));
		}
		requestLayout();
	}

	void setCenter(LatLng center) {
		this.center = center;
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		for (Map.Entry<View, LatLng> e : positions.entrySet()) {
			View v = e.getKey();
			// Points sit on a flat fixed scale around the centre, with no projection or zoom
			// levels as in Baidu's map.
			v.setTranslationX((float) (getWidth() / 2 + (e.getValue().longitude - center.longitude) * SCALE - v.getWidth() / 2));
			v.setTranslationY((float) (getHeight() / 2 - (e.getValue().latitude - center.latitude) * SCALE - v.getHeight()));
		}
	}

	public void onPause() {
		// nothing renders in the background
	}

	public void onResume() {
		// nothing to restart
	}

	public void onDestroy() {
		removeAllViews();
		positions.clear();
	}
}
