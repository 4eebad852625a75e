/*
 * Runs Baidu auto-update actions on request. onStartCommand reads a "method" extra and either
 * installs an already downloaded package or starts a silent download. That download's progress is
 * shown in a custom status-bar notification. The download callback drives the rest: onStart builds
 * the notification, onPercent redraws it, completion hands the file path to the SDK installer, and
 * fail or stop cancels notification 0 and stops the service. The download info and the install
 * path both come from static fields of SettingActivity_zhq, so those must be set before the
 * service is started.
 */
package com.bradano.broker_cs.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPUpdateDownloadCallback;
import com.bradano.broker_cs.R;
import com.bradano.broker_cs.activity.MainActivity;
import com.bradano.broker_cs.activity.SettingActivity_zhq;

import java.io.File;

public class BaiduAppUpgradeService extends Service {

	/**
	 * Overwritten on every start command that has storage and an intent; it only selects the
	 * action for that call.
	 */
	private String method; // 从用户传来的方法

	private NotificationManager updateNotificationManager = null; // 定义系统通知栏管理器
	private Notification updateNotification = null; // 定义通知栏展现的内容信息
	private RemoteViews views;

	private Intent updateIntent = null; // 定义通知栏点击后，跳转的内容

	private int precent = 0;
	String download = null;

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported, so the service can only be driven through startService
		// intents.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		System.out.println("---onStartCommand");
		int st;

		// Without mounted external storage or an intent (a sticky restart) nothing runs; both
		// branches return super's default start mode.
		boolean isSdCard = sdCardExist();
		if (isSdCard && intent != null) { // 如果SD卡存在
			method = intent.getStringExtra("method"); // 获取传递的method

			// "cpUpdateInstall" installs from the path held in SettingActivity_zhq.infoForInstall;
			// any other value, or none, does nothing.
			if ("cpUpdateInstall".equals(method)) {
				BDAutoUpdateSDK.cpUpdateInstall(getApplicationContext(),
						SettingActivity_zhq.infoForInstall.getInstallPath());
			}

			if ("cpUpdateDownload".equals(method)) {
				BDAutoUpdateSDK.cpUpdateDownload(this,
						SettingActivity_zhq.date_info,
						new UpdateDownloadCallback());// 静默升级
			}

			st = super.onStartCommand(intent, flags, startId);
		} else {
			st = super.onStartCommand(intent, flags, startId);
		}
		return st;
	}

	/**
	 * Each download gets its own callback instance, but all of them share the outer service's
	 * notification fields.
	 */
	private class UpdateDownloadCallback implements CPUpdateDownloadCallback {

		@Override
		public void onDownloadComplete(String pathString) {
			// 静默升级必须调用cpUpdateInstall接口
			BDAutoUpdateSDK
					.cpUpdateInstall(getApplicationContext(), pathString);
		}

		@Override
		public void onStart() {
			System.out.println("----UpdateDownloadCallback onStart");
			createNotification(); // 显示自定义View的通知
		}

		@Override
		public void onPercent(int percent, long rcvLen, long fileSize) {
			// Depends on onStart having run createNotification first, since views,
			// updateNotification and the manager are created there. The bar's max is 100, so for
			// example percent 37 shows "37%" with the bar 37/100 full.
			views.setTextViewText(R.id.update_percent, percent + "%"); // 显示百分比
			views.setProgressBar(R.id.update_progressbar, 100, percent, false); // 让进度条动起来
			// Re-sending with the same id 0 replaces the one progress notification instead of
			// stacking new ones.
			updateNotification.contentView = views;
			updateNotificationManager.notify(0, updateNotification); // 发出通知

			System.out.println("----UpdateDownloadCallback onPercent："
					+ percent);
		}

		@Override
		public void onFail(Throwable error, String content) {
			System.out.println("----UpdateDownloadCallback onFail");

			// Id 0 matches the id used in createNotification and onPercent, so this removes the
			// progress notification.
			updateNotificationManager.cancel(0);
			stopSelf(); // 停止自己
		}

		@Override
		public void onStop() {

			updateNotificationManager.cancel(0);
			stopSelf(); // 停止自己
			System.out.println("----UpdateDownloadCallback onStop");
		}
	}

	/**
	 * 显示通知
	 */
	public void createNotification() {
		// 为显示通知做准备
		updateNotificationManager = (NotificationManager) this
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE); // 获取系统消息通知
		// The fields are filled in directly below, and the object is posted only once they are all
		// set.
		updateNotification = new Notification(); // 创建一个通知

		Toast.makeText(this, "已开始下载更新", Toast.LENGTH_SHORT).show();

		updateIntent = new Intent(this, MainActivity.class); // 通知的跳转页面

		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				updateIntent, 0);
		// 给通知定义信息
		updateNotification.icon = R.drawable.logo_kehu; // 定义图标
		updateNotification.tickerText = "下载中"; // 定义提示文字
		// Tapping the notification opens MainActivity; with request code 0 and flags 0, a matching
		// existing PendingIntent is returned rather than a new one.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				updateIntent, 0);
		updateNotification.contentIntent = contentIntent;

		// The custom update layout is the notification's content view.
		views = new RemoteViews(getPackageName(), R.layout.update);
		updateNotification.contentView = views;
		// 显示通知在状态栏上
		updateNotificationManager.notify(0, updateNotification);
	}

	/**
	 * 获取SD卡的根目录（文件夹名）
	 */
	public String getSDPathRoot(String aClass) {
		// Builds <external storage root>/<aClass>, e.g. aClass "update" gives ".../update". A
		// plain file with that name is deleted so a directory can take its place, and an existing
		// directory is kept as is.
		String strDirectory = Environment.getExternalStorageDirectory()
				.getPath()
				+ File.separator
				+ aClass;
		File f = new File(strDirectory);
		if (f.isFile()) {
			f.delete(); // 删除
		}
		if (!f.exists()) {
			f.mkdir(); // 新建目录
		}
		return Environment.getExternalStorageDirectory().getPath()
				+ File.separator + aClass;
	}

	/**
	 * 判断SD卡是否存在
	 */
	public boolean sdCardExist() {
		// Only MEDIA_MOUNTED counts, so read-only or absent storage both return false.
		return Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}
}
