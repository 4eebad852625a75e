// Stands in for the Baidu map SDK's GeoCoder. Its gazetteer is the cities and districts of the stand-in server's data
// (and 番禺区): an address that names one of them is found at that place's centre (a district before its city), any
// other address has no location (null). A reverse lookup answers the point it was given. Answers arrive later on the
// main looper.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class GeoCoder {
	/** Place name, latitude, longitude: districts first, so that the most precise place an address names wins. */
	private static final Object[][] PLACES = {
			{ "天河区", 23.125, 113.361 }, { "越秀区", 23.129, 113.267 }, { "海珠区", 23.084, 113.318 },
			{ "番禺区", 22.938, 113.384 }, { "南山区", 22.533, 113.930 }, { "福田区", 22.522, 114.055 },
			{ "广州市", 23.129, 113.264 }, { "深圳市", 22.543, 114.058 }, { "佛山市", 23.022, 113.122 },
			{ "东莞市", 23.021, 113.752 }, { "珠海市", 22.271, 113.577 }, { "惠州市", 23.112, 114.416 },
			{ "江门市", 22.579, 113.082 } };
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean geocode(GeoCodeOption option) {
		LatLng found = null;
		for (Object[] place : PLACES) {
			// Only the address is matched; the option's city is never read here, though Baidu's
			// geocoder searches within that city.
			if (option.address != null && option.address.contains((String) place[0])) {
				found = new LatLng((Double) place[1], (Double) place[2]);
				break;
			}
		}
		final GeoCodeResult result = new GeoCodeResult(found);
		return handler.post(() -> {
			if (listener != null) {
				listener.onGetGeoCodeResult(result);
			}
		});
	}

	public void destroy() {
		listener = null;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.location);
		return handler.post(() -> {
			if (listener != null) {
				listener.onGetReverseGeoCodeResult(result);
			}
		});
	}
}
