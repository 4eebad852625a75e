// Stands in for Baidu's auto-update service. The newer release is the one the system property stub.update.version names (the app sets its package address); downloads are real HTTP, installs go to the system installer.
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BDAutoUpdateSDK {

	public static void cpUpdateCheck(Context context, final CPCheckUpdateCallback callback) {
		String version = System.getProperty("stub.update.version");
		String current;
		try {
			current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			current = "0";
		}
		AppUpdateInfo info = null;
		AppUpdateInfoForInstall forInstall = null;
		if (version != null && newer(version, current == null ? "0" : current)) {
			info = new AppUpdateInfo(version);
			File apk = apkFile(context, info);
			forInstall = apk.isFile() ? new AppUpdateInfoForInstall(apk.getPath()) : null;
		}
		final AppUpdateInfo found = info;
		final AppUpdateInfoForInstall ready = forInstall;
		new Handler(Looper.getMainLooper()).post(() -> callback.onCheckUpdateCallback(found, ready));
	}

	public static void cpUpdateDownload(Context context, final AppUpdateInfo info, final CPUpdateDownloadCallback callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		final File apk = apkFile(context, info);
		main.post(callback::onStart);
		new Thread(() -> {
			File part = new File(apk.getPath() + ".part");
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(info.appUrl).openConnection();
				if (conn.getResponseCode() / 100 != 2) {
					throw new IOException("HTTP " + conn.getResponseCode() + " " + conn.getResponseMessage());
				}
				final long size = conn.getContentLengthLong();
				long received = 0;
				int percent = -1;
				try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
						received += n;
						int p = size > 0 ? (int) (received * 100 / size) : 0;
						if (p != percent) {
							percent = p;
							final int fp = p;
							final long fr = received;
							main.post(() -> callback.onPercent(fp, fr, size));
						}
					}
				}
				if (!part.renameTo(apk)) {
					throw new IOException("cannot write " + apk);
				}
				main.post(() -> callback.onDownloadComplete(apk.getPath()));
			} catch (final IOException e) {
				part.delete();
				main.post(() -> callback.onFail(e, e.getMessage()));
			}
		}, "cpUpdateDownload").start();
	}

	public static void cpUpdateInstall(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private static File apkFile(Context context, AppUpdateInfo info) {
		File dir = context.getExternalFilesDir(null);
		return new File(dir != null ? dir : context.getFilesDir(), "update-" + info.appVersionName + ".apk");
	}

	/** Compares dotted version names number by number. */
	private static boolean newer(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = number(x, i) - number(y, i);
			if (d != 0) {
				return d > 0;
			}
		}
		return false;
	}

	private static int number(String[] parts, int i) {
		try {
			return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D", "")) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
