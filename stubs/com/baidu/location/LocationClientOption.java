// Stands in for Baidu location's LocationClientOption: settings for LocationClient.
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy
	}

	boolean needAddress;
	int scanSpan;

	public void setLocationMode(LocationMode mode) {
		// one mode only: the stand-in has a single source of fixes
	}

	public void setOpenGps(boolean openGps) {
		// no GPS in the stand-in
	}

	public void setCoorType(String coorType) {
		// coordinates are reported as configured, unconverted
	}

	public void setScanSpan(int millis) {
		scanSpan = millis;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}
}
