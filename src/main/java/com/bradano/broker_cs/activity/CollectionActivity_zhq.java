/*
 * Shows the user's saved items. loadData posts the stored session id to the collect_list endpoint
 * behind a loading dialog. A reply accepted by LoginActivity_zhq.check_response goes to init_view,
 * which turns its msg array into MyCollection objects and binds them to the swipe list. Tapping a
 * row opens TuanDetailActivity for that item's goods id. init must run before loadData, because
 * loadData needs the shareUtil and application fields that init sets.
 */
package com.bradano.broker_cs.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.bradano.broker_cs.R;
import com.bradano.broker_cs.adapter.CollectionAdapter;
import com.bradano.broker_cs.base.BaseActivtiy;
import com.bradano.broker_cs.base.BaseApplication;
import com.bradano.broker_cs.bean.MyCollection;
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
 * 我的收藏
 *
 */
public class CollectionActivity_zhq extends BaseActivtiy implements
		SwipeMenuCreatorUtils_zhq.SwipeMenuCreatorListener {
	private ShareUtil shareUtil;
	private Dialog dialog;
	private BaseApplication application;
	private String TAG = "Collection";
	@ViewInject(R.id.collections_listview)
	SwipeMenuListView collListView;

	CollectionAdapter collAdapter;

	@ViewInject(R.id.title_center)
	TextView title;

	/**
	 * Each successful load replaces this list rather than appending to it. It starts empty, so the
	 * list has no rows until the first reply arrives.
	 */
	List<MyCollection> collections = new ArrayList<MyCollection>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		loadData();
	}

	@Override
	public void init() {
		setContentView(R.layout.activity_collections_zhq);
		ViewUtils.inject(this);
		title.setText("我的收藏");
		shareUtil = new ShareUtil(this);
		application = (BaseApplication) getApplicationContext();
	}

	/**
	 * Expects msg to be a JSON array; Gson creates one MyCollection per element, so an empty array
	 * gives an empty list. A new adapter is built on every call rather than refreshing the old
	 * one.
	 */
	private void init_view(String response)

	{
		JsonObject jsonObject = new JsonParser().parse(response)
				.getAsJsonObject();
		collections = new Gson().fromJson(jsonObject.get("msg")
				.getAsJsonArray().toString(),
				new TypeToken<List<MyCollection>>() {
				}.getType());

		collAdapter = new CollectionAdapter(collections,
				CollectionActivity_zhq.this, R.layout.item_collection);
		collListView.setAdapter(collAdapter);
		// The listener reads the collections field at click time. Because that field and the
		// adapter hold the same list, tapping position 2 opens the third parsed item.
		collListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(CollectionActivity_zhq.this,
						TuanDetailActivity.class);
				intent.putExtra("id", collections.get(position).getGoods_id());
				startActivity(intent);
			}
		});
	}

	@Override
	public void loadData() {
		dialog = loadingDialog(CollectionActivity_zhq.this, "加载中...");
		dialog.show();
		String url = "http://api.example/index.php?m=Api&a=collect_list";
		MyLog.logResponse(url);
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						MyLog.logResponse(response);
						if (LoginActivity_zhq.check_response(CollectionActivity_zhq.this, response))
						{
							init_view(response);
						}
						// Dismissed whether or not the reply was accepted; a rejected reply has
						// already produced a toast in check_response.
						dialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						showToast(CollectionActivity_zhq.this, "网络连接错误");
						dialog.dismiss();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// The session id is the only parameter; it comes from the value LoginActivity_zhq
				// stored after login.
				Map<String, String> map = new HashMap<String, String>();
				map.put("sess_id", shareUtil.GetContent(AppConfig.SessId));
				return map;
			}

		};
		application.addToRequestQueue(request, TAG);
	}

	@OnClick(R.id.title_left)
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
	public void delete(int position) {

	}

}
