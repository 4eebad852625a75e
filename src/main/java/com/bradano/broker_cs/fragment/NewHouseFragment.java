/*
 * Shows a filterable list of new-house listings under an auto-scrolling image banner. onCreateView
 * injects the views, init sets up the title bar and a first banner, and loadData requests the
 * listing for the current area_id, price, model and page values. On success init_view parses the
 * msg object into listings, area options and banners, rebuilds the area popup data, replaces the
 * banner when one comes back, and installs a new list adapter. Tapping a filter header records the
 * open filter in WindowType and shows a popup given handler, which stores the chosen id and calls
 * loadData again; tapping a row opens the detail screen for that listing's goods id.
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

public class NewHouseFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.newhouse_listView)
    ListView tuanListView;
    private Dialog dialog;
    @ViewInject(R.id.title_left)
    private LinearLayout title_left;
    @ViewInject(R.id.title_center)
    TextView title;
    @ViewInject(R.id.title_right)
    TextView search;
    @ViewInject(R.id.newhouse_area)
    private TextView tuan_area;
    @ViewInject(R.id.newhouse_price)
    private TextView tuan_price;
    @ViewInject(R.id.newhouse_status)
    private TextView tuan_status;
    /**
     * Image paths for the first banner adapter, shown until a response brings real banners; init
     * adds three copies of one path.
     */
    private List<String> bannersId = new ArrayList<String>();

    @ViewInject(R.id.banner_autoViewPager)
    AutoScrollViewPager bannerViewPager;
    @ViewInject(R.id.banner_dots)
    CirclePageIndicator dots;
    @ViewInject(R.id.banner_layout)
    RelativeLayout banner_layout;

    TuanAutoBannerAdapter_zhq bannerAdapter;
    Tuan_TuanListAdapter tuanAdapter;
    List<Tuan> tuans = new ArrayList<>();
    List<AreaBean> areaLists = new ArrayList<>();
    List<TuanBanerBean> bannerList = new ArrayList<>();
    private BaseApplication application;
    private ShareUtil shareUtil;
    String TAG = "TuanFragment";

    /**
     * Filter values sent with every request; the defaults equal the id of the first ("全部") option
     * in each popup.
     */
    private String area_id = "0";
    private String price = "0,0";
    private String model = "0";
    /**
     * Which popup is open: 1 area, 2 price, 3 status (model). onClick sets it and handler reads
     * it.
     */
    private int WindowType = 1;
    /**
     * Sent as the p query parameter; the page size is fixed at 100 in the URL.
     */
    private int pager = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_newhouse, null);
        // Must run before init, which uses the injected views.
        ViewUtils.inject(this, view);
        init();
        // Needs init first, because application, used to queue the request, is set there.
        loadData();
        return view;
    }

    @Override
    public void init() {


        title.setText("新房");
        search.setVisibility(View.VISIBLE);
        title_left.setVisibility(View.INVISIBLE);
        // Gives the banner three pages before any response arrives.
        for (int i = 0; i < 3; i++) {
            String imgUrl = "Uploads/goods/thumb_img/goods_55e3f38722b33.gif";
            bannersId.add(imgUrl);
        }
        bannerViewPager.requestFocus();
        bannerViewPager.setFocusable(true);
        bannerViewPager.setFocusableInTouchMode(true);

        bannerAdapter = new TuanAutoBannerAdapter_zhq(getActivity(), bannersId);
        bannerViewPager.setAdapter(bannerAdapter);
        dots.setViewPager(bannerViewPager);
        // Keeps the application object for the request queue used by loadData.
        application = (BaseApplication) getActivity().getApplicationContext();
        shareUtil = new ShareUtil(getActivity());


    }

    @Override
    public void loadData() {
        bannerAdapter.notifyDataSetChanged();
        // These are cleared before the request returns. tuans is the list the current adapter
        // holds, so it is emptied at once (and the adapter told), and init_view later replaces it.
        tuans.clear();
        areaLists.clear();
        if (tuanAdapter != null) tuanAdapter.notifyDataSetChanged();
        // With the defaults this ends in area_id=0&price=0,0&model=0&p=1&page=100.
        String Url = "http://api.example/index.php?m=Api&a=productList&is_tuan=0&area_id=" + area_id + "&price=" + price + "&model=" + model + "&p=" + pager + "&page=100";
        MyLog.logUrl(Url);
        StringRequest stringRequest = new StringRequest(Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MyLog.logResponse(response);
                try {
                    // A body that cannot be parsed is only logged, so the list keeps the empty
                    // state set above.
                    init_view(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyLog.logResponse("" + error);
                // On network failure the list stays empty and a toast reports the error.
                showToast(getActivity(), AppConfig.NET_Error);
            }
        });
        application.addToRequestQueue(stringRequest, TAG);
    }

    /**
     * Expects msg.list, msg.area and msg.banner to be JSON arrays. If a key is absent, Gson's get
     * returns null and the chained call throws, which loadData catches, so the list is not rebuilt.
     */
    private void init_view(String json) {
        JsonParser parser = new JsonParser();
        JsonObject jsonObject = parser.parse(json).getAsJsonObject();
        // Each section is read again from the msg object, so a missing list, area or banner key
        // ends the whole method at that step.
        String tuans_json = jsonObject.get("msg").getAsJsonObject().get("list").getAsJsonArray().toString();
        String area_json = jsonObject.get("msg").getAsJsonObject().get("area").getAsJsonArray().toString();
        // Replaces the field instead of refilling it; onItemClick indexes this new list, which is
        // the one handed to the adapter below.
        tuans = new Gson().fromJson(tuans_json, new TypeToken<List<Tuan>>() {
        }.getType());
        areaLists = new Gson().fromJson(area_json, new TypeToken<List<AreaBean>>() {
        }.getType());
        // The area popup options are rebuilt from the response each time.
        windowList.clear();
        AddAreadata(areaLists);
        String banner_json = jsonObject.get("msg").getAsJsonObject().get("banner").getAsJsonArray().toString();
        bannerList = new Gson().fromJson(banner_json, new TypeToken<List<TuanBanerBean>>() {
        }.getType());
        // A null or empty banner array keeps whatever banner is already shown.
        if (bannerList != null && bannerList.size() > 0) {
            init_banner(bannerList);
        }

        // A fresh adapter is made for each response rather than updating the old one.
        tuanAdapter = new Tuan_TuanListAdapter(getActivity(), tuans, false);
        tuanListView.setAdapter(tuanAdapter);
        tuanListView.setOnItemClickListener(this);
    }

    /**
     * Area popup options; each map has the "name" and "id" keys that handler reads back. It stays
     * empty until the first response, so the area popup has no choices before that.
     */
    List<Map<String, String>> windowList = new ArrayList<Map<String, String>>();

    /**
     * The loop is bounded by the areaLists field, so the argument must be that list or one at
     * least as long; the sole caller passes areaLists.
     */
    private void AddAreadata(List<AreaBean> areaBeans) {
        windowList.clear();
        for (int i = 0; i < areaLists.size(); i++) {
            Map<String, String> map = new HashMap<>();
            // cat_name becomes the shown label and cat_id becomes the value stored in area_id.
            map.put("name", areaBeans.get(i).getCat_name());
            map.put("id", areaBeans.get(i).getCat_id());
            windowList.add(map);
        }
    }

    /**
     * Builds a new banner adapter from each banner's thumb_img and restarts auto-scroll.
     */
    private void init_banner(List<TuanBanerBean> bannerBeans) {
        List<String> imagesId = new ArrayList<>();
        for (int i = 0; i < bannerBeans.size(); i++) {
            imagesId.add(bannerBeans.get(i).getThumb_img());
        }
        bannerAdapter = new TuanAutoBannerAdapter_zhq(getActivity(), imagesId);
        bannerViewPager.setAdapter(bannerAdapter);
        dots.setViewPager(bannerViewPager);
        // Pages change every 5000 ms.
        bannerViewPager.setInterval(5000);
        bannerViewPager.startAutoScroll();
        bannerViewPager.setCycle(true);

        // Banner height scales with the screen width
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) banner_layout
                .getLayoutParams();
        // Height is width × 150/480 × 1.5; for a width of 1080 this gives 337 × 1.5 + 0.5 = 506
        // pixels, and the +0.5 rounds before the int cast.
        linearParams.height = (int) (BaseApplication.screenWidth * 150 / 480 * 1.5 + 0.5);
        banner_layout.setLayoutParams(linearParams);
    }

    /**
     * title_left and newhouse_filter are bound here but have no case, so tapping them does
     * nothing.
     */
    @OnClick({R.id.title_left, R.id.title_right, R.id.newhouse_area, R.id.newhouse_price, R.id.newhouse_filter, R.id.newhouse_status})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right:
                Intent i = new Intent(getActivity(), Search_Activity.class);
                i.putExtra("type", "0");
                startActivity(i);
                break;
            case R.id.newhouse_area:
                // Set before the popup opens so handler knows which filter the picked item belongs
                // to.
                WindowType = 1;
                // Area and price popups are half the screen wide; the status popup is a third.
                TuanListWindow_hx tuanListWindow = new TuanListWindow_hx(getActivity(), windowList, handler, BaseApplication.screenWidth / 2, 0);
                tuanListWindow.showAsDropDown(v);
                break;
            case R.id.newhouse_price:
                WindowType = 2;
                // Price options are built again on each click.
                TuanListWindow_hx priceListWindow = new TuanListWindow_hx(getActivity(), SetWindowList(), handler, BaseApplication.screenWidth / 2, 0);
                priceListWindow.showAsDropDown(v);
                break;
            case R.id.newhouse_status:
                WindowType = 3;
                TuanListWindow_hx typeListWindow = new TuanListWindow_hx(getActivity(), SetTypeWindowList(), handler, BaseApplication.screenWidth / 3, 0);
                typeListWindow.showAsDropDown(v);
                break;
        }
    }

    // Applies the option picked in the open filter popup and reloads the list
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only messages with what equal to 1 change a filter.
            if (msg.what == 1) {
                Bundle bundle = msg.getData();
                if (WindowType == 1) {
                    tuan_area.setText(bundle.getString("name"));
                    // The bundle's id becomes the query value; picking a price band such as
                    // "8000-15000元" sets price to "8000,15000".
                    area_id = bundle.getString("id");
                    // Reloads with pager unchanged.
                    loadData();
                }
                if (WindowType == 2) {
                    tuan_price.setText(bundle.getString("name"));
                    price = bundle.getString("id");
                    loadData();
                }
                if (WindowType == 3) {
                    tuan_status.setText(bundle.getString("name"));
                    model = bundle.getString("id");
                    loadData();
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Auto-scroll runs only while the fragment is resumed.
        bannerViewPager.startAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        bannerViewPager.stopAutoScroll();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The empty check keeps get from failing while the list has been cleared and not yet
        // refilled.
        if (!tuans.isEmpty()) {
            Intent i = new Intent(getActivity(), TuanDetailActivity.class);
            i.putExtra("id", tuans.get(position).getGoods_id());
            startActivity(i);
        }
    }

    /**
     * Five fixed price bands whose id is a "low,high" pair sent as price; the all option is "0,0"
     * and the top band is "30000,0".
     */
    private List<Map<String, String>> SetWindowList() {
        List<Map<String, String>> mlist = new ArrayList<>();
        // The loop and switch only add the five entries in order 0 to 4, which is the order the
        // popup shows.
        for (int i = 0; i < 5; i++) {
            switch (i) {
                case 0:
                    Map<String, String> map = new HashMap<>();
                    map.put("id", "0,0");
                    map.put("name", "全部 ");
                    mlist.add(map);
                    break;
                case 1:
                    Map<String, String> map1 = new HashMap<>();
                    map1.put("id", "0,8000");
                    map1.put("name", "8000元以下");
                    mlist.add(map1);
                    break;
                case 2:
                    Map<String, String> map2 = new HashMap<>();
                    map2.put("id", "8000,15000");
                    map2.put("name", "8000-15000元");
                    mlist.add(map2);
                    break;
                case 3:
                    Map<String, String> map3 = new HashMap<>();
                    map3.put("id", "15000,30000");
                    map3.put("name", "15000-30000元");
                    mlist.add(map3);
                    break;
                case 4:
                    Map<String, String> map4 = new HashMap<>();
                    map4.put("id", "30000,0");
                    map4.put("name", "30000以上");
                    mlist.add(map4);
                    break;
            }
        }
        return mlist;
    }

    /**
     * Five fixed room-count options; the id ("0" for all, "1" to "4" for rooms) is stored in
     * model.
     */
    private List<Map<String, String>> SetTypeWindowList() {
        List<Map<String, String>> mlist = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            switch (i) {
                case 0:
                    Map<String, String> map = new HashMap<>();
                    map.put("id", "0");
                    map.put("name", "全部 ");
                    mlist.add(map);
                    break;
                case 1:
                    Map<String, String> map1 = new HashMap<>();
                    map1.put("id", "1");
                    map1.put("name", "一室");
                    mlist.add(map1);
                    break;
                case 2:
                    Map<String, String> map2 = new HashMap<>();
                    map2.put("id", "2");
                    map2.put("name", "两室");
                    mlist.add(map2);
                    break;
                case 3:
                    Map<String, String> map3 = new HashMap<>();
                    map3.put("id", "3");
                    map3.put("name", "三室");
                    mlist.add(map3);
                    break;
                case 4:
                    Map<String, String> map4 = new HashMap<>();
                    map4.put("id", "4");
                    map4.put("name", "四室");
                    mlist.add(map4);
                    break;
            }
        }
        return mlist;
    }
}
