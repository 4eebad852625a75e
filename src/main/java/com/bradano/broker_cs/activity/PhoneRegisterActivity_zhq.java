/*
 * Runs a phone-number sign-up screen in two stages. First the user requests an SMS code and
 * submits it for checking. Only after the server accepts the code does the confirm button send the
 * registration itself. On creation a session id is fetched and stored through ShareUtil, and the
 * SMS request and the code check read it back when they are sent. The flags isGetMsg and
 * isCheckMsg, together with one shared CountDownTimer, decide what the two buttons do. All
 * requests go through the application's request queue under TAG.
 */
package com.bradano.broker_cs.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.bradano.broker_cs.R;
import com.bradano.broker_cs.base.BaseActivtiy;
import com.bradano.broker_cs.base.BaseApplication;
import com.bradano.broker_cs.bean.RequestBean;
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

public class PhoneRegisterActivity_zhq extends BaseActivtiy {

	@ViewInject(R.id.title_center)
	TextView title;
	/**
	 * Used as the queue tag for every request this screen sends from its instance methods.
	 */
	private String TAG = "PhoneRegister";
    
	private BaseApplication application;
	@ViewInject(R.id.phone_register_phone_edt)
	EditText phoneEdt;
	@ViewInject(R.id.phone_register_verification_edt)
	EditText verifiEdt;    
	@ViewInject(R.id.phone_register_password_edt)
	EditText psdEdt;
	@ViewInject(R.id.phone_register_anonymous_edt)
	EditText anonyEdt;
	@ViewInject(R.id.phone_register_ensure)
	private Button commit;
	private String phoneNum, verification, psd, anony;
	@ViewInject(R.id.phone_register_get_verification_again)
	TextView verifyTextView;
	@ViewInject(R.id.phone_register_get_verification_layout)
	private LinearLayout phone_register_get_verification_layout;
	@ViewInject(R.id.phone_register_city)
	private TextView phone_register_city;
	@ViewInject(R.id.phone_register_phone_tip)
	TextView phoneTip;
	/**
	 * One timer field is shared by Get_Msg, check_msg, getSMS and onDestroy, so starting a new
	 * countdown replaces the reference to the old one.
	 */
	private CountDownTimer timer;
	private boolean onValidation; // 是否正在等待验证
	private Dialog dialog;
	/**
	 * While true, taps on the get-code button are ignored; it is also set after a successful code
	 * check so no further code can be requested.
	 */
	private boolean isGetMsg=false;//是否正在获取短信
	/**
	 * True means the confirm button checks the SMS code; check_msg flips it to false so the next
	 * tap calls register instead.
	 */
	private boolean isCheckMsg=true;//是否需要先校验短信验证码
	private String MsgStr;
	private String area_id;

