// Stands in for Baidu location's LocationClient: from start() until stop() it reports a fix at once and then every scan span (when that is 1 s or more), on the main looper, taken from the system properties stub.location.city, stub.location.district, stub.location.lat and stub.location.lng (none set: a failure, type 62). start() while started changes nothing.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started, pending;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		schedule(0);
	}

	private void schedule(long delay) {
		if (!pending) {
			pending = true;
			handler.postDelayed(this::report, delay);
		}
	}

	public void stop() {
		started = false;
	}

	private void report() {
		pending = false;
		if (!started) {
			return;
		}
		String city = System.getProperty("stub.location.city");
		String lat = System.getProperty("stub.location.lat"), lng = System.getProperty("stub.location.lng");
		BDLocation location;
		if (city == null && lat == null) {
			location = new BDLocation(BDLocation.TypeCriteriaException, null, null, 0, 0, 0);
		} else {
			boolean address = option.needAddress;
			location = new BDLocation(BDLocation.TypeNetWorkLocation, address ? city : null,
					address ? System.getProperty("stub.location.district", "") : null,
					lat == null ? 0 : Double.parseDouble(lat), lng == null ? 0 : Double.parseDouble(lng), 30f);
		}
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(location);
		}
		if (started && option.scanSpan >= 1000) {
			schedule(option.scanSpan);
		}
	}
}
