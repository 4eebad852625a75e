// Stands in for Baidu auto-update's CPUpdateDownloadCallback: progress of cpUpdateDownload, on the main looper.
package com.baidu.autoupdatesdk;

public interface CPUpdateDownloadCallback {
	void onStart();

	void onPercent(int percent, long rcvLen, long fileSize);

	void onDownloadComplete(String path);

	void onFail(Throwable error, String content);

	void onStop();
}
