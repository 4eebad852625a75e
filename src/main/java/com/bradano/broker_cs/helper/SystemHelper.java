/*
 * Static helpers that share no state: a network check, the app version, the external storage state
 * and Unix-time formatting.
 */
package com.bradano.broker_cs.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Device and format helpers.
 */
public class SystemHelper {

	/** 是否有可用网络 */
	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when no network is active; a missing ConnectivityManager
		// is treated the same way, so both cases return false.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 当前版本名，取不到时为空串 */
	public static String getAppVersionName(Context context) {
		try {
			String name = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName;
			// versionName can be null when the manifest sets none; this method always returns a
			// string.
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** 是否有SD卡 */
	public static boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Unix秒数转为 yyyy-MM-dd HH:mm:ss */
	public static String getTimeString(String unixSeconds) {
		// A new formatter per call, because SimpleDateFormat must not be shared between threads.
		// Seconds are multiplied by 1000 to get Date's milliseconds and are shown in the device's
		// default time zone; for example, " 0 " formats as the epoch in local time. Null or
		// non-numeric input throws.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date(Long.parseLong(unixSeconds.trim()) * 1000));
	}
}
