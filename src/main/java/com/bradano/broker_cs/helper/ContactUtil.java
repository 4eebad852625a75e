/*
 * Builds request addresses for the server's user API. Each method joins url_local, an endpoint
 * path and URL-encoded query values, while the other constants hold alternate base addresses.
 */
package com.bradano.broker_cs.helper;

import android.net.Uri;

/** 
 * 功能:接口工具类
 */ 
public class ContactUtil {
	public static final String pic_url = "http://broker.example/";
	/**
	 * Derived from pic_url, so changing pic_url moves this base too.
	 */
	public static final String url = pic_url + "index.php/Api/";
	public static final String url2 = "http://broker.example/index.php?";
	public static final String url_local = "http://192.168.0.107/jiashi";
	
	
	/** 发送手机验证码 **/
	public static String getSMS_url(String phoneNum) {
		// Uri.encode escapes characters such as '&' or '+' in the number so they cannot split or
		// change the query string.
		return url_local + "/api.php/User-send_reg_code.html?mobile=" + Uri.encode(phoneNum);
	}
	
	/** 快速登录url **/
	public static String getFastLogin_Url() {
		return null;
	}
	
	/** 登录url **/
	public static String getNormalLogin_Url(String phoneNum, String password) {
		// Each value is encoded separately before the '&' is added, so the separators stay intact.
		return url_local + "/api.php/User-do_login.html?mobile=" + Uri.encode(phoneNum)
				+ "&password=" + Uri.encode(password);
	}
	
	/** 注册url **/
	public static String getRegister_Url(String phoneNum, String code) {
		return url_local + "/api.php/User-do_reg.html?mobile=" + Uri.encode(phoneNum)
				+ "&code=" + Uri.encode(code);
	}
}
