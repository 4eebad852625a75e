/*
 * Shows a Baidu map with one labelled marker per property, taken either from a single address or
 * coordinate pair in the launching intent or from a group-buy product list fetched from the
 * server. Without an "address" extra, loadData requests the list and init_map starts location
 * updates. init_view parses the list and resolves item 0, using reverse geocoding when coordinates
 * exist and forward geocoding of address plus title otherwise. Each geocoder callback adds a
 * marker for tuans[index], records its goods id in markers, then advances index and issues the
 * next lookup, so items resolve strictly one at a time. Tapping a marker opens TuanDetailActivity
 * with the matching id.
 */
package com.bradano.broker_cs.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.bradano.broker_cs.R;
import com.bradano.broker_cs.base.BaseActivtiy;
import com.bradano.broker_cs.base.BaseApplication;
import com.bradano.broker_cs.bean.MapMarkerBean;
import com.bradano.broker_cs.bean.Tuan;
import com.bradano.broker_cs.helper.StringRequest;
import com.bradano.broker_cs.utils.MyLog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * Geocoder results for both lookup kinds come back to this activity through the two
 * OnGetGeoCoderResultListener callbacks below.
 */
public class MapFindActivity extends BaseActivtiy implements
		OnGetGeoCoderResultListener {
	// 定位相关
	LocationClient mLocClient;
	@ViewInject(R.id.bmapView)
	MapView mapView;// 地图view
	private BaiduMap mBaiduMap;// 地图控制器
	private BaseApplication application;
	private Marker mMarkerA;
	private Dialog dialog;
	// 地图检索模块
	GeoCoder mSearch = null;
	/**
	 * Kept as a field so the same instance can be unregistered after the first location fix.
	 */
	MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Pairs each added Marker with its goods id; the marker click handler finds the entry by
	 * reference identity.
	 */
	private List<MapMarkerBean> markers = new ArrayList<MapMarkerBean>();
	/**
	 * 地区id，0为不限
	 */
	private String area_id = "0";
	/**
	 * 价格
	 */
	private String price = "0,0";
	private String model = "0";
	private int WindowType = 1;
	/**
	 * 到第几页
	 */
	private int pager = 1;
	private String TAG = "MapFindActivity";
	@ViewInject(R.id.title_center)
	private TextView title_center;
	@ViewInject(R.id.title_left)
	private LinearLayout title_left;
	/**
	 * Replaced on every list response; the geocoder callbacks read titles and ids from it through
	 * index.
	 */
	private List<Tuan> tuans;// 团购对象
	/**
	 * Position of the item whose lookup is in flight, shared by both geocoder callbacks; it only
	 * moves forward, from 0 to tuans.size() - 1.
	 */
	private int index = 0;// 地址下标

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK must be initialised before setContentView, because the layout inflates the
		// MapView.
		SDKInitializer.initialize(getApplicationContext());
		/**
		 * 使用地图sdk前需先初始化
		 */
		setContentView(R.layout.activity_map_find);
		// Fills the @ViewInject fields, so it must come after setContentView and before
		// mapView.getMap().
		ViewUtils.inject(this);
		application = (BaseApplication) getApplicationContext();
		mBaiduMap = mapView.getMap();
		// 初始化地图搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		// The listener is registered before init() so that the first lookup init may start already
		// reports here.
		mSearch.setOnGetGeoCodeResultListener(this);
		init();

	}

	/**
	 * Only called in list mode; single-address mode never starts location updates, which is why
	 * onDestroy checks mLocClient for null.
	 */
	private void init_map() {
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(myListener); // 注册监听函数
		// 配置定位SDK各配置参数，比如定位模式、定位时间间隔、坐标系类型等
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// Requests repeat every second, but the listener unregisters itself after the first fix,
		// so only that fix recentres the map.
		option.setScanSpan(1000); // 设置发起定位请求的间隔时间为1000ms
		// 设置 locationClientOption
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	public void init() {
		title_center.setText("地图找房");
		// A non-null "address" extra selects single mode. A non-empty longitude is preferred over
		// the address, and latitude must then also parse, because Float.valueOf throws
		// NumberFormatException on text that is not a number.
		if (getIntent().getStringExtra("address") != null) {
			if (getIntent().getStringExtra("longitude") != null
					&& getIntent().getStringExtra("longitude").length() > 0) {
				Float longitude = Float.valueOf(getIntent().getStringExtra(
						"longitude"));
				Float latitude = Float.valueOf(getIntent().getStringExtra(
						"latitude"));
				// LatLng takes latitude first, so the order here is the reverse of the extras'
				// read order.
				LatLng llA = new LatLng(latitude.floatValue(),
						longitude.floatValue());
				get_reverseGeoCode(llA);
				MyLog.logJson("get_reverseGeoCode22222" + llA.latitude);
			} else {
				get_geocode(getIntent().getStringExtra("address"));
				MyLog.logJson("address1111111111"
						+ getIntent().getStringExtra("address"));
			}
		} else {
			loadData();
			init_map();
		}

	}

	@Override
	public void loadData() {
		dialog = loadingDialog(this, "加载中...");
		dialog.show();
		// With the default filters the query ends in area_id=0&price=0,0&model=0&p=1&page=100; the
		// values are appended without URL encoding.
		String Url = "http://broker.example/index.php?m=Api&a=productList&is_tuan=1&area_id=" + area_id + "&price="
				+ price + "&model=" + model + "&p=" + pager + "&page=100";
		MyLog.logUrl(Url);
		StringRequest stringRequest = new StringRequest(Url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						MyLog.logResponse(response);
						init_view(response);
						dialog.dismiss();

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						MyLog.logResponse("" + error);
						dialog.dismiss();
					}
				});

		application.addToRequestQueue(stringRequest, TAG);

	}

	private void init_view(String response) {
		// Expects {"msg":{"list":[...]}}; a missing key or a different shape throws before the
		// dialog is dismissed.
		String tuans_json = new JsonParser().parse(response)
				.getAsJsonObject().get("msg").getAsJsonObject().get("list")
				.getAsJsonArray().toString();
		tuans = new Gson().fromJson(tuans_json,
				new TypeToken<List<Tuan>>() {
				}.getType());
		// An empty list starts no lookup and installs no marker click handler.
		if (tuans.isEmpty()) {
			return;
		}
		// Starts the chain at the current index; later items are requested from the geocoder
		// callbacks, not from here.
		if (tuans.get(index).getLongitude() != null
				&& tuans.get(index).getLongitude().length() > 0) {
			Float longitude = Float.valueOf(tuans.get(index).getLongitude());
			Float latitude = Float.valueOf(tuans.get(index).getLatitude());
			LatLng llA = new LatLng(latitude.floatValue(), longitude.floatValue());
			get_reverseGeoCode(llA);
		} else {
			// Address and title are concatenated without a separator to form the geocode query.
			get_geocode(tuans.get(index).getAddress() + tuans.get(index).getTitle());
		}
		// Compares each stored marker by reference and opens the detail screen for every match;
		// returning false leaves the map's default marker handling in place.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				for (int i = 0; i < markers.size(); i++) {
					if (markers.get(i).getMapMarker() == marker) {
						Intent intent = new Intent(MapFindActivity.this,
								TuanDetailActivity.class);
						intent.putExtra("id", markers.get(i).getId());
						startActivity(intent);
					}
				}
				return false;
			}
		});
	}

	private void get_geocode(String address) {
		// City is passed as an empty string, so only the address text guides the lookup.
		mSearch.geocode(new GeoCodeOption().address(address).city(""));
	}

	/**
	 * 逆地理解析
	 * 
	 * @param llA
	 *            纬度/经度
	 */
	private void get_reverseGeoCode(LatLng llA) {
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(llA));
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		if (mLocClient != null) {
			mLocClient.stop();
		}
		// Geocoder is destroyed last; no lookup callback is expected after this.
		mSearch.destroy();

	}

	/**
	 * 百度地图获取经纬度的回调。
	 */
	BitmapDescriptor mCurrentMarker;
	BitmapDescriptor bdA;
	/**
	 * In single mode it labels one marker with the "title" extra and centres the map on it, or
	 * shows a toast when nothing is found. In list mode a null location skips the marker but still
	 * advances index, so one failed lookup does not stop the chain.
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if (getIntent().getStringExtra("address") != null) {
			LatLng llA = result.getLocation(); // 百度地址
			if (llA != null) {
				MyLog.logJson("llA.latitude22222" + llA.latitude);
				View view = View.inflate(this, R.layout.map_marker_view, null);
				TextView mapview_maker_tv = (TextView) view
						.findViewById(R.id.mapview_maker_tv);
				mapview_maker_tv
						.setText(getIntent().getStringExtra("title"));
				bdA = BitmapDescriptorFactory.fromView(view);
				OverlayOptions ooA = new MarkerOptions().position(llA)
						.icon(bdA).zIndex(9).draggable(true);
				Marker marker = (Marker) mBaiduMap.addOverlay(ooA);
				MapMarkerBean markerBean = new MapMarkerBean();

				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(llA);
				mBaiduMap.animateMapStatus(u);
			} else {
				showToast(this, "暂无结果");
			}
		} else {
			LatLng llA = result.getLocation(); // 百度地址
			View view = View.inflate(this, R.layout.map_marker_view, null);
			if (llA != null) {
				TextView mapview_maker_tv = (TextView) view
						.findViewById(R.id.mapview_maker_tv);
				mapview_maker_tv.setText(tuans.get(index).getTitle());
				bdA = BitmapDescriptorFactory.fromView(view);
				OverlayOptions ooA = new MarkerOptions().position(llA)
						.icon(bdA).zIndex(9).draggable(true);
				Marker mMarkerA = (Marker) mBaiduMap.addOverlay(ooA);
				MapMarkerBean markerBean = new MapMarkerBean();
				markerBean.setId(tuans.get(index).getGoods_id());
				markerBean.setMapMarker(mMarkerA);
				markers.add(markerBean);
			}
			// With three items index goes 0 to 1 to 2; at 2 the test 2 < 2 fails and the chain
			// ends.
			if (index < tuans.size() - 1) {
				index++;
				if (tuans.get(index).getLongitude() != null
						&& tuans.get(index).getLongitude().length() > 0) {
					// The Float values are unboxed straight into LatLng, latitude first, matching
					// the order used in init_view.
					get_reverseGeoCode(new LatLng(Float.valueOf(tuans.get(index).getLatitude()),
							Float.valueOf(tuans.get(index).getLongitude())));
				} else {
					get_geocode(tuans.get(index).getAddress() + tuans.get(index).getTitle());
				}
			}
		}

	}

	public class MyLocationListenner implements BDLocationListener {
		/**
		 * Centres the map on the device position with a fixed direction of 100 and accuracy from
		 * the fix radius.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			LatLng startLatLng = new LatLng(location.getLatitude(),
					location.getLongitude());

			// After this single recentring the listener is removed, while the client itself keeps
			// running until onDestroy stops it.
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(startLatLng);
			mBaiduMap.animateMapStatus(u);
			// 注销定位监听
			mLocClient.unRegisterLocationListener(myListener);
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}

	}

	/**
	 * 百度地图逆地理解析的回调。
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// Mirrors onGetGeoCodeResult, placing the marker at the location reported in the
		// reverse-geocode result.
		if (getIntent().getStringExtra("address") != null) {
			LatLng llA = result.getLocation(); // 百度地址
			if (llA != null) {
				MyLog.logJson("onGetReverseGeoCodeResult 22222" + llA.latitude);
				View view = View.inflate(this, R.layout.map_marker_view, null);
				TextView mapview_maker_tv = (TextView) view
						.findViewById(R.id.mapview_maker_tv);
				mapview_maker_tv
						.setText(getIntent().getStringExtra("title"));
				bdA = BitmapDescriptorFactory.fromView(view);
				OverlayOptions ooA = new MarkerOptions().position(llA)
						.icon(bdA).zIndex(9).draggable(true);
				Marker marker = (Marker) mBaiduMap.addOverlay(ooA);

				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(llA);
				mBaiduMap.animateMapStatus(u);
			} else {
				showToast(this, "暂无结果");
			}
		} else {
			LatLng llA = result.getLocation(); // 百度地址
			View view = View.inflate(this, R.layout.map_marker_view, null);
			if (llA != null) {
				TextView mapview_maker_tv = (TextView) view
						.findViewById(R.id.mapview_maker_tv);
				mapview_maker_tv.setText(tuans.get(index).getTitle());
				bdA = BitmapDescriptorFactory.fromView(view);
				OverlayOptions ooA = new MarkerOptions().position(llA)
						.icon(bdA).zIndex(9).draggable(true);
				Marker mMarkerA = (Marker) mBaiduMap.addOverlay(ooA);
				MapMarkerBean markerBean = new MapMarkerBean();
				markerBean.setId(tuans.get(index).getGoods_id());
				markerBean.setMapMarker(mMarkerA);
				markers.add(markerBean);
			}
			// Advances the same shared index, so reverse and forward lookups can alternate within
			// one chain.
			if (index < tuans.size() - 1) {
				index++;
				if (tuans.get(index).getLongitude() != null
						&& tuans.get(index).getLongitude().length() > 0) {
					Float longitude = Float.valueOf(tuans.get(index)
							.getLongitude());
					Float latitude = Float.valueOf(tuans.get(index)
							.getLatitude());
					LatLng llA1 = new LatLng(latitude.floatValue(),
							longitude.floatValue());
					get_reverseGeoCode(llA1);
				} else {
					get_geocode(tuans.get(index).getAddress() + tuans.get(index).getTitle());
				}

			}
		}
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

	/**
	 * Output of bd_encrypt, which writes here instead of returning a value; read both fields right
	 * after the call.
	 */
	double bd_lat;
	double bd_lon;
	/**
	 * Equals π × 3000 / 180, the scale used for the small sine and cosine corrections in
	 * bd_encrypt.
	 */
	double x_pi = Math.PI * 3000.0 / 180.0;

	/**
	 * 百度坐标加密，火星坐标->百度坐标
	 * 
	 * @param gg_lat
	 * @param gg_lon
	 */
	void bd_encrypt(double gg_lat, double gg_lon) {
		// Shifts the input, converts it to polar form (radius z, angle theta), perturbs each part
		// by a term driven by the other coordinate, then converts back and re-adds the offsets.
		double x = gg_lon - 0.0065, y = gg_lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
		bd_lon = z * Math.cos(theta) + 0.0065;
		bd_lat = z * Math.sin(theta) + 0.006;
	}

	/**
	 * 高德转Baidu坐标系
	 * 
	 * @param sourceLatLng
	 * @return
	 */
	public LatLng change(LatLng sourceLatLng) {
		// 将高德地图坐标转化为百度地图坐标
		CoordinateConverter converter = new CoordinateConverter();
		// COMMON sets the source coordinate type; convert() returns a new LatLng in Baidu
		// coordinates and leaves the input unchanged.
		converter.from(CoordinateConverter.CoordType.COMMON);
		converter.coord(sourceLatLng);
		LatLng desLatLng = converter.convert();
		return desLatLng;
	}
}
