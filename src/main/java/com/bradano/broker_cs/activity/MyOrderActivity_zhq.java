/*
 * Loads the current session's bookings and lists them, and a tap on a row opens TuanDetailActivity
 * with that row's goods id under "id". onCreate calls init and then loadData. loadData sends the
 * session id in the query string, and when check_response accepts the reply, init_view parses msg
 * into orders and attaches a new adapter built over that list. The click listener reads the orders
 * field at click time, so its positions match the rows the current adapter shows.
 */
package com.bradano.broker_cs.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.bradano.broker_cs.R;
import com.bradano.broker_cs.adapter.MyOrderAdapter;
import com.bradano.broker_cs.base.BaseActivtiy;
import com.bradano.broker_cs.base.BaseApplication;
import com.bradano.broker_cs.bean.MyOrder_zhq;
import com.bradano.broker_cs.helper.StringRequest;
import com.bradano.broker_cs.utils.AppConfig;
import com.bradano.broker_cs.utils.MyLog;
import com.bradano.broker_cs.utils.ShareUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的预约  列表
 */
public class MyOrderActivity_zhq extends BaseActivtiy {

	/*
	 * 变量声明
	 */
	@ViewInject(R.id.my_order_listview)
	ListView orderListView;

	/**
	 * Created only in init_view when the reply holds at least one booking; until then the ListView
	 * has no adapter and shows nothing.
	 */
	MyOrderAdapter orderAdapter;
	/**
	 * Replaced wholesale by each parsed response, not appended to.
	 */
	List<MyOrder_zhq> orders = new ArrayList<MyOrder_zhq>();

	private String TAG = "MyOrder";
	private Dialog dialog;
	private ShareUtil shareUtil;
	private BaseApplication application;

	@ViewInject(R.id.title_center)
	TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		loadData();
	}

	@Override
	public void init() {
		// 相关设置
		setContentView(R.layout.activity_my_order_zhq);
		// 注入控件
		ViewUtils.inject(this);
		// 类初始化
		shareUtil = new ShareUtil(this);
		application = (BaseApplication) getApplicationContext();
		// 设置标题
		title.setText("我的预约");
		// 针对ListView的 点击事件
		orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MyOrderActivity_zhq.this, TuanDetailActivity.class);
				// position indexes the orders field; it lines up because the adapter on screen was
				// built over that same list reference.
				intent.putExtra("id", orders.get(position).getGoods_id());
				startActivity(intent);
			}
		});
	}

	@Override
	public void loadData() {
		// Dialog
		dialog = loadingDialog(this, "加载中...");
		dialog.show();
		// Url
		String baseUrl = "http://broker.example/index.php?m=Api&a=memberBooking";
		// The session id is appended as given to the query string, while only baseUrl is logged so
		// the id stays out of the log.
		String Url = baseUrl + "&sess_id="
				+ shareUtil.GetContent(AppConfig.SessId);
		// the session id is kept out of the log
		MyLog.logUrl(baseUrl);
		StringRequest stringRequest = new StringRequest(Url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						MyLog.logResponse(response);
						// init_view runs only when check_response returns true; the dialog is
						// dismissed either way.
						if (LoginActivity_zhq.check_response(MyOrderActivity_zhq.this, response))
							init_view(response);
						dialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Errors are only logged, so the user sees an empty list with no message.
						MyLog.logError(error + "");
						dialog.dismiss();
					}
				});
		application.addToRequestQueue(stringRequest, TAG);
	}

	private void init_view(String response) {
		// msg is serialized back to JSON text so Gson can map it; it is expected to be an array of
		// bookings.
		String json = new JsonParser().parse(response).getAsJsonObject()
				.get("msg").toString();
		orders = new Gson().fromJson(json,
				new TypeToken<List<MyOrder_zhq>>() {
				}.getType());
		// A null msg or an empty array shows the toast and leaves any previously attached adapter
		// in place.
		if (orders == null || orders.size() <= 0) {
			showToast(this, "暂无内容");
		} else {
			// A new adapter is created on every successful load rather than refreshing an existing
			// one.
			orderAdapter = new MyOrderAdapter(orders,
					MyOrderActivity_zhq.this, R.layout.item_my_order_zhq);
			orderListView.setAdapter(orderAdapter);
		}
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
