/*
 * Changes the account's phone number in three server steps, reusing the registration layout.
 * Tapping the code button sends the number to request an SMS code and starts a 180-second
 * countdown that blocks further requests. The first submit tap sends the entered code for
 * checking; once it passes, isCheckMsg flips so the next tap calls fastRegister. fastRegister
 * validates the number locally and posts it with the session id, and on success every activity is
 * finished and login is opened again. isGetMsg, isCheckMsg, second and timer are shared between
 * the click handler, the network callbacks and the countdown.
 */
package com.bradano.broker_cs.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.bradano.broker_cs.bean.Userinfo;
import com.bradano.broker_cs.helper.StringRequest;
import com.bradano.broker_cs.utils.AbStrUtil;
import com.bradano.broker_cs.utils.AbToastUtil;
import com.bradano.broker_cs.utils.AppConfig;
import com.bradano.broker_cs.utils.MyLog;
import com.bradano.broker_cs.utils.ShareUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

//----修改手机号码----
@ContentView(R.layout.activity_fast_register_zhq)
public class ChangePhoneActivity_zhq extends BaseActivtiy {

	@ViewInject(R.id.fast_register_phone_edt)
	private EditText phoneEdt;
	@ViewInject(R.id.fast_register_verification_edt)
	private EditText verifiEdt;
	@ViewInject(R.id.fast_register_agree_jiashi51_protocol)
	private CheckBox agreeProtocol;
	@ViewInject(R.id.fast_register_register)
	private Button commit;
	@ViewInject(R.id.title_center)
	private TextView title;
	@ViewInject(R.id.title_right)
	private TextView phone;
	/**
	 * verifyTextView and GetMsg are both bound to the same view; GetMsg is the one the countdown
	 * and check callbacks update.
	 */
	@ViewInject(R.id.fast_register_get_verification)
	private TextView verifyTextView;
	@ViewInject(R.id.fast_register_get_verification)
	private TextView GetMsg;
	private BaseApplication application;
	private Dialog dialog;
	private String verfication;
	private String phoneNum;
	private ShareUtil shareUtil;
	private String session_id;
	private Userinfo userinfo;
	private String phoneStr;
	private boolean onValidation = false;
	/**
	 * Seconds shown on the code button: each timer tick counts it down, and it is reset to 180
	 * when the countdown ends or the code is accepted.
	 */
	int second = 180;
	private String TAG = "ChangePhone";
	private String MsgStr;
	/**
	 * True while a code request or its countdown is active, so repeated taps send nothing; only
	 * onFinish sets it back to false.
	 */
	private boolean isGetMsg = false;
	private CountDownTimer timer;
	/**
	 * While true, submit taps verify the SMS code; after a successful check it becomes false and
	 * submit taps call fastRegister instead.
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
		ViewUtils.inject(this);
		title.setText("修改手机");		
		application=(BaseApplication) getApplicationContext();
		shareUtil = new ShareUtil(this);
	
	}

	@Override
	public void loadData() {

	}
	@OnClick({R.id.title_left,R.id.fast_register_register,R.id.fast_register_agree_jiashi51_protocol_text,
			 R.id.fast_register_agree_jiashi51_protocol_link,R.id.fast_register_get_verification})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
			//获取验证码
		case R.id.fast_register_get_verification:
			phoneStr = phoneEdt.getText().toString().trim();
			//检查手机号码
			if (TextUtils.isEmpty(phoneStr)) {
				showToast(this, "请输入手机号");
			}else {
					// The flag is set right after the request is queued, before any reply, so a
					// second tap during the request or the countdown is ignored.
					if(!isGetMsg)
					 {
						Get_Msg(phoneStr);
						isGetMsg = true;
					}
			}
			break;
			//点击注册
		case R.id.fast_register_register :
			//验证码未校验时先校验，校验通过后再提交
				if (isCheckMsg) {
					MsgStr = verifiEdt.getText().toString().trim();
					if (TextUtils.isEmpty(MsgStr)) {
						showToast(this, "请输入验证码");
					} else {
						check_msg();				
					}
				}  else {
					fastRegister();
				}
			   break;
		default:
			break;
		}
	}
	/**
	 * Shows the dialog first and dismisses it on every early exit, so each validation failure must
	 * call dismiss. The request sends only sess_id and the phone number, because check_msg has
	 * already validated the code.
	 */
	private void fastRegister() {
		dialog =loadingDialog(ChangePhoneActivity_zhq.this, "请稍后...");
		dialog.show();
		phoneNum = phoneEdt.getText().toString().trim();
		verfication = verifiEdt.getText().toString().trim();
		if (phoneNum.length() == 0) {
			AbToastUtil.showToast(ChangePhoneActivity_zhq.this, "请输入手机号码！");
			dialog.dismiss();
		} else if (!AbStrUtil.isMobileNo(phoneNum)) {
			AbToastUtil.showToast(ChangePhoneActivity_zhq.this, "请输入正确的手机号码！");
			dialog.dismiss();
		}  else if (AbStrUtil.isEmpty(verfication)) {
			AbToastUtil.showToast(ChangePhoneActivity_zhq.this, "请输入短信验证码！");
			dialog.dismiss();
		} else {
			String url = "http://api.example/index.php?m=Api&a=changeMobile";
			StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							dialog.dismiss();
							if (LoginActivity_zhq.check_response(ChangePhoneActivity_zhq.this, response)) {
								String msgString=new JsonParser().parse(response).getAsJsonObject().get("msg").getAsString();
								 showToast(ChangePhoneActivity_zhq.this, msgString);
								//跳转到登录界面
								ActivityManager.getInstance().finishAllActivity();
								Intent intent=new Intent(ChangePhoneActivity_zhq.this,LoginActivity_zhq.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("type", "start");
								startActivity(intent);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dialog.dismiss();
							showToast(ChangePhoneActivity_zhq.this, AppConfig.NET_Error);
						}
					}) {
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					Map<String, String> map = new HashMap<String, String>();
					map.put("sess_id", shareUtil.GetContent(AppConfig.SessId));
					map.put("phone", phoneNum);
				
				    return map;
				}
			};
			application.addToRequestQueue(stringRequest, TAG);
		}
	}
	/**
	 * Posts the session id and the code held in MsgStr. A response that check_response accepts
	 * marks the code as verified, stops the countdown and relabels both buttons. A rejected one
	 * leaves isCheckMsg true, so the next submit checks the code again.
	 */
	private void check_msg() {
		String url="http://api.example/index.php?m=Api&a=checkChangeMobileSMS";
		
		StringRequest stringRequest = new StringRequest( Request.Method.POST,url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						
						MyLog.logResponse(response);
						if (LoginActivity_zhq.check_response(ChangePhoneActivity_zhq.this, response)) {
							String msgString=new JsonParser().parse(response).getAsJsonObject().get("msg").getAsString();
							showToast(ChangePhoneActivity_zhq.this, msgString);
							//验证通过，下次点击直接提交到服务器
							isCheckMsg = false;
							second = 180;
								isGetMsg = true;
								//网络验证成功，改变获取验证码button背景文字
								GetMsg.setText("验证通过");
								GetMsg.setBackgroundColor(Color.rgb(255, 69, 0));
								//将倒计时关闭
								if (timer != null) timer.cancel();
								commit.setText("提交");
						}
					}
				}, new Response.ErrorListener(){
					@Override
					public void onErrorResponse(VolleyError error) {
						showToast(ChangePhoneActivity_zhq.this, AppConfig.NET_Error);
						MyLog.logError(error+""); 
					}
				}){
			@Override
			protected Map<String, String> getParams() {
				Map<String,String> map = new HashMap<String, String>();
				map.put("sess_id", new ShareUtil(ChangePhoneActivity_zhq.this).GetContent(AppConfig.SessId));
				map.put("code", MsgStr);
				
				for (Map.Entry<String, String> entry : map.entrySet()) {
		            System.out.println("key:" + entry.getKey());
		        }
				return map;
			}  
		};
		application.addToRequestQueue(stringRequest, TAG);
		}
	
	//获取验证码
	private void Get_Msg(final String phone) {
	   // Requests an SMS code for the given number, then starts the countdown at once without
	   // waiting for the reply.
	   String Url = "http://api.example/index.php?m=Api&a=changeMobileSMS";
	    StringRequest stringRequest = new StringRequest(Request.Method.POST,Url, 
	    		new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						MyLog.logResponse(response);
						if (LoginActivity_zhq.check_response(ChangePhoneActivity_zhq.this, response)) {
							//信息提示
							String msgString=new JsonParser().parse(response).getAsJsonObject().get("msg").getAsString();
							showToast(ChangePhoneActivity_zhq.this, msgString);
						}
					}
	    	
				},new Response.ErrorListener() {
					// On a network error the countdown is cancelled and onFinish is called by
					// hand, resetting second to 180 and isGetMsg to false so the user can request
					// a code again right away. This callback runs after Get_Msg returns, so timer
					// is already assigned.
					@Override
					public void onErrorResponse(VolleyError error) {
						showToast(ChangePhoneActivity_zhq.this, AppConfig.NET_Error);
						MyLog.logError(error + "");
						timer.cancel();
						timer.onFinish();
					}
				}){
	    	@Override
			protected Map<String, String> getParams() {
				Map<String, String > map = new HashMap<String, String>();
				map.put("sess_id", new ShareUtil(ChangePhoneActivity_zhq.this).GetContent(AppConfig.SessId));
				map.put("phone", phone);
				for (Map.Entry<String, String> entry : map.entrySet()) {
		            System.out.println("key:" + entry.getKey());
		        }
				return map;
			}
	    };
	    application.addToRequestQueue(stringRequest,TAG );
		 //验证码时效
		timer = new CountDownTimer(180000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				second--;
				GetMsg.setText(second + "秒后重新获取");
				GetMsg.setBackgroundColor(Color.rgb(76, 88, 115));
			}

			@Override
			public void onFinish() {
				second = 180;
				isGetMsg =false;
				GetMsg.setText("重新获取");
				GetMsg.setBackgroundColor(Color.rgb(255, 69, 0));
			}
		}.start();
	   }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the countdown stops its ticks from updating the button after the screen is
		// gone.
		if (timer != null) timer.cancel();
	}


}
