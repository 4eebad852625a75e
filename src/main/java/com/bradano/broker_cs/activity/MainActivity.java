/*
 * Hosts the main screen: four fragments swapped into one container by a bottom menu, a red-dot
 * badge fetched from the server, and double-back-to-exit that also logs out. onCreate runs init
 * first because init creates shareUtil and application, which every later step uses. Menu clicks
 * pass the tapped index to showFragment, which indexes the f array, so menu children and fragments
 * must line up by position.
 */
package com.bradano.broker_cs.activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bradano.broker_cs.R;
import com.bradano.broker_cs.base.BaseActivtiy;
import com.bradano.broker_cs.base.BaseApplication;
import com.bradano.broker_cs.fragment.HomeFragment;
import com.bradano.broker_cs.fragment.MeFragment;
import com.bradano.broker_cs.fragment.NewHouseFragment;
import com.bradano.broker_cs.fragment.TuanFragment;
import com.bradano.broker_cs.helper.StringRequest;
import com.bradano.broker_cs.utils.AppConfig;
import com.bradano.broker_cs.utils.MyLog;
import com.bradano.broker_cs.utils.ShareUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivtiy{

	@ViewInject(R.id.me_img)
	private CheckedTextView me_img;
	@ViewInject(R.id.me_tv)
	private CheckedTextView me_tv;
	
	private ShareUtil shareUtil;
	private BaseApplication application;
	/**
	 * Fragments are indexed like the menu children: 0 Home, 1 Tuan, 2 NewHouse, 3 Me.
	 */
	private Fragment f[];
	private FragmentTransaction fragmentTransaction;
	private FragmentManager fragmentManager;
	
	private String TAG = "MainActivity";
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		// Any non-null isFirst value makes Main_StartActivity skip StartPagerActivity on the next
		// launch.
		shareUtil.SetContent(AppConfig.isFirst, "NoFirst");
		loadData();
		craet_filePath();
		
		String userName = shareUtil.GetContent(AppConfig.UserName);
		// Only a stored user name is used as the push alias; with none, no alias is set and
		// RegistrationID is left unchanged.
		if(userName != null){
			JPushInterface.setAlias(MainActivity.this, userName, new TagAliasCallback() {
				@Override
				public void gotResult(int arg0, String Alias, Set<String> arg2) {
					MyLog.logResponse("arg0:"+arg0);
					MyLog.logResponse("Alias:"+Alias);
					MyLog.logResponse("arg2:"+arg2);
					
				}
			});
			BaseApplication.RegistrationID = JPushInterface.getRegistrationID(MainActivity.this);
			MyLog.logResponse("RegistrationID:"+BaseApplication.RegistrationID);
		}
		
		get_RedPoint();
	};

	private void craet_filePath() {
		String path = Environment.getExternalStorageDirectory()+File.separator+"FangWangWang";
		File myCaptureFile = new File(path);
		if(!myCaptureFile.exists()){
			// The boolean from mkdirs is ignored, so a failure to create the folder is silent.
			myCaptureFile.mkdirs();
		}
	}
	
	@ViewInject(R.id.me_tv_point)
	private TextView me_tv_point;
	
	private void get_RedPoint() {
		String Url = "http://api.example/index.php?m=Api&a=newActicle";
		MyLog.logResponse(" 小红点："+Url);
		StringRequest request = new StringRequest(Request.Method.POST,Url ,new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				MyLog.logResponse(" 小红点："+response);
				// Parses only when check_response accepts the reply. msg.article_type must be a
				// numeric string: for example "2" shows the badge and "0" hides it, while
				// non-numeric text makes Integer.valueOf throw NumberFormatException.
				if(LoginActivity_zhq.check_response(MainActivity.this, response)){
					JsonParser parser = new JsonParser();
					JsonObject obj = parser.parse(response).getAsJsonObject();
					JsonObject msg = obj.get("msg").getAsJsonObject();
					String points = msg.get("article_type").getAsString();
					int point = Integer.valueOf(points);
					if(point > 0){
						me_tv_point.setVisibility(View.VISIBLE);
					}else{
						me_tv_point.setVisibility(View.GONE);
					}
				}
			}
		}, new Response.ErrorListener() {
			// Network errors are ignored, leaving the badge in whatever state the layout gave it.
			@Override
			public void onErrorResponse(VolleyError arg0) {
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("sess_id", shareUtil.GetContent(AppConfig.SessId));
				return map;
			};
		};
		application.addToRequestQueue(request,TAG);
	}
	@Override
	public void init() {
		setContentView(R.layout.activity_main);
		ViewUtils.inject(this);
		// 初始化fragment
		f = new Fragment[4];
		fragmentManager = this.getSupportFragmentManager();
		f[0] = new HomeFragment();
		f[1] = new TuanFragment();
		f[2] = new NewHouseFragment();
		f[3] = new MeFragment();
		
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.fragment_1, f[0]);
		transaction.commit();
		
		shareUtil = new ShareUtil(MainActivity.this);
		application = (BaseApplication) getApplicationContext();
	}
	
	@Override
	public void loadData() {
		for (int i = 0; i < menuLayout.getChildCount(); i++) {
			LinearLayout ll = (LinearLayout) menuLayout.getChildAt(i);
			ll.setTag(i);
			ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 获取按下的item下标
					int position = (Integer) v.getTag();
					showFragment(position);
				}
			});
		}
	}
	
	@ViewInject(R.id.main_menu_layout)
	LinearLayout menuLayout;

	/**
	 * 显示fragment 及底部菜单样式修改
	 * 
	 */
	protected void showFragment(int position) {
		fragmentTransaction = fragmentManager.beginTransaction();

		// The loop stops before the last child, so items 0 to 2 are checked or unchecked here, and
		// the last item's state is set through me_tv and me_img. For position 1 with four
		// children, child 1's views are checked and f[1] is placed, while children 0 and 2 and the
		// me views are unchecked.
		for (int i = 0; i < menuLayout.getChildCount()-1; i++) {
			LinearLayout ll = (LinearLayout) menuLayout.getChildAt(i);
			if (i == position) {
				// 修改图片和文字
				for (int j = 0; j < ll.getChildCount(); j++) {
					CheckedTextView chView = (CheckedTextView) ll.getChildAt(j);
					chView.setChecked(true);
				}
				fragmentTransaction.replace(R.id.fragment_1, f[i]);
			} else {
				for (int j = 0; j < ll.getChildCount(); j++) {
					CheckedTextView chView = (CheckedTextView) ll.getChildAt(j);
					chView.setChecked(false);
				}
				me_tv.setChecked(false);
				me_img.setChecked(false);
			}
		}
		
		// Position 3 never matches inside the loop, so here the me views are checked and f[3]
		// replaces the current fragment.
		if(position==3){
			me_tv.setChecked(true);
			me_img.setChecked(true);	
			fragmentTransaction.replace(R.id.fragment_1, f[position]);
		}
		
		fragmentTransaction.commit();

	}
	
	/**
	 * Static and volatile because the timer thread resets it while the UI thread reads it.
	 */
	private static volatile Boolean isExit = false;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click(); // 调用双击退出函数
		}
		return false;
	}

	/**
	 * 双击退出函数
	 */
	private void exitBy2Click() {
		Timer tExit = null;
		// A first press arms a two-second window; a second press inside it logs out and exits.
		if (isExit == false) {
			isExit = true; // 准备退出
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			tExit = new Timer();
			final Timer timer = tExit;
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
					// Cancelling its own timer ends the background thread after the single run.
					timer.cancel(); // 结束计时线程
				}
			}, 2000); // 2秒后重置退出标记
		} else {
			
			//退出登录
			ShareUtil shareUtil = new ShareUtil(MainActivity.this);
			// Logout clears the session id and marks isLogin, and keeps the saved credentials
			// unless IsRember is exactly "No".
			shareUtil.SetContent(AppConfig.SessId, null);
			shareUtil.SetContent(AppConfig.isLogin, "logout");
			//退出登录，如果记住密码没有被选择，则clear用户名和密码。
			if(shareUtil.GetContent(AppConfig.IsRember) != null &&
					shareUtil.GetContent(AppConfig.IsRember).equals("No")){
				MyLog.logJson(shareUtil.GetContent(AppConfig.IsRember));
				shareUtil.SetContent(AppConfig.UserName, null);
				shareUtil.SetContent(AppConfig.UserPassWord,null);
			}
			// An empty alias is sent to detach this device from the user set in onCreate.
			JPushInterface.setAlias(MainActivity.this, "", new TagAliasCallback() {
				@Override
				public void gotResult(int arg0, String Alias, Set<String> arg2) {
					MyLog.logResponse("arg0:"+arg0);
					MyLog.logResponse("Alias:"+Alias);
					MyLog.logResponse("arg2:"+arg2);
					
				}
			});
			MainActivity.this.finish();
			// System.exit ends the whole process right after finish, so no other activities
			// remain.
			System.exit(0);
		}
	}


}
