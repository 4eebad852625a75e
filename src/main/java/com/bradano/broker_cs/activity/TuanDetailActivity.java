package com.bradano.broker_cs.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.bradano.broker_cs.R;
import com.bradano.broker_cs.adapter.TuanAutoBannerAdapter_zhq;
import com.bradano.broker_cs.base.BaseActivtiy;
import com.bradano.broker_cs.base.BaseApplication;
import com.bradano.broker_cs.bean.Tuan;
import com.bradano.broker_cs.helper.StringRequest;
import com.bradano.broker_cs.utils.AppConfig;
import com.bradano.broker_cs.utils.MyLog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼盘详情（ProductDetail）
 */
public class TuanDetailActivity extends BaseActivtiy {

	@ViewInject(R.id.title_center)
	TextView title;
	@ViewInject(R.id.tuan_detail_banner)
	ViewPager bannerViewPager;
	@ViewInject(R.id.tuan_detail_title)
	TextView tuan_title;
	@ViewInject(R.id.tuan_detail_price)
	TextView tuan_price;
	@ViewInject(R.id.tuan_detail_address)
	TextView tuan_address;
	@ViewInject(R.id.tuan_detail_description)
	TextView tuan_description;

	private String TAG = "TuanDetail";
	private Dialog dialog;
	private BaseApplication application;
	private String id;
	private Tuan tuan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		loadData();
	}

	@Override
	public void init() {
		setContentView(R.layout.activity_tuan_detail);
		ViewUtils.inject(this);
		title.setText("楼盘详情");
		application = (BaseApplication) getApplicationContext();
		id = getIntent().getStringExtra("id");
	}

	@Override
	public void loadData() {
		dialog = loadingDialog(this, "加载中...");
		dialog.show();
		String Url = "http://broker.example/index.php?m=Api&a=ProductDetail&id=" + id;
		MyLog.logUrl(Url);
		StringRequest stringRequest = new StringRequest(Url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						MyLog.logResponse(response);
						if (LoginActivity_zhq.check_response(TuanDetailActivity.this, response))
							init_view(response);
						dialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						showToast(TuanDetailActivity.this, AppConfig.NET_Error);
						dialog.dismiss();
					}
				});
		application.addToRequestQueue(stringRequest, TAG);
	}

	private void init_view(String response) {
		tuan = new Gson().fromJson(new JsonParser().parse(response).getAsJsonObject()
				.get("msg"), Tuan.class);
		tuan_title.setText(tuan.getTitle());
		tuan_price.setText(tuan.getPrice() + "元/㎡");
		tuan_address.setText(tuan.getAddress());
		tuan_description.setText(tuan.getDescription());
		// 小图做banner，点击查看大图
		List<String> imagesId = new ArrayList<String>();
		List<String> ori_img = new ArrayList<String>();
		String[][] imgs = { { tuan.getThumb_img(), tuan.getOriginal_img() },
				{ tuan.getThumb_img2(), tuan.getOriginal_img2() },
				{ tuan.getP_thumb_img2(), tuan.getP_original_img2() },
				{ tuan.getP_thumb_img3(), tuan.getP_original_img3() } };
		for (String[] img : imgs) {
			if (!TextUtils.isEmpty(img[0]) || !TextUtils.isEmpty(img[1])) {
				imagesId.add(TextUtils.isEmpty(img[0]) ? img[1] : img[0]);
				ori_img.add(TextUtils.isEmpty(img[1]) ? img[0] : img[1]);
			}
		}
		bannerViewPager.setAdapter(new TuanAutoBannerAdapter_zhq(this, imagesId, ori_img, false));
	}

	@OnClick({ R.id.title_left, R.id.tuan_detail_map, R.id.tuan_detail_broker })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.tuan_detail_map:// 地图
			if (tuan == null)
				break;
			Intent map = new Intent(this, MapFindActivity.class);
			map.putExtra("address", tuan.getAddress() == null ? "" : tuan.getAddress());
			map.putExtra("longitude", tuan.getLongitude());
			map.putExtra("latitude", tuan.getLatitude());
			map.putExtra("title", tuan.getTitle());
			startActivity(map);
			break;
		case R.id.tuan_detail_broker:// 经纪人
			Intent broker = new Intent(this, MyBrokerActivity.class);
			broker.putExtra("Goods_id", id);
			startActivity(broker);
			break;
		default:
			break;
		}
	}
}
