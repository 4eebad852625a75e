/*
 * Lets the user pick a region from a server-supplied list while showing the device's current city.
 * onCreate sets the layout, injects the views and prepares the pinyin sorter; then init starts a
 * location client (only when the network is connected) and loadData requests the region list. The
 * response becomes SortModel entries, sorted by initial letter and shown in an A–Z list that the
 * side bar scrolls. When the screen was launched with type "register", tapping an entry returns
 * its name and id to the caller. The location listener keeps updating the label until a GPS or
 * network fix arrives, then stops.
 */
package com.bradano.broker_cs.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.bradano.broker.widget.sidebar.CharacterParser;
import com.bradano.broker.widget.sidebar.PinyinComparator;
import com.bradano.broker.widget.sidebar.SideBar;
import com.bradano.broker.widget.sidebar.SortModel;
import com.bradano.broker_cs.R;
import com.bradano.broker_cs.adapter.AddPhoneSiderAdapter_hx;
import com.bradano.broker_cs.base.BaseActivtiy;
import com.bradano.broker_cs.base.BaseApplication;
import com.bradano.broker_cs.bean.Userinfo;
import com.bradano.broker_cs.helper.StringRequest;
import com.bradano.broker_cs.helper.SystemHelper;
import com.bradano.broker_cs.utils.AppConfig;
import com.bradano.broker_cs.utils.MyLog;
import com.bradano.broker_cs.widget.MyListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdressActivity extends BaseActivtiy{
	
	@ViewInject(R.id.title_center)
	TextView title;
	@ViewInject(R.id.title_left)
	LinearLayout back;
	@ViewInject(R.id.title_right)
	TextView titleRight;
	@ViewInject(R.id.adress_sidrbar)
	SideBar sideBar;                  //sideBar 
	@ViewInject(R.id.adress_listview)
	MyListView  Az_listview;
	@ViewInject(R.id.adress_dialog)
	TextView    sider_dialog;
	@ViewInject(R.id.adress_hotList)
	MyListView hot_listview;         //热门城市榜
	@ViewInject(R.id.adress_name)
	private TextView adress_name;   //定位控件

	private PinyinComparator pinyinComparator;
	private CharacterParser characterParser;
	private AddPhoneSiderAdapter_hx siderAdapter;
	/**
	 * Sorted region entries backing the list adapter; item clicks and side-bar lookups index into
	 * it, so it must stay in the same order as the adapter's data.
	 */
	List<SortModel> SourceDateList = new ArrayList<SortModel>();
	private LocationClient mLocationClient;
	private MyLocationListenner myLocationListenner;  
	private Dialog dialog;
	private BaseApplication application;
	private List<Userinfo> addressList = new ArrayList<Userinfo>();
	/**
	 * kindName and kindid are parallel arrays: index i of each comes from the same server record.
	 */
	private String[] kindName;                                    //地区名称
	private String[] kindid;                                //地区ID
	private String TAG = AdressActivity.class.getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adress);
		ViewUtils.inject(this);
		
		pinyinComparator = new PinyinComparator();
		characterParser = CharacterParser.getInstance();
		application = (BaseApplication) getApplicationContext();
		init();
		loadData();
	}

	@Override
	public void init() {
		 title.setText("选择地区");
		 titleRight.setText(null);
		 // Without a connection no location client is created, so mLocationClient stays null,
		 // which is why onDestroy checks it.
		 if (SystemHelper.isConnected(getApplicationContext())) {
			 //配置定位SDK参数
				// 声明定位客户端类
			   myLocationListenner = new MyLocationListenner();
			    mLocationClient = new LocationClient(this);
				mLocationClient.registerLocationListener(myLocationListenner);
				//配置相关信息
				InitLocation();
				adress_name.setText("正在定位...");
				 //开始定位
				mLocationClient.start();
		 }else {
			 Toast.makeText(this, "网络连接失败，请从检查网络设置", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Configures high-accuracy mode with GPS, gcj02 coordinates and address data, and asks for a
	 * fix every 30 seconds (30*1000 ms) until the listener stops the client.
	 */
	private void InitLocation(){
		LocationClientOption	option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式**高精度**
		option.setOpenGps(true);    //打开gps
		option.setCoorType("gcj02");
		option.setScanSpan(30*1000);  //设置发起请求间隔时间
		option.setIsNeedAddress(true);  //返回的定位结果包含地址信息  
		mLocationClient.setLocOption(option);
		mLocationClient.start();
		
	}
	
	
	@OnClick({R.id.title_left})
	public void  click(View v){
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
		GetCityList("area");
	}
	/**
	 * Shows a loading dialog, then queues a GET for the area list tagged with this activity's TAG.
	 * Both the success and error callbacks dismiss the dialog, and only a response that
	 * check_response accepts is parsed.
	 */
	private void GetCityList(String type) {
		dialog = loadingDialog(this, "加载中...");
		dialog.show();
		String url="http://api.example/index.php?m=Api&a=getArea&type="+type+"&id="+3;
		MyLog.logUrl(url);
		StringRequest stringRequest=new StringRequest(
				url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						MyLog.logResponse(response);
						
						if (LoginActivity_zhq.check_response(AdressActivity.this, response)) {
							init_view(response);
						}
						dialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						MyLog.logError(error+"");
						showToast(AdressActivity.this, AppConfig.NET_Error);
						dialog.dismiss();
					}
				}
				);
		application.addToRequestQueue(stringRequest, TAG);
	}
	/**
	 * Expects a JSON object whose "msg" field is an array of records carrying cat_name and cat_id.
	 * Each record becomes a SortModel, and the list is sorted with PinyinComparator and handed to
	 * a new adapter; an empty array leaves the list without an adapter.
	 */
	private void init_view(String response) {
		Gson gson = new Gson();
		JsonParser jp = new JsonParser();
		JsonArray dataArray = jp.parse(response).getAsJsonObject().get("msg").getAsJsonArray();
		addressList = gson.fromJson(dataArray.toString(), new TypeToken<List<Userinfo>>() {
		}.getType());
		if (!addressList.isEmpty()) {
			kindName  = new String[addressList.size()];
			kindid = new String[addressList.size()];
			for (int i = 0; i < addressList.size();i++) {
				kindName[i]=addressList.get(i).getCat_name();
				kindid[i]=addressList.get(i).getCat_id();
			}
			SourceDateList = filledData(kindName,kindid);
			   Collections.sort(SourceDateList, pinyinComparator);
			   boolean isfirst = true;
			   if (isfirst) {
				siderAdapter = new AddPhoneSiderAdapter_hx(this,SourceDateList);
				Az_listview.setAdapter(siderAdapter);
				}
			   else {
				   siderAdapter.updateListView(SourceDateList);
			}
		}
		// Touching a letter jumps the list to the first entry in that section; position -1 means
		// no entry starts with the letter. The emptiness check also keeps the adapter from being
		// used when it was never created.
		if (sideBar!=null) {
			 sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

				 @Override
				 public void onTouchingLetterChanged(String s) {
					 if (!SourceDateList.isEmpty()) {
					 int position = siderAdapter.getPositionForSection(s.charAt(0));
					 if(position != -1){
					 Az_listview.setSelection(position);
					 }
					 }
				 }
			 });
			}
	
		// Only when the launching intent carries type "register" does a tap return the entry's
		// name and area_id under result code AppConfig.REQUEST_ChoseCity and close the screen;
		// otherwise taps do nothing.
		Az_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(getIntent().getStringExtra("type")!=null&&getIntent().getStringExtra("type").equals("register")) {
					Intent intent = new Intent();
					//根据自己的需求返回数据
					intent.putExtra("name", SourceDateList.get(position).getName());
					intent.putExtra("area_id", SourceDateList.get(position).getId());
					setResult(AppConfig.REQUEST_ChoseCity,intent);	
					finish();
				}

			}
		});
	}
	/**
	 * Builds one SortModel per name, pairing date[i] with kindIds[i], so both arrays must be the
	 * same length. The section letter is the upper-cased first character of the pinyin that
	 * characterParser returns: a pinyin beginning with "b" gives "B", and anything outside A–Z is
	 * grouped under "#".
	 */
	private List<SortModel> filledData(String[] date,String[] kindIds){   //date将字符串数组转换成SortModel数组
		   List<SortModel> mSortList = new ArrayList<SortModel>();
		   for(int i=0; i<date.length; i++) {
		    SortModel sortModel = new SortModel();
		    sortModel.setName(date[i]);          //地区名字  
		    sortModel.setId(kindIds[i]);
		    
		     
		    String sortString = characterParser.getSelling(date[i]).substring(0, 1).toUpperCase();  
		    // 正则表达式，判断首字母是否是英文字母 
		    if(sortString.matches("[A-Z]")){
		     sortModel.setSortLetters(sortString.toUpperCase());
		    }else{
		     sortModel.setSortLetters("#");
		    }
		    
		    
		    mSortList.add(sortModel);
		   }
		   return  mSortList;
		   
		  }
/**
 * Receives fixes from mLocationClient on each scan. A GPS fix shows the city and a network fix
 * shows city plus district; either one stops the client and unregisters this listener so updates
 * end.
 */
public	class MyLocationListenner implements BDLocationListener {  
		
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location.getLocType() == BDLocation.TypeGpsLocation) {
			      adress_name.setText(location.getCity());
			      mLocationClient.stop();
			    }
			    else

			    if (location.getLocType() == BDLocation.TypeNetWorkLocation){   
			    	
			    	adress_name.setText(location.getCity()+location.getDistrict());	
			    	mLocationClient.stop();
			    }
			    else{   
			     // Any other location type counts as a failure: the label ends on the retry text,
			     // the client is restarted, and the early return keeps this listener registered
			     // for the next result.
			     adress_name.setText("定位失败");
			     adress_name.setText("正在重新定位");
			     mLocationClient.start();
			     return; // 重新定位的结果仍由本监听接收
			     
			    }
			mLocationClient.unRegisterLocationListener(myLocationListenner);  
		}   
	
	        public void onReceivePoi(BDLocation poiLocation) {   
	     
	        }   
	    }       

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops location requests if init created a client, so it does not keep running after the
		// screen is destroyed.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
	}
	}
