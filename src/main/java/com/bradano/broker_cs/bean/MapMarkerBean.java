/*
 * Pairs a map Marker with a string id, both held as plain settable references with no checks.
 */
package com.bradano.broker_cs.bean;

import com.baidu.mapapi.map.Marker;

public class MapMarkerBean {
	private Marker MapMarker;
	private String id;
	public Marker getMapMarker() {
		return MapMarker;
	}
	public void setMapMarker(Marker mapMarker) {
		MapMarker = mapMarker;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
}
