/*
 * Shows a list of contacts in a ListView, taking its rows from one of three sources that onCreate
 * picks from the intent extras. A serialized Jingjiren under "data" becomes one row directly. A
 * "Goods_id" string fetches that product's detail and turns every entry of its manager_list into a
 * row. With neither extra, a POST carrying the stored session id fetches one record. Every path
 * appends MyContacts objects to the one contacts list the adapter was built over in init, so init
 * must run first: it also sets the layout, injects the views and creates application and
 * shareUtil, which the loaders use.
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
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.bradano.broker_cs.R;
import com.bradano.broker_cs.adapter.MyContactsAdapter;
import com.bradano.broker_cs.base.BaseActivtiy;
import com.bradano.broker_cs.base.BaseApplication;
import com.bradano.broker_cs.bean.Jingjiren;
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

/**
 * 我的经纪人 列表
 */
public class MyBrokerActivity extends BaseActivtiy {

	/*
	 * 变量声明
	 */
	@ViewInject(R.id.my_contacts_listview)
	ListView contactsListView;

	MyContactsAdapter contactsAdapter;

	/**
	 * The adapter is handed this same list in init and it is never reassigned, so rows are added
	 * in place and shown after notifyDataSetChanged.
	 */
	List<MyContacts> contacts = new ArrayList<MyContacts>();

	private String TAG = "MyBroker";
	/**
	 * Each load replaces this with a fresh loading dialog, and that load's callbacks dismiss it on
	 * both success and error.
	 */
	private Dialog dialog;
	private ShareUtil shareUtil;
	private Jingjiren jingjiren;
	/**
	 * Only init_list uses this; it replaces the list with each parsed response rather than adding
	 * to it.
	 */
	private List<Jingjiren> jingjirenList = new ArrayList<Jingjiren>();
	private BaseApplication application;

