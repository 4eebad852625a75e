// Stands in for Baidu auto-update's AppUpdateInfo: the newer release found by cpUpdateCheck.
package com.baidu.autoupdatesdk;

public class AppUpdateInfo {
	final String appVersionName;
	String appUrl;

	AppUpdateInfo(String appVersionName) {
		this.appVersionName = appVersionName;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}
}
