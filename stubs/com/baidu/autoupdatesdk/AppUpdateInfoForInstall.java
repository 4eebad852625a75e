// Stands in for Baidu auto-update's AppUpdateInfoForInstall: an already downloaded package of the newer release.
package com.baidu.autoupdatesdk;

public class AppUpdateInfoForInstall {
	private final String installPath;

	AppUpdateInfoForInstall(String installPath) {
		this.installPath = installPath;
	}

	public String getInstallPath() {
		return installPath;
	}
}
