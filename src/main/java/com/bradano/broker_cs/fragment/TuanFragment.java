/*
 * Shows a group-buy list ("团购") with an image banner and three filters: area, price and room
 * count. onCreateView injects the views, runs init and then loadData, which clears the lists and
 * requests the product list with the current filter values through Volley. init_view parses the
 * response into the list items, the area options and the banners, and builds their adapters. A
 * filter click records the filter in WindowType and opens a popup with the shared handler; when a
 * choice message comes back, the handler reads WindowType, stores the chosen id in the matching
 * field and reloads.
 */
package com.bradano.broker_cs.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.bradano.broker_cs.R;
import com.bradano.broker_cs.activity.Search_Activity;
import com.bradano.broker_cs.activity.TuanDetailActivity;
import com.bradano.broker_cs.adapter.Tuan_TuanListAdapter;
import com.bradano.broker_cs.banner.AutoScrollViewPager;
import com.bradano.broker_cs.banner.CirclePageIndicator;
import com.bradano.broker_cs.adapter.TuanAutoBannerAdapter_zhq;
import com.bradano.broker_cs.base.BaseApplication;
import com.bradano.broker_cs.base.BaseFragment;
import com.bradano.broker_cs.bean.AreaBean;
import com.bradano.broker_cs.bean.Tuan;
import com.bradano.broker_cs.bean.TuanBanerBean;
import com.bradano.broker_cs.helper.StringRequest;
import com.bradano.broker_cs.popwindow.TuanListWindow_hx;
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

