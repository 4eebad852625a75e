/*
 * Shows the user's broker. loadData posts the stored sess_id, and on an accepted response
 * init_view turns the "msg" object into one MyContacts row appended to the list behind
 * MyContactsAdapter. init must run first, since it inflates the layout, injects the views, and
 * creates shareUtil, application and the adapter that loadData and init_view use.
 */
package com.bradano.broker_cs.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonParser;
import com.bradano.broker_cs.R;
import com.bradano.broker_cs.adapter.MyContactsAdapter;
import com.bradano.broker_cs.base.BaseActivtiy;
import com.bradano.broker_cs.base.BaseApplication;
import com.bradano.broker_cs.bean.MyContacts;
import com.bradano.broker_cs.helper.StringRequest;
import com.bradano.broker_cs.utils.AppConfig;
import com.bradano.broker_cs.utils.MyLog;
import com.bradano.broker_cs.utils.ShareUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TuanBrokerActivity extends BaseActivtiy {

	@ViewInject(R.id.my_contacts_listview)
	ListView contactsListView;
	/**
	 * Handed to MyContactsAdapter in init, so adding to this list and then calling
	 * notifyDataSetChanged is how rows reach the ListView.
	 */
	List<MyContacts> contacts = new ArrayList<MyContacts>();
	MyContactsAdapter contactsAdapter;
	@ViewInject(R.id.title_center)
	TextView title;
	private Dialog dialog;
	private BaseApplication application;
	private ShareUtil shareUtil;
	private String TAG = "MyBroker";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		loadData();
	}

	@Override
	public void init() {
		setContentView(R.layout.activity_my_broker);
		ViewUtils.inject(this);
		title.setText("经纪人");
		shareUtil=new ShareUtil(this);
		application = (BaseApplication) getApplicationContext();
		contactsAdapter = new MyContactsAdapter(contacts, this,
		R.layout.item_my_broker, application);
		contactsListView.setAdapter(contactsAdapter);

	}

	@OnClick({ R.id.title_left })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void loadData() {
		dialog = loadingDialog(this, "加载中...");
		// Dismissed on both the success and the error path; a response refused by check_response
		// adds nothing to the list.
		dialog.show();
		String url = "http://broker.example/index.php?m=Api&a=myManager";
		MyLog.logResponse(url);
		StringRequest request = new StringRequest(Request.Method.POST,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						MyLog.logResponse(response);
						if (LoginActivity_zhq.check_response(TuanBrokerActivity.this, response)) {
							init_view(response);
						}
						dialog.dismiss();
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						showToast(TuanBrokerActivity.this, "网络连接错误");
						dialog.dismiss();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Built by Volley when the request is sent, so sess_id is whatever ShareUtil holds
				// at that moment.
				Map<String, String> params = new HashMap<String, String>();
				params.put("sess_id",
						shareUtil.GetContent(AppConfig.SessId));
				return params;
			}
		};
		application.addToRequestQueue(request, TAG);
	}

	/**
	 * Expects "msg" to be a JSON object holding name, head_thumb, mobile, user_id and shop_name as
	 * strings, and re-parses the whole body for each field. Every call appends one more entry, so
	 * a second successful load would list the broker twice.
	 */
	private void init_view(String msg) {
		MyContacts myContacts = new MyContacts("");
		myContacts.setName(new JsonParser().parse(msg).getAsJsonObject()
				.get("msg").getAsJsonObject().get("name").getAsString());
		myContacts.setHead_thumb(new JsonParser().parse(msg).getAsJsonObject()
				.get("msg").getAsJsonObject().get("head_thumb").getAsString());
		myContacts.setMobile(new JsonParser().parse(msg).getAsJsonObject()
				.get("msg").getAsJsonObject().get("mobile").getAsString());
		myContacts.setUser_id(new JsonParser().parse(msg).getAsJsonObject()
				.get("msg").getAsJsonObject().get("user_id").getAsString());
		myContacts.setShop_name(new JsonParser().parse(msg).getAsJsonObject()
				.get("msg").getAsJsonObject().get("shop_name").getAsString());
		contacts.add(myContacts);
		contactsAdapter.notifyDataSetChanged();

	}
}
