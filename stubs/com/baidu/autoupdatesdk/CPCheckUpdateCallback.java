// Stands in for Baidu auto-update's CPCheckUpdateCallback: info null means no newer version.
package com.baidu.autoupdatesdk;

public interface CPCheckUpdateCallback {
	void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall);
}
