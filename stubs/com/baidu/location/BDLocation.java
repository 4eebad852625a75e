// Stands in for Baidu location's BDLocation: one fix (type, place names, coordinates).
package com.baidu.location;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;
	public static final int TypeCriteriaException = 62;

	private final int locType;
	private final String city, district;
	private final double latitude, longitude;
	private final float radius;

	BDLocation(int locType, String city, String district, double latitude, double longitude, float radius) {
		this.locType = locType;
		this.city = city;
		this.district = district;
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
	}

	public int getLocType() {
		return locType;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}
}
