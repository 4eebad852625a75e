/*
 * Thin static wrappers over Log.i that add a fixed tag and a label prefix for each kind of
 * message; for example, logUrl("x") logs "Url:x" under the tag "Url".
 */
package com.bradano.broker_cs.utils;

import android.util.Log;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

//日志类
/**
 * 
 * @ClassName: MyLog
 * @Description: 日志
 *
 */
public class MyLog {
	public static void logString(String TAG,String str){
		Log.i(TAG, str);
	}
	public static void logUrl(String str){
		Log.i("Url", "Url:"+str);
	}
	public static void logJson(String str){
		Log.i("json", "json:"+str);
	}
	public static void logResponse(String str){
		Log.i("Response", "resoponse:"+str);
	}
	/**
	 * Errors are logged at info level under the same "Response" tag as responses; only the
	 * "Error:" prefix tells them apart.
	 */
	public static void logError(String str){
		Log.i("Response", "Error:"+str);
	}
	public static void LogMap(Map<String,String> map){
		// Logs one line per entry, in the map's own order; a null map throws.
		Iterator<Entry<String, String>> it = map.entrySet().iterator();
		while (it.hasNext()) {
			Entry<String, String> entry = it.next();
			String key = entry.getKey();
			Log.i("Response", "key:" + key + "  value:" + entry.getValue());
		}
	}
}
