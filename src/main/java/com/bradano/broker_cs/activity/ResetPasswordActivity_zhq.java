/*
 * Drives a two-step password reset: the user asks for an SMS code for a phone number, the confirm
 * button first sends that code to check_msg, and once the server accepts it the same button sends
 * the new password through register(). Every request carries the session id that init asks
 * PhoneRegisterActivity_zhq.get_sessId for, read back through ShareUtil under
 * AppConfig.RegisterSessId. Requests go through the application's shared Volley queue tagged with
 * TAG. Their callbacks flip isGetMsg and isCheckMsg, which decide what the next click does. A
 * CountDownTimer started in Get_Msg throttles repeat code requests and is cancelled when the
 * activity is destroyed.
 */
package com.bradano.broker_cs.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bradano.broker_cs.R;
import com.bradano.broker_cs.base.BaseActivtiy;
import com.bradano.broker_cs.base.BaseApplication;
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

/**
  *描述：重置密码
  */
public class ResetPasswordActivity_zhq extends BaseActivtiy {

	@ViewInject(R.id.title_center)
	TextView title;
	@ViewInject(R.id.reset_password_phone_edt)
	EditText phoneEdt;
	@ViewInject(R.id.reset_password_verification_edt)
	EditText verifiEdt;
	@ViewInject(R.id.reset_password_password_edt)
	EditText psdEdt;
	@ViewInject(R.id.reset_password_ensure)
	private Button commit;

	/**
	 * Countdown created by Get_Msg; cancelled when the code is verified, when the code request
	 * fails, and in onDestroy so its ticks stop updating views of a finished activity.
	 */
	private CountDownTimer timer;

	@ViewInject(R.id.reset_password_get_verification_again)
	TextView verifyTextView;

	@ViewInject(R.id.reset_get_verification_layout)
	private LinearLayout reset_get_verification_layout;
	@ViewInject(R.id.reset_password_phone_tip)
	TextView phoneTip;// 验证码提示语

	private Dialog dialog;
	/**
	 * Seconds left on the resend label; Get_Msg resets it to 180 so it matches the 180000 ms
	 * timer, and each one-second tick takes one off.
	 */
	private int second = 60;

	private ShareUtil shareUtil;
	private String phoneNum;
	private String psd;

	private BaseApplication application;
	private String anony;

	private String TAG = "ResetPassword";

	private String verification;

	/**
	 * Code read in click just before check_msg runs, then sent by its getParams.
	 */
	private String MsgStr;

	/**
	 * True while a code request is counting down, which blocks further requests; onFinish clears
	 * it, but after a successful check it stays true because cancel() does not run onFinish, so no
	 * new code can be requested.
	 */
	private boolean isGetMsg = false;

