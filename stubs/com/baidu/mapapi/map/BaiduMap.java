// Stands in for the Baidu map SDK's BaiduMap: the controller of a MapView (markers, centre, own position).
package com.baidu.mapapi.map;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView mapView;
	private OnMarkerClickListener markerClickListener;
	private View myLocationView;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	/** Shows the marker's icon view at its point; tapping it calls the marker-click listener. */
	public Marker addOverlay(OverlayOptions options) {
		MarkerOptions o = (MarkerOptions) options;
		if (o.position == null || o.icon == null) {
			throw new IllegalArgumentException("marker needs a position and an icon");
		}
		final Marker marker = new Marker(o.position);
		View view = o.icon.view;
		view.setTranslationZ(o.zIndex);
		view.setOnClickListener(v -> {
			if (markerClickListener != null) {
				markerClickListener.onMarkerClick(marker);
			}
		});
		mapView.place(view, o.position, ViewGroup.LayoutParams.WRAP_CONTENT);
		return marker;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void animateMapStatus(MapStatusUpdate update) {
		// The centre jumps at once here, without the animated move of Baidu's map.
		mapView.setCenter(update.target);
	}

	/** Shows the device's position as a blue dot. */
	public void setMyLocationData(MyLocationData data) {
		if (myLocationView == null) {
			myLocationView = new View(mapView.getContext());
			myLocationView.setBackgroundColor(Color.BLUE);
		}
		// Accuracy and direction are ignored here, whereas Baidu's map also draws the accuracy
		// circle and heading.
		mapView.place(myLocationView, new LatLng(data.latitude, data.longitude), 24);
	}
}
