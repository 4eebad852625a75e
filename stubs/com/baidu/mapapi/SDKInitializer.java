// Stands in for the Baidu map SDK's SDKInitializer: the stand-in map draws with plain views and needs no engine.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context context) {
		// nothing to load
	}
}
