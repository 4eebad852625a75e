/*
 * Wraps one private SharedPreferences file, with a single editor shared by every setter, and each
 * write commits synchronously. Missing keys read back as false, null or 0. String arrays are
 * stored as one string with "#" after each element.
 */
package com.bradano.broker_cs.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 封装SharedPreference
 * 
 *
 */
public class ShareUtil {
	private Context context;
	private SharedPreferences.Editor editor;
	private SharedPreferences sp;

	public ShareUtil(Context context) {
		super();
		this.context = context;
		sp = this.context.getSharedPreferences ("FangWangWang_Sysini", Context.MODE_PRIVATE) ;
		editor = sp.edit();
	}

	

	/**
	 * 跟据key存储value
	 */
	public void SetContent(String key, String value) {
		editor.putString(key, value);
		// commit writes to disk before returning; its success flag is ignored here.
		editor.commit();
	}

	public void SetIntContent(String key, int value) {
		editor.putInt(key, value);
		editor.commit();
	}

	public void SetStatus(String key, boolean flag) {
		editor.putBoolean(key, flag);
		editor.commit();
	}

	public boolean GetStatus(String key) {
		return sp.getBoolean(key, false);
	}

	public String GetContent(String key) {
		return sp.getString(key, null);
	}

	public int GetIntContent(String key) {
		return sp.getInt(key, 0);
	}

	/**
	 * 删除某个key
	 */
	public void RemoveContent(String key) {
		editor.remove(key);
		editor.commit();
	}

	/**
	 * 清除所有数据
	 */
	public void ClearContent() {
		editor.clear();
		editor.commit();
	}
	/**
	 * 得到字符串数组
	 */
	public String[] getContentArray(String key){
		String regularEx = "#";
		// For example, "a#b#" splits into {"a","b"}, because split drops trailing empty strings;
		// an element that itself held "#" comes back as several elements.
		String values = sp.getString(key, "");
		return values.split(regularEx);
		
	}
	public void setContentArray(String key,String[] values){
		String regularEx = "#";
		String str = "";
		// A null or empty array writes nothing, so whatever was stored under the key stays.
		if (values!=null && values.length >0) {
			for (String value : values) {
				str += value;
				str +=regularEx;
			}
			editor.putString(key, str);
			editor.commit();
		}
	}

}
