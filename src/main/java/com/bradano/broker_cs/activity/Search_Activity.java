/*
 * Searches listings by keyword in either the new-house or the group-buy category and shows the
 * results in a list whose rows open TuanDetailActivity. onCreate injects views with afinal, asks
 * for a session id, and takes the starting category from the "type" intent extra. The type view
 * toggles the category between "0" and "1". A search posts the keyword, category and stored
 * session id through the shared Volley queue. A successful reply replaces estate_zhqs and the
 * adapter, which onItemClick then indexes by row position.
 */
package com.bradano.broker_cs.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.bradano.broker_cs.adapter.HomeEstateAdapter;
import com.bradano.broker_cs.base.BaseActivtiy;
import com.bradano.broker_cs.base.BaseApplication;
import com.bradano.broker_cs.bean.Estate_zhq;
import com.bradano.broker_cs.helper.StringRequest;
import com.bradano.broker_cs.utils.AppConfig;
import com.bradano.broker_cs.utils.MyLog;
import com.bradano.broker_cs.utils.ShareUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class Search_Activity extends BaseActivtiy implements AdapterView.OnItemClickListener {
	@ViewInject(id = R.id.Search_listview)
	ListView address_listView;
	private Dialog dialog;
	@ViewInject(id = R.id.search_et)
	private EditText search_et;
	@ViewInject(click = "onclick", id = R.id.search_search)
	private TextView search_search;
	@ViewInject(click = "onclick", id = R.id.search_back)
	private LinearLayout search_back;
	@ViewInject(id = R.id.search_clear)
	private Button search_clear;
	private HomeEstateAdapter estateAdapter;
	private ShareUtil shareUtil;
	private BaseApplication application;
	private String TAG = "search";
	/**
	 * Starts empty and is replaced by each successful search; onItemClick reads it by row
	 * position, so it must hold the same items the adapter shows.
	 */
	private List<Estate_zhq> estate_zhqs = new ArrayList<Estate_zhq>();
	@ViewInject(click = "onclick", id = R.id.search_type)
	private TextView search_type;
	/**
	 * Sent as is_tuan: "1" selects group-buy and "0" new houses, kept in step with isTuan and the
	 * search_type label.
	 */
	private String type = "0";
	private boolean isTuan = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_hx);
		FinalActivity.initInjectedView(this);
		init();
		PhoneRegisterActivity_zhq.get_sessId(Search_Activity.this);
		// Without the extra the defaults ("0", isTuan false) stay; any value other than "1" is
		// shown as new-house but is still sent verbatim as is_tuan.
		if (getIntent().getStringExtra("type") != null) {
			type = getIntent().getStringExtra("type");
			isTuan = "1".equals(type);
			search_type.setText(isTuan ? " 团购" : " 新房");
		}

	}

	@Override
	public void init() {
		search_clear.setVisibility(View.GONE);
		shareUtil = new ShareUtil(Search_Activity.this);
		application = (BaseApplication) getApplicationContext();
		address_listView.setOnItemClickListener(this);

	}

	@Override
	public void loadData() {

	}

	public void onclick(View view) {

		switch (view.getId()) {
		case R.id.search_back:
			finish();
			break;
		case R.id.search_search:
			String kw = search_et.getText().toString().trim();
			if(TextUtils.isEmpty(kw)){
				showToast(Search_Activity.this, "请输入内容");
			}else if(shareUtil.GetContent(AppConfig.RegisterSessId)==null){
				showToast(Search_Activity.this, "未登陆");
			}else {
				Search(kw);
			}
			
			break;
		case R.id.search_type:
			if(isTuan){
				search_type.setText(" 新房");
				isTuan = false;
				type = "0";
			}else{
				search_type.setText(" 团购");
				isTuan = true;
				type = "1";
			}
			
			break;
		}
	}

	private void init_view(String response) {
		JsonObject jo = new JsonParser().parse(response).getAsJsonObject();

		// Expects the reply shaped as {msg:{list:[...]}}, with each list element mapped to
		// Estate_zhq by Gson.
		JsonObject jo2 = jo.get("msg").getAsJsonObject();
		Gson gson = new Gson();
		estate_zhqs = gson.fromJson(jo2.get("list").getAsJsonArray().toString(),
				new TypeToken<List<Estate_zhq>>() {
				}.getType());

		if (estate_zhqs != null && estate_zhqs.size() > 0) {
			estateAdapter = new HomeEstateAdapter(estate_zhqs,
					this,R.layout.item_estate_zhq,true);
			address_listView.setAdapter(estateAdapter);

		} else {
			// An empty result clears the adapter, so rows from an earlier search do not stay on
			// screen.
			address_listView.setAdapter(null);
			showToast(this, "暂无列表");
		}
	}
	private void Search(final String kw) {
		dialog = loadingDialog(Search_Activity.this, "加载中...");
		dialog.show();
		String url = "http://broker.example/index.php?m=Api&a=searchProduct";
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						MyLog.logResponse("搜索：" + response);
						if(LoginActivity_zhq.check_response(Search_Activity.this, response)){
							init_view(response);
						}

						// The dialog is dismissed whether or not check_response accepts the reply.
						dialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A network failure is only logged and the dialog closed; the user sees no
						// toast.
						MyLog.logResponse("搜索：" + error);

						dialog.dismiss();

					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("sess_id", shareUtil.GetContent(AppConfig.RegisterSessId));
				map.put("keyword", kw);
				map.put("is_tuan", type);
				for (Map.Entry<String, String> entry : map.entrySet()) {
					// 会话号不写入日志
					System.out.println("key:" + entry.getKey() + "  value:"
							+ ("sess_id".equals(entry.getKey()) ? "***" : entry.getValue()));
				}
				return map;
			}
		};
		application.addToRequestQueue(stringRequest, TAG);

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(Search_Activity.this, TuanDetailActivity.class);
		// arg2 is the clicked row's position, used to pick the goods id from the current results.
		intent.putExtra("id", estate_zhqs.get(arg2).getGoods_id());
		startActivity(intent);
	}
}
