/*
 * Acts as the launch splash. A first launch, recognised by no stored isFirst value, goes straight
 * to StartPagerActivity. Otherwise the splash fades in for three seconds and then checks the saved
 * session with the server before opening MainActivity. init and loadData are empty, and onCreate
 * calls neither.
 */
package com.bradano.broker_cs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradano.broker_cs.R;
import com.bradano.broker_cs.base.BaseActivtiy;
import com.bradano.broker_cs.base.BaseApplication;
import com.bradano.broker_cs.helper.StringRequest;
import com.bradano.broker_cs.helper.SystemHelper;
import com.bradano.broker_cs.utils.AppConfig;
import com.bradano.broker_cs.utils.ShareUtil;

public class Main_StartActivity extends BaseActivtiy {
	private boolean flag = true;
	private ShareUtil shareUtil;
	private BaseApplication application;
	private String TAG = "Main_Start";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		shareUtil = new ShareUtil(Main_StartActivity.this);
		if(shareUtil.GetContent(AppConfig.isFirst)==null){
			Intent intent = new Intent(Main_StartActivity.this,StartPagerActivity.class);
			startActivity(intent);
			// finish runs before any layout is set, so the splash never appears on a first launch.
			finish();
		}else{
			final View view = View.inflate(this, R.layout.activity_main_start, null);
			setContentView(view);
			application = (BaseApplication) getApplicationContext();
			
			AlphaAnimation aa = new AlphaAnimation(0.5f, 1.0f);
			aa.setDuration(3000);
			view.setAnimation(aa);
			aa.setAnimationListener(new Animation.AnimationListener() {// 动画的监听
						@Override
						public void onAnimationStart(Animation animation) {}
						@Override
						public void onAnimationRepeat(Animation animation) {}

						@Override
						public void onAnimationEnd(Animation animation) {
							// Without a connection only a toast is shown, and the activity stays
							// on the splash with no retry.
							if (SystemHelper.isConnected(Main_StartActivity.this)) {
								Check_Login();
							} else {
								showToast(Main_StartActivity.this, "暂无网络连接");
							}
						}
					});
		}
		
	}

	@Override
	public void init() {
		
	}
	
	@Override
	public void loadData() {
		
	}
	
	private void Check_Login(){
		// The session id is concatenated into the query string; if none is stored, Java appends
		// the text null.
		String Url = "http://api.example/index.php?m=Api&a=checklogin&sess_id="+shareUtil.GetContent(AppConfig.SessId);
		StringRequest request = new StringRequest(Url,new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Both branches open MainActivity. A rejected session is first cleared and marked
				// logged out, so later screens see the user as signed out.
				if(!LoginActivity_zhq.check_response_Notoast(Main_StartActivity.this, response)){
					shareUtil.SetContent(AppConfig.SessId, null);
					shareUtil.SetContent(AppConfig.isLogin, "logout");
					openActivity(MainActivity.class);
					finish();
				}else{
					openActivity(MainActivity.class);
					finish();
				}
       		}
        }, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				// A network failure still lets the user in, keeping whatever session is stored.
				showToast(Main_StartActivity.this, AppConfig.NET_Error);
				openActivity(MainActivity.class);
				finish();
			}
		});
		application.addToRequestQueue(request, TAG);
	}

	/**
	 * Starts the target without finishing this activity; callers call finish themselves.
	 */
	private <T> void openActivity(Class<T> class1) {
		Intent intent = new Intent(Main_StartActivity.this,class1);
		startActivity(intent);
	}

}
