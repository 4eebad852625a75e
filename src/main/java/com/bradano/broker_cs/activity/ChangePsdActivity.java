/*
 * Lets a signed-in user change their password. verfity reads the three fields and rejects empty or
 * unchanged input with a toast; otherwise it posts the old, new and confirmation values together
 * with the stored session id. LoginActivity_zhq.check_response decides whether the reply counts as
 * success. On success the stored session, user name and password are cleared, every open activity
 * is finished and the login screen is started with type "start", so a fresh login leads on to
 * MainActivity. The loading dialog is shown before the request and dismissed in both the success
 * and the error callback.
 */
package com.bradano.broker_cs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonParser;
import com.bradano.broker_cs.R;
import com.bradano.broker_cs.base.ActivityManager;
import com.bradano.broker_cs.base.BaseActivtiy;
import com.bradano.broker_cs.base.BaseApplication;
import com.bradano.broker_cs.helper.StringRequest;
import com.bradano.broker_cs.utils.AbToastUtil;
import com.bradano.broker_cs.utils.AppConfig;
import com.bradano.broker_cs.utils.MyLog;
import com.bradano.broker_cs.utils.ShareUtil;
import com.bradano.broker_cs.widget.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

public class ChangePsdActivity extends BaseActivtiy {
	BaseApplication application;
	private String TAG = "ChangePsdActivity";
	@ViewInject(R.id.reset_password_now_edt)
	EditText nowPsdEdt;
	@ViewInject(R.id.reset_password_new_edt)
	EditText newPsdEdt;
	@ViewInject(R.id.reset_password_ensure_edt)
	EditText ensurePsdEdt;
	@ViewInject(R.id.reset_password_save1)
	Button save;
	String newpwd, newpwd2, pwd;
	@ViewInject(R.id.title_center)
	private TextView titleText;
	@ViewInject(R.id.title_left)
	private LinearLayout back;
	@ViewInject(R.id.title_right)
	private TextView titleSetting;
	/**
	 * Holds the stored session id that getParams reads when the request body is built.
	 */
	private ShareUtil shareUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	/**
	 * setContentView must run before ViewUtils.inject, because injection looks up the annotated
	 * views in the inflated layout; titleText and titleSetting are null until then.
	 */
	private void initView() {
		setContentView(R.layout.activity_my_changepassword);
		ViewUtils.inject(this);
		application = (BaseApplication) getApplicationContext();
		shareUtil = new ShareUtil(this);
		titleText.setText("修改密码");
		titleSetting.setVisibility(View.GONE);
	}

	@Override
	public void init() {
	}

	@Override
	public void loadData() {
	}

	@OnClick({ R.id.reset_password_save1, R.id.title_left })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reset_password_save1:
			verfity();
			break;
		case R.id.title_left:
			finish();
			break;
		}
	}

	/**
	 * Checks run in order and stop at the first failure, so an empty current password is reported
	 * even when the other fields are also empty. Values are trimmed, so input of only spaces
	 * counts as empty.
	 */
	private void verfity() {
		pwd = nowPsdEdt.getText().toString().trim();
		newpwd = newPsdEdt.getText().toString().trim();
		newpwd2 = ensurePsdEdt.getText().toString().trim();
		if (pwd.length() == 0) {
			AbToastUtil.showToast(this, "请输入密码！");
		} else if (newpwd.length() == 0) {
			AbToastUtil.showToast(this, "请输入新密码！");
		} else if (newpwd2.length() == 0) {
			AbToastUtil.showToast(this, "请输入确认密码！");
		} else if (pwd.equals(newpwd)) {
			AbToastUtil.showToast(this, "新旧密码相同！");
		} else {
			loading_dialog = new LoadingDialog(this);
			loading_dialog.setText("修改中...");
			loading_dialog.show();
			String Url = "http://api.example/index.php?m=Api&a=updatePwd";
			StringRequest stringRequest = new StringRequest(Request.Method.POST, Url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							MyLog.logResponse("修改密码："+response);
							// A reply whose err is absent or not above zero counts as success.
							// Otherwise check_response has already shown the server's msg as a
							// toast, and only the dialog is dismissed.
							if (LoginActivity_zhq.check_response(
									ChangePsdActivity.this, response)) {
								String msg = new JsonParser().parse(response)
										.getAsJsonObject().get("msg")
										.getAsString();
								// Clears the stored session id, user name and password and marks
								// the state as logged out, so the old credentials are no longer
								// held after the change.
								ShareUtil shareUtil = new ShareUtil(ChangePsdActivity.this);
								shareUtil.SetContent(AppConfig.SessId, null);
								shareUtil.SetContent(AppConfig.isLogin, "logout");
								shareUtil.SetContent(AppConfig.UserName, null);
								shareUtil.SetContent(AppConfig.UserPassWord, null);
								showToast(ChangePsdActivity.this, msg);
								// Closes the whole back stack first. The type "start" extra makes
								// LoginActivity_zhq open MainActivity after a successful login
								// instead of returning a result to a caller that no longer exists.
								ActivityManager.getInstance().finishAllActivity();
								Intent intent = new Intent(ChangePsdActivity.this,
										LoginActivity_zhq.class);
								intent.putExtra("type", "start");
								startActivity(intent);
							}
							loading_dialog.dismiss();
						}

					}, new com.android.volley.Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							MyLog.logResponse("修改密码："+error);
							showToast(ChangePsdActivity.this, AppConfig.NET_Error);
							loading_dialog.dismiss();
						}
					}) {
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					// Volley calls this when it builds the body, so it reads the pwd, newpwd and
					// newpwd2 fields as the latest verfity call left them.
					Map<String, String> map = new HashMap<String, String>();
					map.put("sess_id", shareUtil.GetContent(AppConfig.SessId));
					map.put("old_pwd", pwd);
					map.put("new_pwd", newpwd);
					map.put("cfm_pwd", newpwd2);
					return map;
				}
			};
			application.addToRequestQueue(stringRequest, TAG);

		}
	}
}