	/**
	 * Counts down once per timer tick and is shown in the label; for example, three ticks after a
	 * request the label shows 177.
	 */
	int second=180;
	private ShareUtil shareUtil;
   
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		loadData();
		// Runs after init, so the session id request is queued once the views and application
		// reference exist.
		get_sessId(PhoneRegisterActivity_zhq.this);
	}

	@Override
	public void init() {
		setContentView(R.layout.activity_phone_register_zhq);
		ViewUtils.inject(this);
		title.setText("手机注册");
		// Hidden until the first code is requested, when the countdown label becomes visible.
		phone_register_get_verification_layout.setVisibility(View.GONE);
		shareUtil=new ShareUtil(this);
		application = (BaseApplication) getApplicationContext();
	}
	@Override
	public void loadData() {

	}
	
	/**
	 * 获取注册用sess_id
	 */
 public static void get_sessId(final Context context){
	 String Url="http://api.example/index.php?m=Api&a=getSessId";
	 MyLog.logResponse("获取Sess_id URL:"+Url);
	 StringRequest request =new StringRequest(Url, new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			MyLog.logResponse("获取Sess_id:"+response);
		    RequestBean requestBean=new Gson().fromJson(response, RequestBean.class);
		    // The session id is stored only when err is 0; otherwise any previously stored id
		    // stays in place.
		    if(requestBean.getErr()==0){
		    	//请求成功
		    	ShareUtil shareUtil=new ShareUtil(context);
		    	shareUtil.SetContent(AppConfig.RegisterSessId, requestBean.getSess_id());
		    }
		}
	}, new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// A network failure only shows a toast, and nothing is stored.
			showToast(context, AppConfig.NET_Error);
		}
	});
	 ((BaseApplication)context.getApplicationContext()).addToRequestQueue(request, "");
 }

	@OnClick({ R.id.title_left, R.id.phone_register_get_verification_again,R.id.phone_register_get_verification,R.id.phone_register_ensure,R.id.phone_register_city})
	public void click(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.phone_register_city://选择城市
			Intent intent=new Intent(this,AdressActivity.class);
			intent.putExtra("type", "register");
			startActivityForResult(intent, AppConfig.REQUEST_ChoseCity);
			break;
		case R.id.phone_register_get_verification://获取验证码
			String phone=phoneEdt.getText().toString().trim();
			if(TextUtils.isEmpty(phone)){
				showToast(this, "请输入手机号");
			}else if(!AbStrUtil.isMobileNo(phone)){//手机号验证
				showToast(this, "手机号格式有误");
			}else{
				// Guards against repeated taps during a countdown. The flag is set after Get_Msg
				// has queued the request and started the timer.
				if(!isGetMsg){
					phone_register_get_verification_layout.setVisibility(View.VISIBLE);
					Get_Msg(phone);
					isGetMsg=true;//正在获取短信
				}
			}
			break;
		case R.id.phone_register_ensure://确定
			// The same button has two modes: it checks the code until the server accepts it, then
			// it registers.
			if(isCheckMsg){
				MsgStr = verifiEdt.getText().toString().trim();
				if(TextUtils.isEmpty(MsgStr)){
					showToast(this, "请输入验证码");
				}else{
					check_msg();
				}
			}else{
				register();
			}
		break;

		default:
			break;
		}

	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The returned city name is shown and area_id is kept, because register refuses to submit
		// without an area_id.
		if(resultCode==AppConfig.REQUEST_ChoseCity){
			phone_register_city.setText(data.getStringExtra("name"));
			area_id=data.getStringExtra("area_id");
		}
	}
	
	
	

	private void check_msg() {
		String url="http://api.example/index.php?m=Api&a=checkMemberSmsCode";
		StringRequest stringRequest =new StringRequest(StringRequest.Method.POST, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				MyLog.logResponse(response);
				// Only when check_response accepts the reply is the server's msg shown and the
				// screen switched to registration mode. The timer is cancelled without calling
				// onFinish, so the label keeps its passed text and isGetMsg stays true.
				if(LoginActivity_zhq.check_response(PhoneRegisterActivity_zhq.this, response)){
					String msg=new JsonParser().parse(response).getAsJsonObject().get("msg").getAsString();
					showToast(PhoneRegisterActivity_zhq.this, msg);
					isCheckMsg=false;
					second=180;
					isGetMsg=true;
					verifyTextView.setText("验证通过");
					if (timer != null) timer.cancel();
					commit.setText("注册");
				}
			}

	    },new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				showToast(PhoneRegisterActivity_zhq.this, AppConfig.NET_Error);
				MyLog.logError(""+arg0);

			}
		}){
		
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				// sess_id is read from storage when the request is built. MsgStr was set in click
				// just before check_msg was called.
				map.put("sess_id", new ShareUtil(PhoneRegisterActivity_zhq.this).GetContent(AppConfig.RegisterSessId));
				map.put("code", MsgStr);
				for (Map.Entry<String, String> entry : map.entrySet()) {
					System.out.println("参数:"+entry.getKey()+"  值:"+entry.getValue());
				}
				return map;
			}
	};
	application.addToRequestQueue(stringRequest, TAG);
	}

	/**
	 * 获取短信验证码
	 */
	private void Get_Msg(final String phone) {
		String Url="http://api.example/index.php?m=Api&a=getMemberRegisterSms";
		StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, Url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						MyLog.logResponse(response);
						if(LoginActivity_zhq.check_response(PhoneRegisterActivity_zhq.this, response)){
							String msg=new JsonParser().parse(response).getAsJsonObject().get("msg").getAsString();
							showToast(PhoneRegisterActivity_zhq.this, msg);
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						showToast(PhoneRegisterActivity_zhq.this, AppConfig.NET_Error);
						MyLog.logError(""+arg0);
						// Cancelling and then calling onFinish directly resets second and
						// isGetMsg, so the user can request a new code at once after a network
						// error.
						timer.cancel();
						timer.onFinish();
					}
				}) {
			
			
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("sess_id", new ShareUtil(PhoneRegisterActivity_zhq.this).GetContent(AppConfig.RegisterSessId));
				map.put("phone", phone);
				for (Map.Entry<String, String> entry : map.entrySet()) {
					System.out.println("key:"+entry.getKey()+"  value:"+entry.getValue());
				}
				return map;
			}
		};
		application.addToRequestQueue(stringRequest, TAG);
		// The countdown starts as soon as the request is queued and does not wait for the reply:
		// 180 seconds with a tick every second. Each tick decrements second first, so the first
		// label reads 179.
		timer = new CountDownTimer(180 * 1000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				second--;
				verifyTextView.setText(second + "秒后重新获取");
				phoneTip.setText(phone);
			}

			@Override
			public void onFinish() {
				second = 180;
				isGetMsg=false;
				verifyTextView.setText("重新获取");
			}
		}.start();
	}

	// 注册
	private void register() {
		// All fields are read again here. Validation runs in a fixed order: phone, code, password
		// length, nickname, then city.
		phoneNum = phoneEdt.getText().toString().trim();
		verification = verifiEdt.getText().toString().trim();
		psd = psdEdt.getText().toString().trim();
		anony = anonyEdt.getText().toString().trim();

		if (AbStrUtil.isEmpty(phoneNum)) {
			showToast(this, "请输入手机号码！");
		} else if (!AbStrUtil.isMobileNo(phoneNum)) {
			showToast(this, "请输入正确的手机号码！");
		} else if (AbStrUtil.isEmpty(verification)) {
			showToast(this, "请输入验证码！");
		} else if (!(AbStrUtil.strLength(psd) < 4 || psd.length() > 20)) { // 可以注册
			if (AbStrUtil.isEmpty(anony)) {
				showToast(this, "请输入昵称！");
			} else if (anony.length() > 8) {
				showToast(this, "用户昵称不能超过8个字符");
			} else if (TextUtils.isEmpty(area_id)){
				showToast(this, "选择城市");
		   }else {
			
				String url = "http://api.example/index.php?m=Api&a=memberRegister";
				     MyLog.logUrl(url);
			     // The loading dialog is shown before queueing, and both callbacks dismiss it.
			     dialog = loadingDialog(PhoneRegisterActivity_zhq.this, "请稍后...");
				dialog.show();
				StringRequest stringRequest = new StringRequest(
						StringRequest.Method.POST, url,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								MyLog.logResponse(response);
								// On success the screen returns REQUEST_LOGIN with an empty intent
								// and finishes. The dialog is dismissed whether or not the reply
								// was accepted.
								if(LoginActivity_zhq.check_response(PhoneRegisterActivity_zhq.this, response)){
									showToast(PhoneRegisterActivity_zhq.this, "注册成功");
									Intent intent= new Intent();
								setResult(AppConfig.REQUEST_LOGIN, intent);
									finish();
								}
								dialog.dismiss();
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError arg0) {
							MyLog.logError(""+arg0);
							showToast(PhoneRegisterActivity_zhq.this, AppConfig.NET_Error);
							dialog.dismiss();
							}
						}) {
					@Override
					protected Map<String, String> getParams() {
						Map<String, String> map = new HashMap<String, String>();
						// Only these four fields are sent. The code typed on the screen is checked
						// here for being non-empty but is not part of the request.
						map.put("login_name", phoneNum);
						map.put("login_pass", psd);
						map.put("name", anony);
						map.put("area_id",area_id);
					for (Map.Entry<String, String> entry : map.entrySet()) {
						// 密码不输出到日志
						String value = "login_pass".equals(entry.getKey()) ? "******" : entry.getValue();
						System.out.println("key:"+entry.getKey()+"  value:"+value);
					}
						return map;
					}
				};
				application.addToRequestQueue(stringRequest, TAG);
			}

		} else {
			showToast(this, "请注意：密码长度需为4-20位！");
		}

	}

	/**
	 * Uses its own onValidation flag and starts counting from the current value of second. For
	 * example, if second is 180, the timer runs for 180000 ms; onFinish then resets second to 60
	 * and hides the label.
	 */
	private void getSMS() {
		phoneNum = phoneEdt.getText().toString().trim();
		if (phoneNum.length() == 0) {
			showToast(this, "请输入手机号码！");
		} else if (!AbStrUtil.isMobileNo(phoneNum)) {
			showToast(this, "请输入正确的手机号码！");
		} else if (!onValidation) {
			onValidation = true;

			verifyTextView.setVisibility(View.VISIBLE);
			timer = new CountDownTimer(second * 1000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					second--;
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops further ticks from writing to the views of a destroyed
		// activity.
		if (timer != null) timer.cancel();
	}

}
