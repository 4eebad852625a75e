// Stands in for Baidu auto-update's AppUpdateInfo: the newer release found by cpUpdateCheck.
package com.baidu.autoupdatesdk;

public class AppUpdateInfo {
	final String appVersionName;
	String appUrl;

	AppUpdateInfo(String appVersionName, String appUrl) {
		this.appVersionName = appVersionName;
		this.appUrl = appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}
}
