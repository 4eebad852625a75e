/*
 * Signs the user in. login validates the account and password, then posts them with the device
 * registration id. When check_response accepts the reply, it stores the session id, user name and
 * login flag, and stores the password only when the remember box is ticked. It then either starts
 * MainActivity, when the screen was launched with type "start", or returns the parsed Userinfo to
 * its caller with result REQUEST_LOGIN. Other screens use the static check_response helpers as
 * their shared test on server replies, where a positive err means failure.
 */
package com.bradano.broker_cs.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bradano.broker_cs.R;
import com.bradano.broker_cs.base.BaseActivtiy;
import com.bradano.broker_cs.base.BaseApplication;
import com.bradano.broker_cs.bean.Userinfo;
import com.bradano.broker_cs.helper.StringRequest;
import com.bradano.broker_cs.utils.AbStrUtil;
import com.bradano.broker_cs.utils.AppConfig;
import com.bradano.broker_cs.utils.MyLog;
import com.bradano.broker_cs.utils.ShareUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity_zhq extends BaseActivtiy {
	@ViewInject(R.id.login_account_edt)
	EditText accountEdt;
	@ViewInject(R.id.login_password_edt)
	EditText psdEdt;

	private ShareUtil shareUtil;
	private BaseApplication application;
	private Dialog dialog;

	@ViewInject(R.id.title_left)
	private LinearLayout title_left;

	private String TAG = "LoginActivity_zhq";

	@ViewInject(R.id.title_center)
	TextView title;
	@ViewInject(R.id.login_rember_cb)
	private CheckBox login_rember_cb;
	private String UserName;
	private String UserPassWord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		loadData();
	}

	@Override
	public void init() {
		setContentView(R.layout.activity_login_zhq);
		ViewUtils.inject(this);
		title.setText("登录");
		title_left.setVisibility(View.VISIBLE);
		application = (BaseApplication) getApplicationContext();
		shareUtil = new ShareUtil(this);
		// Prefills both fields from stored values, so a remembered login only needs the button
		// press; a null value leaves the field empty.
		if (null != shareUtil.GetContent(AppConfig.UserPassWord)) {
			UserPassWord = shareUtil.GetContent(AppConfig.UserPassWord);
			psdEdt.setText(UserPassWord);
		}
		if (null != shareUtil.GetContent(AppConfig.UserName)) {
			UserName = shareUtil.GetContent(AppConfig.UserName);
			accountEdt.setText(UserName);
		}
	}

	@Override
	public void loadData() {

	}

	@OnClick({ R.id.login_login, R.id.login_fast_register,
			R.id.login_forget_password, R.id.title_left })
	public void click(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.login_login:
			login();
			break;
		case R.id.login_fast_register:
			intent = new Intent(LoginActivity_zhq.this,
					PhoneRegisterActivity_zhq.class);
			// Started for a result so that a completed registration can be passed on through
			// onActivityResult.
			startActivityForResult(intent, AppConfig.REQUEST_LOGIN);
			break;
		case R.id.login_forget_password:
			intent = new Intent(LoginActivity_zhq.this,
					ResetPasswordActivity_zhq.class);
			startActivity(intent);
			break;
		case R.id.title_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Checks the result code, not the request code. When the registration screen reports
		// REQUEST_REGISTER, its data is handed back to this screen's caller under REQUEST_LOGIN
		// and this screen closes too.
		if (resultCode == AppConfig.REQUEST_REGISTER) {
			setResult(AppConfig.REQUEST_LOGIN, data);
			finish();
		}
	}

	/**
	 * login sets these before the request is queued. getParams reads them again when Volley builds
	 * the body, and the success callback uses account to store the user name.
	 */
	private String account;
	private String psd;

	private void login() {
		// The dialog is shown before validation, so each early-exit branch has to dismiss it.
		dialog = loadingDialog(LoginActivity_zhq.this, "请稍后...");
		dialog.show();
		account = accountEdt.getText().toString().trim();
		psd = psdEdt.getText().toString().trim();

		if (AbStrUtil.isEmpty(account)) {
			showToast(LoginActivity_zhq.this, "请输入账户名！");
			dialog.dismiss();
		} else if (AbStrUtil.isEmpty(psd)) {
			showToast(LoginActivity_zhq.this, "请输入密码！");
			dialog.dismiss();
		} else {
			
			String url = "http://api.example/index.php?m=Api&a=memberLogin";
			MyLog.logUrl("登录："+url);
			StringRequest stringRequest = new StringRequest(
					Request.Method.POST, url, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							MyLog.logResponse("登录："+response);
							if (check_response(LoginActivity_zhq.this, response)) {
								String sess_id = new JsonParser().parse(response).getAsJsonObject().get("sess_id").getAsString();
								shareUtil.SetContent(AppConfig.SessId, sess_id);
								shareUtil.SetContent(AppConfig.UserName, account);
								shareUtil.SetContent( AppConfig.isLogin, "login");
								// An unticked box removes any previously stored password, so it is
								// not kept for the next prefill.
								if (login_rember_cb.isChecked()) {
									shareUtil.SetContent(AppConfig.IsRember,"Is");
									shareUtil.SetContent(AppConfig.UserPassWord, psd);
									MyLog.logJson(shareUtil.GetContent(AppConfig.IsRember));
								} else {
									shareUtil.SetContent(AppConfig.IsRember,"No");
									shareUtil.RemoveContent(AppConfig.UserPassWord);
								}
								shareUtil.SetContent(AppConfig.isLogin, "login");
								// On success msg holds the user object, which is converted to
								// Userinfo so it can be returned to the caller.
								Userinfo userinfo = new Gson().fromJson(new JsonParser().parse(response).getAsJsonObject().get("msg").toString(),Userinfo.class);
								// ChangePsdActivity starts this screen with type "start" after
								// finishing every activity, so there is no caller to receive a
								// result and MainActivity is opened instead.
								if (getIntent().getStringExtra("type") != null	&& getIntent().getStringExtra("type").equals("start")) {
									Intent intent = new Intent(LoginActivity_zhq.this,MainActivity.class);
									startActivity(intent);
									finish();
								} else {
								Intent intent = new Intent();
								intent.putExtra("userinfo", userinfo);
								setResult(AppConfig.REQUEST_LOGIN, intent);
								finish();
								}
							}
							dialog.dismiss();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
							showToast(LoginActivity_zhq.this, AppConfig.NET_Error);
							MyLog.logError(""+volleyError);
							dialog.dismiss();
						}
					}) {
				@Override
				protected Map<String, String> getParams()  {
					Map<String, String> map = new HashMap<String, String>();
					map.put("login_name", account);
					map.put("login_pass", psd);
					// driveID carries BaseApplication.RegistrationID as it stands when the body is
					// built.
					map.put("driveID", BaseApplication.RegistrationID);
					return map;
				}

			};
			application.addToRequestQueue(stringRequest, TAG);
		}
	}

	/**
	 * Returns false for a null or empty reply, without a toast. For a JSON object, a missing err
	 * or an err of zero or less means success: {"err":0} gives true, while err 1 shows msg as a
	 * toast and gives false, so msg must then be a string. A body that is not a JSON object makes
	 * Gson throw instead of returning.
	 */
	public static boolean check_response(Context context, String result) {
		if ((result != null) && (result.length() > 0)) {
			JsonObject jsonObject = new JsonParser().parse(result)
					.getAsJsonObject();
			if ((jsonObject == null) || (jsonObject.get("err") == null)
					|| (jsonObject.get("err").getAsInt() <= 0)) {

				return true;
			} else {
				showToast(context,new JsonParser().parse(result).getAsJsonObject().get("msg").getAsString());
				return false;
			}
		}
		return false;
	}

	/**
	 * Uses the same success test as check_response but shows nothing and has no null or empty
	 * check, so the reply must be a JSON object.
	 */
	public static boolean check_response_Notoast(Context context, String result) {
		JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();
		if ((jsonObject == null) || (jsonObject.get("err") == null) || (jsonObject.get("err").getAsInt() <= 0)) {
			return true;
		} else {
			return false;
		}
	}

}