	@ViewInject(R.id.title_center)
	TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		// The extras are checked in order, so when both are present "data" wins and no request is
		// sent.
		if (getIntent().getSerializableExtra("data") != null) {
			jingjiren = (Jingjiren) getIntent().getSerializableExtra("data");
			set_datas();
		} else if (getIntent().getStringExtra("Goods_id") != null) {
			get_datas(getIntent().getStringExtra("Goods_id"));
		} else {
			loadData();
		}
	}

	/**
	 * Goods_id is concatenated into the query string as given, with no encoding; a null response
	 * or error still dismisses the dialog.
	 */
	private void get_datas(String Goods_id) {
		// Dialog
		dialog = loadingDialog(MyBrokerActivity.this, "加载中...");
		dialog.show();
		// Url
		String Url = "http://broker.example/index.php?m=Api&a=ProductDetail&id="
				+ Goods_id;
		MyLog.logUrl(Url);
		StringRequest stringRequest = new StringRequest(Url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						MyLog.logResponse(response);
						init_list(response);
						dialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						MyLog.logError(error + "");
						// A failed request is only logged, so the user sees an empty list with no
						// message.
						dialog.dismiss();
					}
				});
		application.addToRequestQueue(stringRequest, TAG);
	}

	/**
	 * Copies the intent's object into one row during onCreate, without a request and without its
	 * own notify call.
	 */
	private void set_datas() {
		MyContacts myContacts = new MyContacts("");
		myContacts.setName(jingjiren.getName());
		myContacts.setHead_thumb(jingjiren.getHead_thumb());
		// mean is copied only when non-null, so a missing value leaves whatever MyContacts holds
		// by default.
		if (jingjiren.getMean() != null)
			myContacts.setMean(jingjiren.getMean());
		myContacts.setMobile(jingjiren.getMobile());
		myContacts.setUser_id(jingjiren.getUser_id());
		myContacts.setShop_name(jingjiren.getShop_name());
		contacts.add(myContacts);
	}

	@Override
	public void init() {
		// 相关设置
		setContentView(R.layout.activity_my_broker);
		// 注入控件
		ViewUtils.inject(this);
		// 设置标题
		title.setText("经纪人");
		// 类初始化
		shareUtil = new ShareUtil(this);
		application = (BaseApplication) getApplicationContext();
		// 相关设置
		contactsAdapter = new MyContactsAdapter(contacts, MyBrokerActivity.this,
				R.layout.item_my_broker, application);
		contactsListView.setAdapter(contactsAdapter);
		// The list is still empty here unless rows were added earlier; later loads notify again
		// after appending.
		contactsAdapter.notifyDataSetChanged();
	}

	@Override
	public void loadData() {
		// Dialog
		dialog = loadingDialog(this, "加载中...");
		dialog.show();
		// Url
		String url = "http://broker.example/index.php?m=Api&a=myManager";
		// Unlike get_datas, the URL is passed to logResponse rather than logUrl.
		MyLog.logResponse(url);
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						MyLog.logResponse(response);
						// init_view runs only when check_response returns true; the dialog is
						// dismissed whether or not it does.
						if (LoginActivity_zhq.check_response(
								MyBrokerActivity.this, response))
							init_view(response);
						dialog.dismiss();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						showToast(MyBrokerActivity.this, "网络连接错误");
						dialog.dismiss();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("sess_id", shareUtil.GetContent(AppConfig.SessId));
				return map;
			}
		};
		application.addToRequestQueue(request, TAG);
	}

	/**
	 * Reads msg.manager_list as an array of Jingjiren and appends one row per entry; for example,
	 * two entries add two rows after any rows already present.
	 */
	private void init_list(String response) {
		JsonObject jsonObject = new JsonParser().parse(response)
				.getAsJsonObject();
		jingjirenList = new Gson().fromJson(jsonObject.get("msg")
				.getAsJsonObject().get("manager_list").getAsJsonArray()
				.toString(), new TypeToken<List<Jingjiren>>() {
		}.getType());
		// Gson returns null for a JSON null array, so both null and empty end in the toast and no
		// rows are added.
		if (jingjirenList == null || jingjirenList.size() <= 0) {
			showToast(this, "暂无经纪人驻守此楼盘");
		} else {
			for (int i = 0; i < jingjirenList.size(); i++) {
				MyContacts myContacts = new MyContacts("");
				myContacts.setName(jingjirenList.get(i).getName());
				myContacts.setHead_thumb(jingjirenList.get(i).getHead_thumb());
				myContacts.setMobile(jingjirenList.get(i).getMobile());
				if (jingjirenList.get(i).getMean() != null)
					myContacts.setMean(jingjirenList.get(i).getMean());
				myContacts.setUser_id(jingjirenList.get(i).getUser_id());
				myContacts.setShop_name(jingjirenList.get(i).getShop_name());
				contacts.add(myContacts);
			}
		}
		// Runs on both branches, so the adapter refreshes even when nothing was added.
		contactsAdapter.notifyDataSetChanged();
	}

	/**
	 * Builds one row from the fields of the msg object, re-parsing the whole response for each
	 * field; unlike the other paths it never sets mean.
	 */
	private void init_view(String response) {
		MyContacts myContacts = new MyContacts("");
		myContacts.setName(new JsonParser().parse(response)
				.getAsJsonObject().get("msg").getAsJsonObject().get("name").getAsString());
		myContacts.setHead_thumb(new JsonParser().parse(response)
				.getAsJsonObject().get("msg").getAsJsonObject().get("head_thumb")
				.getAsString());
		myContacts.setMobile(new JsonParser().parse(response)
				.getAsJsonObject().get("msg").getAsJsonObject().get("mobile")
				.getAsString());
		myContacts.setUser_id(new JsonParser().parse(response)
				.getAsJsonObject().get("msg").getAsJsonObject().get("user_id")
				.getAsString());
		myContacts.setShop_name(new JsonParser().parse(response)
				.getAsJsonObject().get("msg").getAsJsonObject().get("shop_name").getAsString());
		contacts.add(myContacts);
		contactsAdapter.notifyDataSetChanged();

	}

	/**
	 * 点击事件的监听
	 * 
	 * @param view
	 */
	@OnClick({ R.id.title_left })
	public void onClick(View view) {
		// Only the title bar's left button is bound, and it closes this screen.
		switch (view.getId()) {
		// 点击返回键的事件
		case R.id.title_left:
			finish();
			break;
		default:
			break;
		}
	}
}