public class TuanFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	private BaseApplication application;
	private Dialog dialog;
	private ShareUtil shareUtil;

	@ViewInject(R.id.title_left)
	LinearLayout title_left;
	@ViewInject(R.id.title_center)
	TextView title;
	@ViewInject(R.id.title_right)
	TextView search;
	@ViewInject(R.id.tuan_listView)
	ListView tuanListView;
	@ViewInject(R.id.banner_dots)
	CirclePageIndicator dots;
	@ViewInject(R.id.banner_autoViewPager)
	AutoScrollViewPager bannerViewPager;
	@ViewInject(R.id.banner_layout)
	private RelativeLayout banner_layout;
	@ViewInject(R.id.tuan_area)
	private TextView tuan_area;
	@ViewInject(R.id.tuan_price)
	private TextView tuan_price;
	@ViewInject(R.id.tuan_status)
	private TextView tuan_status;

	private List<String> bannersId = new ArrayList<String>();
	TuanAutoBannerAdapter_zhq bannerAdapter;
	Tuan_TuanListAdapter tuanAdapter;

	List<Tuan> tuans = new ArrayList<Tuan>();
	List<AreaBean> areaLists = new ArrayList<AreaBean>();
	List<TuanBanerBean> bannerList = new ArrayList<TuanBanerBean>();
	String TAG = TuanFragment.class.getSimpleName();

	// 区域id
	private String area_id = "0";
	/**
	 * Price filter, sent as "min,max". The SetWindowList ids use 0 as an open end, so "0,0" is all
	 * prices, "0,8000" is below 8000 and "30000,0" is above 30000.
	 */
	private String price = "0,0";
	/**
	 * Room-count filter, sent as model. "0" is the all entry of SetTypeWindowList, and "1" to "4"
	 * pick one to four rooms.
	 */
	private String model = "0";
	/* 用弹窗来控制标记id */
	private int WindowType = 1;
	/**
	 * Sent as the p parameter. Nothing in this class changes it, so every load asks for page 1.
	 */
	private int pager = 1;
	private boolean isfirst = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tuan, null);
		// Injection must come before init, because init writes to the injected title and banner
		// views.
		ViewUtils.inject(this, view);
		init();
		// loadData must follow init, because it queues the request through application, which init
		// assigns.
		loadData();
		return view;
	}

	@Override
	public void init() {
		title.setText("团购");
		search.setVisibility(View.VISIBLE);
		title_left.setVisibility(View.INVISIBLE);
		/* banner滚动控制 */
		bannerViewPager.requestFocus();
		bannerViewPager.setFocusable(true);
		bannerViewPager.setFocusableInTouchMode(true);
		application = (BaseApplication) getActivity().getApplicationContext();
		shareUtil = new ShareUtil(getActivity());
	}

	@Override
	public void loadData() {
		// Both lists are emptied before the request goes out, and the adapter told. Until the
		// response arrives, onItemClick sees an empty list and does nothing.
		tuans.clear();
		areaLists.clear();
		if (tuanAdapter != null) tuanAdapter.notifyDataSetChanged();
		// With area_id "0", price "8000,15000" and model "2", the query ends
		// "area_id=0&price=8000,15000&model=2&p=1&page=100".
		String Url = "http://shop.example/index.php?m=Api&a=productList&is_tuan=1&area_id=" + area_id + "&price=" + price + "&model="
				+ model + "&p=" + pager + "&page=100";
		MyLog.logUrl(Url);
		StringRequest stringRequest = new StringRequest(Url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						MyLog.logResponse(response);
						init_view(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						MyLog.logResponse(error + "");
						// On failure only a toast appears, and the lists stay as loadData cleared
						// them.
						showToast(getActivity(), AppConfig.NET_Error);
					}
				});
		application.addToRequestQueue(stringRequest, TAG);
	}

	/**
	 * The whole body is one try block. A missing key or a non-array value throws, gets printed,
	 * and stops the work at that step. Fields assigned before it keep their new values, and later
	 * steps are skipped: the adapter, the banner and the area popup list.
	 */
	private void init_view(String response) {

		try {
			JsonObject jsonObject = new JsonParser().parse(response)
					.getAsJsonObject();
			String tuans_json = jsonObject.get("msg").getAsJsonObject()
					.get("list").getAsJsonArray().toString();
			String area_json = jsonObject.get("msg").getAsJsonObject()
					.get("area").getAsJsonArray().toString();
			// tuans is replaced by a new list here, not filled in place. The new list is handed to
			// a fresh adapter below, and the next loadData clears it.
			tuans = new Gson().fromJson(tuans_json,
					new TypeToken<List<Tuan>>() {
					}.getType());

			areaLists = new Gson().fromJson(area_json,
					new TypeToken<List<AreaBean>>() {
					}.getType());
			// Banners are parsed after tuans and areaLists are assigned. A response without a
			// banner array therefore updates those two fields but sets no list adapter.
			String banner_json = jsonObject.get("msg").getAsJsonObject()
					.get("banner").getAsJsonArray().toString();
			bannerList = new Gson().fromJson(banner_json,
					new TypeToken<List<TuanBanerBean>>() {
					}.getType());

			if (bannerList != null && bannerList.size() > 0) {
				init_banner(bannerList);
			}
			if (tuans != null && tuans.size() > 0) {
				// Each non-empty response gets a new adapter, and the item listener is set again.
				tuanAdapter = new Tuan_TuanListAdapter(getActivity(), tuans, true);
				tuanListView.setAdapter(tuanAdapter);
				tuanListView.setOnItemClickListener(this);
			} else {
				showToast(getActivity(), "暂无内容");
				// 数据为空，刷新清空列表
				if (tuanAdapter != null) {
					tuanAdapter.notifyDataSetChanged();
				}
			}

			// windowList backs the area popup. It is rebuilt on every parsed response, with each
			// entry mapping name to cat_name and id to cat_id, the same keys the handler reads
			// back. Before the first successful response it is empty.
			windowList.clear();
			if ((areaLists != null) & (areaLists.size() > 0)) {
				for (int i = 0; i < areaLists.size(); i++) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("name", areaLists.get(i).getCat_name());
					map.put("id", areaLists.get(i).getCat_id());
					windowList.add(map);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void AddAreadata() {
		for (int i = 0; i < 5; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("name", "广东" + i);
			windowList.add(map);
		}
	}

	/**
	 * Collects each banner's thumb_img in order for a new pager adapter. Each response that has
	 * banners rebuilds the adapter and restarts the cycling scroll at 5000 ms.
	 */
	private void init_banner(List<TuanBanerBean> banners) {
		List<String> imagesId = new ArrayList<String>();
		for (int i = 0; i < banners.size(); i++) {
			imagesId.add(banners.get(i).getThumb_img());
		}
		bannerAdapter = new TuanAutoBannerAdapter_zhq(getActivity(), imagesId);
		bannerViewPager.setAdapter(bannerAdapter);
		dots.setViewPager(bannerViewPager);

		bannerViewPager.setInterval(5000);
		bannerViewPager.startAutoScroll();
		bannerViewPager.setCycle(true);

		// The cast requires banner_layout's parent to be a RelativeLayout.
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) banner_layout
				.getLayoutParams();
		// The height is 150/480 of the screen width times 1.5, plus 0.5 so the int cast rounds to
		// nearest. A 480-wide screen gives 150 * 1.5 = 225.
		linearParams.height = (int) ((BaseApplication.screenWidth * 150 / 480) * 1.5 + 0.5);
		banner_layout.setLayoutParams(linearParams);
	}

	@OnClick({ R.id.title_left, R.id.title_right, R.id.tuan_area,
			R.id.tuan_price, R.id.tuan_status })
	public void onClick(View v) {
		switch (v.getId()) {
		// init makes this view invisible.
		case R.id.title_left:
			getActivity().finish();
			break;
		case R.id.title_right:
			Intent intent = new Intent(getActivity(), Search_Activity.class);
			intent.putExtra("type", "1");
			startActivity(intent);
			break;
		case R.id.tuan_area:
			// WindowType is set before the popup opens; the handler reads it when a choice
			// arrives. The area popup shows windowList as filled by the last response.
			WindowType = 1;
			TuanListWindow_hx tuanListWindow = new TuanListWindow_hx(getActivity(), windowList, handler, BaseApplication.screenWidth/3,0);
			tuanListWindow.showAsDropDown(v);

			break;
		case R.id.tuan_price:
			WindowType = 2;
			// Unlike the area list, the price and room lists are fixed and are built anew on each
			// click.
			TuanListWindow_hx priceListWindow = new TuanListWindow_hx(getActivity(), SetWindowList(), handler, BaseApplication.screenWidth/3,0);
			priceListWindow.showAsDropDown(v);
			break;
		case R.id.tuan_status:
			WindowType = 3;
			TuanListWindow_hx typeListWindow = new TuanListWindow_hx(getActivity(), SetTypeWindowList(), handler
					, BaseApplication.screenWidth/3,0);
			typeListWindow.showAsDropDown(v);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Auto-scroll runs only while the fragment is resumed, and onPause stops it.
		bannerViewPager.startAutoScroll();
	}

	@Override
	public void onPause() {
		super.onPause();
		bannerViewPager.stopAutoScroll();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes tuans directly, and the item's goods id goes to the detail screen as
		// the "id" extra.
		if (!tuans.isEmpty()) {
			Intent intent = new Intent(getActivity(),
					TuanDetailActivity.class);
			intent.putExtra("id", tuans.get(position).getGoods_id());
			startActivity(intent);
		}
	}

	/*
	 * 加载弹窗的数据
	 */
	List<Map<String, String>> windowList = new ArrayList<Map<String, String>>();
	/**
	 * Takes messages whose what is 1 and whose bundle carries name and id. The branch matching
	 * WindowType sets that filter's label to name, stores id in its field and reloads with all
	 * three filters. Only one branch runs, because WindowType holds a single value. The
	 * no-argument Handler is bound to the looper of the thread that constructs the fragment.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Bundle bundle = msg.getData();
				if(WindowType == 1){
					tuan_area.setText(bundle.getString("name"));
					area_id = bundle.getString("id");
					loadData();
				}
				if(WindowType == 2){
					tuan_price.setText(bundle.getString("name"));
					price = bundle.getString("id");
					loadData();
				}
				if(WindowType == 3){
					tuan_status.setText(bundle.getString("name"));
					model = bundle.getString("id");
					loadData();
				}
			}
		}
	};

	/**
	 * Builds the five price choices in a fixed order, from all to above 30000. The loop with its
	 * switch only adds entries 0 to 4 in sequence.
	 */
	private List<Map<String, String>> SetWindowList() {
		List<Map<String, String>> mlist = new ArrayList<Map<String, String>>();
		for (int i = 0; i < 5; i++) {
			switch (i) {
			case 0:
				Map<String, String> map0 = new HashMap<String, String>();
				map0.put("id", "0,0");
				map0.put("name", "全部 ");
				mlist.add(map0);
				break;
			case 1:
				Map<String, String> map1 = new HashMap<String, String>();
				map1.put("id", "0,8000");
				map1.put("name", "8000元以下");
				mlist.add(map1);
				break;
			case 2:
				Map<String, String> map2 = new HashMap<String, String>();
				map2.put("id", "8000,15000");
				map2.put("name", "8000-15000元");
				mlist.add(map2);
				break;
			case 3:
				Map<String, String> map3 = new HashMap<String, String>();
				map3.put("id", "15000,30000");
				map3.put("name", "15000-30000元");
				mlist.add(map3);
				break;
			case 4:
				Map<String, String> map4 = new HashMap<String, String>();
				map4.put("id", "30000,0");
				map4.put("name", "30000以上");
				mlist.add(map4);
				break;
			}
		}
		return mlist;
	}

	/**
	 * Room-count choices with ids "0" to "4", where "0" stands for all.
	 */
	private List<Map<String, String>> SetTypeWindowList() {
		List<Map<String, String>> mlist = new ArrayList<Map<String, String>>();
		for (int i = 0; i < 5; i++) {
			switch (i) {
			case 0:
				Map<String, String> map0 = new HashMap<String, String>();
				map0.put("id", "0");
				map0.put("name", "全部 ");
				mlist.add(map0);
				break;
			case 1:
				Map<String, String> map1 = new HashMap<String, String>();
				map1.put("id", "1");
				map1.put("name", "一室");
				mlist.add(map1);
				break;
			case 2:
				Map<String, String> map2 = new HashMap<String, String>();
				map2.put("id", "2");
				map2.put("name", "两室");
				mlist.add(map2);
				break;
			case 3:
				Map<String, String> map3 = new HashMap<String, String>();
				map3.put("id", "3");
				map3.put("name", "三室");
				mlist.add(map3);
				break;
			case 4:
				Map<String, String> map4 = new HashMap<String, String>();
				map4.put("id", "4");
				map4.put("name", "四室");
				mlist.add(map4);
				break;
			}
		}
		return mlist;
	}
}