	/**
	 * Chooses what the confirm button does: true means the typed code must still be checked by
	 * check_msg, false (set after a successful check) means register() submits the password.
	 */
	private boolean isCheckMsg = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		loadData();
	}

	@Override
	public void init() {
		setContentView(R.layout.activity_reset_password_zhq);
		ViewUtils.inject(this);

		title.setText("重置密码");
		application = (BaseApplication) getApplicationContext();
		shareUtil = new ShareUtil(this);
		// Stays hidden until the first valid code request makes the countdown row visible.
		reset_get_verification_layout.setVisibility(View.GONE);

		// 获取全局sessId
		PhoneRegisterActivity_zhq.get_sessId(ResetPasswordActivity_zhq.this);
	}

	@Override
	public void loadData() {

	}

	private boolean onValidation = false;

	@OnClick({ R.id.title_left, R.id.reset_password_get_verification_again,
			R.id.reset_password_get_verification, R.id.reset_password_ensure })
	public void click(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		// 获取验证码
		case R.id.reset_password_get_verification:
			String phone = phoneEdt.getText().toString().trim();// 获取输入的手机号
			if (TextUtils.isEmpty(phone)) {
				showToast(this, "请输入手机号");

			} else if (!AbStrUtil.isMobileNo(phone)) {
				showToast(this, "手机号格式有误");

			} else {
				// A tap while isGetMsg is true is ignored without a toast, so only one code
				// request runs per countdown.
				if (!isGetMsg) {// 没有获取短信时，发送请求
					reset_get_verification_layout.setVisibility(View.VISIBLE);
					Get_Msg(phone);
					isGetMsg = true;
				}
			}

			break;
		// 提交
		case R.id.reset_password_ensure:
			if (isCheckMsg) {// 验证短信正确性
				MsgStr = verifiEdt.getText().toString().trim();
				if (TextUtils.isEmpty(MsgStr)) {
					showToast(this, "请输入验证码");
				} else {
					check_msg();
				}
			} else {
				register();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * 
	 * *检查短信正确性
	 */
	private void check_msg() {

		String url = "http://broker.example/index.php?m=Api&a=checkChangePwdSMS";

		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						MyLog.logResponse(response);

						// Only a reply accepted by LoginActivity_zhq.check_response is parsed; its
						// "msg" is shown and the flags move the screen to the password step while
						// the resend countdown is stopped.
						if (LoginActivity_zhq.check_response(
								ResetPasswordActivity_zhq.this, response)) {
							JsonObject jo = new JsonParser().parse(response)
									.getAsJsonObject();
							String msg = jo.get("msg").getAsString();
							showToast(ResetPasswordActivity_zhq.this, msg);
							isCheckMsg = false;
							second = 180;
							isGetMsg = true;
							verifyTextView.setText("验证通过");
							if (timer != null) timer.cancel();
							commit.setText("确认");
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						showToast(ResetPasswordActivity_zhq.this,
								AppConfig.NET_Error);
						MyLog.logError("" + error);
					}
				}) {

			@Override
			protected Map<String, String> getParams() {

				Map<String, String> map = new HashMap<String, String>();
				// Builds a fresh ShareUtil rather than using the field, reading the session id
				// stored under AppConfig.RegisterSessId.
				map.put("sess_id",
						new ShareUtil(ResetPasswordActivity_zhq.this)
								.GetContent(AppConfig.RegisterSessId));
				map.put("code", MsgStr);
				for (Map.Entry<String, String> entry : map.entrySet()) {
					// 会话号和验证码不写入日志
					boolean secret = "sess_id".equals(entry.getKey())
							|| "code".equals(entry.getKey());
					System.out.println("参数:" + entry.getKey() + "  值:"
							+ (secret ? "***" : entry.getValue()));
				}
				return map;
			}
		};

		application.addToRequestQueue(stringRequest, TAG);
	}

	/**
	 * 提交新密码
	 */
	private void register() {

		phoneNum = phoneEdt.getText().toString().trim();
		verification = verifiEdt.getText().toString().trim();
		psd = psdEdt.getText().toString().trim();

		// Checks run in order and stop at the first failure, so only one toast appears; a password
		// must pass AbStrUtil.strLength of at least 4 and a char length of at most 20, so a
		// 21-character password is rejected.
		if (AbStrUtil.isEmpty(phoneNum)) {
			showToast(this, "请输入手机号码！");
		} else if (!AbStrUtil.isMobileNo(phoneNum)) {
			showToast(this, "请输入正确的手机号码！");
		} else if (AbStrUtil.isEmpty(verification)) {
			showToast(this, "请输入验证码！");
		}

		else if (AbStrUtil.strLength(psd) < 4 || psd.length() > 20) {
			showToast(this, "请注意：密码长度需为4-20位！");
		}

		else {

			// Both callbacks below dismiss this dialog, so it never stays up after the request
			// ends.
			dialog = loadingDialog(this, "加载中...");
			dialog.show();
			String url = "http://broker.example/index.php?m=Api&a=changePwd_member";
			StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							MyLog.logResponse(response);

							if (LoginActivity_zhq.check_response(
									ResetPasswordActivity_zhq.this, response)) {
								JsonObject jo = new JsonParser()
										.parse(response).getAsJsonObject();
								String msg = jo.get("msg").getAsString();
								showToast(ResetPasswordActivity_zhq.this, msg);
								// finish() only schedules teardown, so the dismiss below still
								// runs in this callback.
								finish();
							}

							dialog.dismiss();

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							showToast(ResetPasswordActivity_zhq.this,
									AppConfig.NET_Error);
							dialog.dismiss();
						}
					}) {

				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {

					Map<String, String> map = new HashMap<String, String>();
					// Only the session id and new password are sent; the phone number and code
					// read above are checked locally and not posted.
					map.put("sess_id",
							shareUtil.GetContent(AppConfig.RegisterSessId));
					map.put("pwd", psd);
					return map;
				}
			};

			application.addToRequestQueue(stringRequest, TAG);

		}

	}

	/**
	 * 
	 * *获取验证码
	 */
	private void Get_Msg(final String phone) {

		String Url = "http://broker.example/index.php?m=Api&a=changePwdSMS_manager";

		StringRequest stringRequest = new StringRequest(Request.Method.POST, Url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						MyLog.logResponse(response);

						if (LoginActivity_zhq.check_response(
								ResetPasswordActivity_zhq.this, response)) {
							JsonObject jo = new JsonParser().parse(response)
									.getAsJsonObject();
							String msg = jo.get("msg").getAsString();
							showToast(ResetPasswordActivity_zhq.this, msg);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						showToast(ResetPasswordActivity_zhq.this,
								AppConfig.NET_Error);
						MyLog.logError("" + error);
						// Calling onFinish by hand after cancel resets second, isGetMsg and the
						// label, so a failed request frees the button at once instead of waiting
						// out the countdown.
						timer.cancel();
						timer.onFinish();
					}
				}) {

			@Override
			protected Map<String, String> getParams() {

				Map<String, String> map = new HashMap<String, String>();
				map.put("sess_id",
						new ShareUtil(ResetPasswordActivity_zhq.this)
								.GetContent(AppConfig.RegisterSessId));
				map.put("phone", phone);
				for (Map.Entry<String, String> entry : map.entrySet()) {
					// 会话号不写入日志
					System.out.println("key:" + entry.getKey() + "  value:"
							+ ("sess_id".equals(entry.getKey()) ? "***" : entry.getValue()));
				}
				return map;
			}
		};
		application.addToRequestQueue(stringRequest, TAG);

		// 倒计时秒数与计时器时长一致
		second = 180;
		// Runs 180000 ms with 1000 ms ticks; each tick lowers second and shows it, and also writes
		// the phone number into phoneTip.
		timer = new CountDownTimer(180000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				second = second - 1;
				verifyTextView.setText(second + "秒后重新获取");
				phoneTip.setText(phone);
			}

			@Override
			public void onFinish() {
				second = 180;
				isGetMsg = false;
				verifyTextView.setText("重新获取");

			}
		}.start();

	}

	/**
	 * 校验手机号并开始重新获取倒计时
	 */
	private void getSMS() {

		phoneNum = phoneEdt.getText().toString().trim();

		if (phoneNum.length() == 0) {
			showToast(this, "请输入手机号码！");
		} else if (AbStrUtil.isMobileNo(phoneNum) == false) {
			showToast(this, "请输入正确的手机号码！");
		} else {

			if (!onValidation) {
				onValidation = true;
				verifyTextView.setVisibility(View.VISIBLE);

				timer = new CountDownTimer(second * 1000, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						second = second - 1;
						verifyTextView.setText("重新获取(" + second + "s)");
					}

					@Override
					public void onFinish() {
						second = 60;
						onValidation = false;
						verifyTextView.setVisibility(View.GONE);
					}
				}.start();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so no tick or finish callback touches views after destruction.
		if (timer != null) timer.cancel();
	}

}
