/*
 * Settings screen. The xUtils-bound click handler sends each row to its action: replaying the
 * welcome pages, posting feedback, a timed cache-clear dialog, a Baidu update check, or logout.
 * Feedback and logout go out as Volley POST requests through the application's queue. Each request
 * carries the sess_id read from ShareUtil when its body is built. The loading dialog field is
 * shared by the feedback request and the cache-clear timer, and their callbacks dismiss it. The
 * update check flows from the SDK callback into a confirmation dialog, which hands a method name
 * to BaiduAppUpgradeService.
 */
package com.bradano.broker_cs.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.google.gson.JsonParser;
import com.bradano.broker_cs.R;
import com.bradano.broker_cs.base.ActivityManager;
import com.bradano.broker_cs.base.BaseActivtiy;
import com.bradano.broker_cs.base.BaseApplication;
import com.bradano.broker_cs.helper.StringRequest;
import com.bradano.broker_cs.helper.SystemHelper;
import com.bradano.broker_cs.service.BaiduAppUpgradeService;
import com.bradano.broker_cs.utils.AppConfig;
import com.bradano.broker_cs.utils.MyLog;
import com.bradano.broker_cs.utils.ShareUtil;
import com.bradano.broker_cs.widget.ModityTextDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class SettingActivity_zhq extends BaseActivtiy {

	@ViewInject(R.id.setting_exit)
	private Button setting_exit;
	@ViewInject(R.id.setting_version)
	private TextView setting_version;
	/**
	 * Reassigned by both Send_message and the clear-cache branch, so a later callback dismisses
	 * whichever dialog was shown last.
	 */
	private Dialog dialog;
	private BaseApplication application;
	private String TAG = "SettingActivity_zhq";
	private ModityTextDialog modityTextDialog;
	@ViewInject(R.id.title_center)
	TextView title;
	private String download;// 更新链接
	private ShareUtil shareUtil;
	/**
	 * Bound to the main thread, so the clear-cache timer thread posts what 2 here instead of
	 * building the Toast itself.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				showToast(SettingActivity_zhq.this, "提交成功");
			}
			if (msg.what == 2) {
				showToast(SettingActivity_zhq.this, "清除成功");
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		loadData();
	}

	@Override
	public void init() {
		setContentView(R.layout.activity_setting_zhq);
		// Injection looks the annotated views up in the layout inflated just above, so
		// setContentView must come first or title and setting_version stay null.
		ViewUtils.inject(this);
		application = (BaseApplication) getApplicationContext();
		shareUtil = new ShareUtil(this);
		title.setText("设置");
		setting_version.setText(SystemHelper.getAppVersionName(this));
	}

	@Override
	public void loadData() {

	}

	@OnClick({ R.id.title_left, R.id.setting_clear_cache, R.id.setting_wel,
			R.id.setting_feedback, R.id.setting_about, R.id.setting_exit,
			R.id.setting_mine_protect, R.id.setting_update_version })
	@SuppressLint("InlinedApi")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.setting_wel:
			// With a "type" extra, StartPagerActivity only finishes when its button is tapped, so
			// the user comes back here instead of being sent to MainActivity.
			Intent wel = new Intent(this, StartPagerActivity.class);
			wel.putExtra("type", "wel");
			startActivity(wel);
			break;
		case R.id.setting_feedback:
			modityTextDialog = new ModityTextDialog(this,
					new ModityTextDialog.ModityTextListener() {

						@Override
						public void onClick(String data) {
							Send_message(data);
						}
					}, "请留下您的宝贵意见", "");
			modityTextDialog.show();
			break;
		case R.id.setting_clear_cache:
			// The dialog is shown for a fixed 2000 ms. The timer thread then dismisses it, sends
			// what 2 to handler for the success toast, and cancels the Timer so its thread ends
			// after this single run.
			dialog = loadingDialog(this, "请稍后...");
			dialog.show();
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					dialog.dismiss();
					android.os.Message message = new android.os.Message();
					message.what = 2;
					handler.sendMessage(message);
					timer.cancel();

				}
			}, 2000);
			break;
		case R.id.setting_update_version:
			// The SDK answers through MyCPCheckUpdateCallback, which picks install, download or an
			// up-to-date toast.
			BDAutoUpdateSDK.cpUpdateCheck(SettingActivity_zhq.this,
					new MyCPCheckUpdateCallback());
			break;
		case R.id.setting_exit:
			// Logout only queues the request, so all activities are finished and the login screen
			// is opened without waiting for the server's answer.
			Logout(this, application);
			ActivityManager.getInstance().finishAllActivity();
			Intent login = new Intent(this, LoginActivity_zhq.class);
			login.putExtra("type", "start");
			startActivity(login);
			break;

		default:
			break;
		}
	}

	/**
	 * Posts the feedback text with the stored sess_id. When check_response accepts the reply, the
	 * server's "msg" is toasted and the feedback dialog closed. On a network error
	 * AppConfig.SERVICE_Error is shown and the feedback dialog stays open with its text. The
	 * loading dialog is dismissed on every path.
	 */
	private void Send_message(final String data) {
		dialog = loadingDialog(this, "加载中...");
		dialog.show();
		String url = "http://broker.example/index.php?m=Api&a=addFeedBack";
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						MyLog.logResponse(response);
						if (LoginActivity_zhq.check_response(
								SettingActivity_zhq.this, response)) {
							String msg = new JsonParser().parse(response)
									.getAsJsonObject().get("msg").getAsString();
							showToast(SettingActivity_zhq.this, msg);
							if (modityTextDialog.isShowing()) {
								modityTextDialog.dismiss();
							}
						}

						dialog.dismiss();
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						showToast(SettingActivity_zhq.this,
								AppConfig.SERVICE_Error);
						dialog.dismiss();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("sess_id", shareUtil.GetContent(AppConfig.SessId));
				params.put("content", data);
				return params;
			}
		};
		application.addToRequestQueue(stringRequest, TAG);
	}

	/**
	 * Ends the session on the server and clears the stored one: SessId, UserName and UserPassWord
	 * are set to null and isLogin to "logout". A reply clears them only when check_response
	 * accepts it, while a network error clears them anyway and shows AppConfig.NET_Error. Being
	 * static, it takes the context and application as arguments.
	 */
	public static void Logout(final Context context, BaseApplication application) {
		String Url = "http://broker.example/index.php?m=Api&a=logout";
		Response.Listener<String> listener = new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (LoginActivity_zhq.check_response(context, response)) {
					ShareUtil shareUtil = new ShareUtil(context);
					shareUtil.SetContent(AppConfig.SessId, null);
					shareUtil.SetContent(AppConfig.isLogin, "logout");
					shareUtil.SetContent(AppConfig.UserName, null);
					shareUtil.SetContent(AppConfig.UserPassWord, null);
					showToast(context, "已退出");
				}
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// 网络失败时也在本机退出
				ShareUtil shareUtil = new ShareUtil(context);
				shareUtil.SetContent(AppConfig.SessId, null);
				shareUtil.SetContent(AppConfig.isLogin, "logout");
				shareUtil.SetContent(AppConfig.UserName, null);
				shareUtil.SetContent(AppConfig.UserPassWord, null);
				showToast(context, AppConfig.NET_Error);
			}
		};
		StringRequest request = new StringRequest(Request.Method.POST, Url, listener,
				errorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				ShareUtil shareUtil = new ShareUtil(context);
				// Params are built when the request is sent, before either listener clears SessId,
				// so the current session id still goes out.
				params.put("sess_id", shareUtil.GetContent(AppConfig.SessId));
				return params;
			}
		};
		application.addToRequestQueue(request);
	}

	// 版本更新
	private void update() {
		FinalHttp http = new FinalHttp();
		http.get("http://broker.example/appapi.php/User/Version",
				new AjaxCallBack<Object>() {

					@Override
					public void onStart() {
						super.onStart();

					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						if (!t.toString().equals("")) {
							try {
								download = new JsonParser().parse(t.toString())
										.getAsJsonObject().get("download")
										.getAsString();

							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						Toast.makeText(SettingActivity_zhq.this, "更新失败", Toast.LENGTH_SHORT).show();
					}

				});
	}

	/**
	 * 自定义有CPCheckUpdateCallback的回调，并且检测是否有安装包可以直接安装的回调
	 * 
	 */
	private class MyCPCheckUpdateCallback implements CPCheckUpdateCallback {
		/**
		 * 有安装包可以直接安装：installPackageInfo 不是null 并且installPackageInfo.getInstallPath()不是null
		 * 没有安装包可以直接安装：installPackageInfo 是null或者installPackageInfo
		 * .getInstallPath()是null
		 */
		@Override
		public void onCheckUpdateCallback(AppUpdateInfo info,
				AppUpdateInfoForInstall installPackageInfo) {
			System.out.println("----MyCPCheckUpdateCallback");
			// The installed-package test comes first, so a finished download is offered for
			// install even when info also reports a newer version.
			if (installPackageInfo != null
					&& !TextUtils.isEmpty(installPackageInfo.getInstallPath())) {
				// 存在安装包时执行安装
				showBaiduUpdateDialog("cpUpdateInstall", info,
						installPackageInfo);
			} else if (info != null) {
				// 存在升级版本时执行下载
				showBaiduUpdateDialog("cpUpdateDownload", info,
						installPackageInfo);
			} else {
				Toast.makeText(SettingActivity_zhq.this, "当前已是最新版本！",
						Toast.LENGTH_SHORT).show();
			}
			onDialogEnd();
		}

	};

	public static AppUpdateInfo date_info;
	public static AppUpdateInfoForInstall infoForInstall;

	/**
	 * Replaces updateInfo's app URL with the broker's own version endpoint and keeps both objects
	 * in the static date_info and infoForInstall fields. The Intent sent to BaiduAppUpgradeService
	 * carries only the method name, "cpUpdateInstall" or "cpUpdateDownload".
	 */
	private void showBaiduUpdateDialog(final String method,
			AppUpdateInfo updateInfo, AppUpdateInfoForInstall installPackageInfo) {
		updateInfo.setAppUrl("http://broker.example/appapi.php/User/Kehuversion");
		date_info = updateInfo;
		infoForInstall = installPackageInfo;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("检测到有新版本，建议在wifi环境下载");
		builder.setTitle("是否更新？");
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The service starts only when SystemHelper.hasSdcard() reports a card; otherwise
				// the user is asked to insert one and nothing starts.
				if (SystemHelper.hasSdcard()) {
					Intent intent = new Intent(SettingActivity_zhq.this,
							BaiduAppUpgradeService.class);
					intent.putExtra("method", method);
					startService(intent);
				} else {
					Toast.makeText(SettingActivity_zhq.this, "请先插入SD卡，再更新",
							Toast.LENGTH_SHORT).show();
				}
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
