/*
 * Lists the user's messages and lets them open or delete one. loadData posts the stored session
 * id, and a response that LoginActivity_zhq.check_response accepts is parsed by init_view into
 * message_zhqs, which backs the adapter, item clicks and the swipe menu. The swipe menu's delete
 * callback leads to DeleteMessage, which posts the session id and article id, shows the server's
 * reply and reloads the whole list. Every request uses TAG, and onDestroy cancels pending requests
 * under it.
 */
package com.bradano.broker_cs.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.bradano.broker_cs.R;
import com.bradano.broker_cs.adapter.MessageAdapter;
import com.bradano.broker_cs.base.BaseActivtiy;
import com.bradano.broker_cs.base.BaseApplication;
import com.bradano.broker_cs.bean.Message_zhq;
import com.bradano.broker_cs.helper.StringRequest;
import com.bradano.broker_cs.utils.AppConfig;
import com.bradano.broker_cs.utils.MyLog;
import com.bradano.broker_cs.utils.ShareUtil;
import com.bradano.broker_cs.utils.SwipeMenuCreatorUtils_zhq;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SwipeMenuCreatorUtils_zhq reports swipe-menu deletions through delete(position).
 */
public class MessageActivity_zhq extends BaseActivtiy implements
		SwipeMenuCreatorUtils_zhq.SwipeMenuCreatorListener {
	@ViewInject(R.id.message_listview)
	SwipeMenuListView messageListView;
	/**
	 * Replaced on each load; list positions from clicks and swipes index into the current copy.
	 */
	List<Message_zhq> message_zhqs = new ArrayList<Message_zhq>();
	MessageAdapter messageAdapter;
	private ShareUtil shareUtil;
	private BaseApplication application;
	@ViewInject(R.id.title_center)
	TextView title;
	private Dialog dialog;
	private String TAG="Message";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init must run first because loadData uses shareUtil and application, which init assigns.
		init();
		loadData();
	}

	@SuppressWarnings("static-access")
	@Override
	public void init() {
		setContentView(R.layout.activity_message_zhq);
		ViewUtils.inject(this);
		title.setText("信息");
		shareUtil = new ShareUtil(this);
		application = (BaseApplication) getApplicationContext();
	}

	@SuppressWarnings("static-access")
	@Override
	public void loadData() {
		dialog = loadingDialog(this, "加载中...");
		dialog.show();
		String url = "http://broker.example/index.php?m=Api&a=msgList";
		StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				MyLog.logResponse("信息：" + response);
				// The list is rebuilt only when check_response accepts the reply, while the dialog
				// is dismissed either way.
				if (LoginActivity_zhq.check_response(MessageActivity_zhq.this, response)) {
					init_view(response);
				}
				dialog.dismiss();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				MessageActivity_zhq.this.showToast(MessageActivity_zhq.this,"加载中...");
				dialog.dismiss();
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("sess_id", shareUtil.GetContent(AppConfig.SessId));
				return map;
			}
		};
		application.addToRequestQueue(stringRequest, TAG);
	}

	private void init_view(String response) {
		// Expects "msg" to be an array here; an object or string in that slot throws.
		String msg = new JsonParser().parse(response).getAsJsonObject()
				.get("msg").getAsJsonArray().toString();
		message_zhqs = new Gson().fromJson(msg,
				new TypeToken<List<Message_zhq>>() {
				}.getType());
		messageAdapter = new MessageAdapter(message_zhqs,
				MessageActivity_zhq.this, R.layout.item_message_zhq);
		messageListView.setAdapter(messageAdapter);
		// A new swipe menu helper is attached on every load, together with the adapter it works
		// on.
		new SwipeMenuCreatorUtils_zhq(MessageActivity_zhq.this, messageListView)
				.setlistener(this);
		messageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {
				Intent intent = new Intent(MessageActivity_zhq.this,
						WebViewContentActivity_hx.class);
				intent.putExtra("title", message_zhqs.get(position).getTitle());
				intent.putExtra("url","http://broker.example/index.php?m=Api&a=msgView");
				// The article id travels with the shared msgView URL, so one URL serves every
				// message.
				intent.putExtra("id",message_zhqs.get(position).getArticle_id());
				startActivity(intent);
			}
		});
	}

	@OnClick(R.id.title_left)
	public void click(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void delete(int position) {
		DeleteMessage(position);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both the list and delete requests carry TAG, so this drops any that are still pending
		// when the screen closes.
		application.cancelPendingRequests(TAG);
	}
	private void DeleteMessage(final int position) {
		String url = "http://broker.example/index.php?m=Api&a=delMsg";
		StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				MyLog.logResponse(response);
				if (LoginActivity_zhq.check_response(MessageActivity_zhq.this, response)) {
					String json = new JsonParser().parse(response)
							.getAsJsonObject().get("msg").getAsString();
					showToast(MessageActivity_zhq.this, json);
					// Reloading after a successful delete keeps list positions in step with the
					// server's list.
					loadData();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				showToast(MessageActivity_zhq.this, AppConfig.NET_Error);
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String,String> map=new HashMap<String,String>();
				map.put("sess_id", shareUtil.GetContent(AppConfig.SessId));
				// The position is resolved when the body is built, against whatever message_zhqs
				// holds at that moment.
				map.put("aid",message_zhqs.get(position).getArticle_id());
				return map;
			}
		};
		application.addToRequestQueue(stringRequest, TAG);
	}

}
