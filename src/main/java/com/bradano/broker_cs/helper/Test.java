/*
 * Static debugging shortcuts: log writes an info line under a fixed tag, and toast shows a short
 * toast using the application instance.
 */
package com.bradano.broker_cs.helper;

import android.util.Log;
import android.widget.Toast;

import com.bradano.broker_cs.base.BaseApplication;

public class Test {

	public static void log(String string) {
		Log.i("123", string);
	}

	public static void toast(String str) {
		Toast.makeText(BaseApplication.getInstance(), str, Toast.LENGTH_SHORT)
				.show();
	}
}
