/*
 * Home screen fragment that fetches one JSON reply holding a banner array and an estate array. It
 * shows the banners in an auto-scrolling pager, shows at most three estates in a list, and routes
 * taps to other screens. onCreateView binds the views, then runs init and loadData in that order.
 * loadData's callbacks feed init_View, which rebuilds the banner adapter through initBanner and
 * builds a new list adapter. Each accepted reply is saved through ShareUtil so a later network
 * error can redraw the screen from the saved copy, and requests carry TAG so onDestroy can cancel
 * those still pending.
 */
package com.bradano.broker_cs.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.bradano.broker_cs.R;
import com.bradano.broker_cs.activity.AdressActivity;
import com.bradano.broker_cs.activity.LoginActivity_zhq;
import com.bradano.broker_cs.activity.MapFindActivity;
import com.bradano.broker_cs.activity.NewHouseListActivity;
import com.bradano.broker_cs.activity.Search_Activity;
import com.bradano.broker_cs.activity.TuanDetailActivity;
import com.bradano.broker_cs.activity.TuanListActivity;
import com.bradano.broker_cs.adapter.HomeEstateAdapter;
import com.bradano.broker_cs.adapter.TuanAutoBannerAdapter_zhq;
import com.bradano.broker_cs.banner.AutoScrollViewPager;
import com.bradano.broker_cs.base.BaseApplication;
import com.bradano.broker_cs.base.BaseFragment;
import com.bradano.broker_cs.bean.Estate_zhq;
import com.bradano.broker_cs.bean.TuanBanerBean;
import com.bradano.broker_cs.helper.StringRequest;
import com.bradano.broker_cs.helper.Test;
import com.bradano.broker_cs.utils.AppConfig;
import com.bradano.broker_cs.utils.MyLog;
import com.bradano.broker_cs.utils.ShareUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 主页，楼盘列表
 */
public class HomeFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Fields marked with ViewInject are filled by ViewUtils.inject in onCreateView and are null
     * before it runs.
     */
    @ViewInject(R.id.home_estate_listView)
    ListView estateListView;
    @ViewInject(R.id.home_banner_autoViewPager)
    AutoScrollViewPager bannerViewPager;
    @ViewInject(R.id.home_banner_next)
    private LinearLayout home_banner_next;
    @ViewInject(R.id.home_banner_previous)
    private LinearLayout home_banner_previous;
    @ViewInject(R.id.home_banner_scrollview)
    private ScrollView home_banner_scrollview;
    private ShareUtil shareUtil;
    private BaseApplication application;
    /**
     * Replaced by initBanner on every parse; init_View notifies it right after building it.
     */
    private TuanAutoBannerAdapter_zhq bannerAdapter;
    private List<Integer> bannersId = new ArrayList<Integer>();
    /**
     * Replaced wholesale by each parse in init_View; initBanner reads its size to decide whether
     * the arrows show.
     */
    private List<TuanBanerBean> banners = new ArrayList<TuanBanerBean>();
    private HomeEstateAdapter estateAdapter;
    /**
     * Backs the estate list and is also indexed by onItemClick, so it holds only the entries
     * shown, at most three, not the whole server list.
     */
    private List<Estate_zhq> estate_zhqs = new ArrayList<Estate_zhq>();
    /**
     * Created in loadData and dismissed by both request callbacks and again by onDestroy.
     */
    private Dialog dialog;
    /**
     * Used both when queuing requests and when cancelling them in onDestroy, so the two calls must
     * pass the same value.
     */
    private String TAG = "HomeFragment";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding must happen before init, which touches bannerViewPager, and before any annotated
        // click handler can fire.
        ViewUtils.inject(this, view);
        application = (BaseApplication) getActivity().getApplicationContext();
        shareUtil = new ShareUtil(getActivity());
        init();
        loadData();
        return view;
    }

    @Override
    public void init() {
        bannerViewPager.requestFocus();
        bannerViewPager.setFocusable(true);
        bannerViewPager.setFocusableInTouchMode(true);
    }

    @Override
    public void loadData() {
        // The dialog stays up until a callback dismisses it; the success path dismisses it even
        // when the response is null or rejected.
        dialog = loadingDialog(getActivity(), "加载中");
        dialog.show();
        String url = "http://fww.example/index.php?m=Api&a=managerIndex";
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MyLog.logResponse(response);
                        if (response != null) {
                            // check_response decides whether the reply is usable; when it returns
                            // false nothing is drawn or cached.
                            if (LoginActivity_zhq.check_response(getActivity(), response)) {
                                try {
                                    init_View(response);
                                    // Caching comes after init_View, so a reply that throws while
                                    // being parsed is never saved and the fallback copy is always
                                    // one that drew once.
                                    shareUtil.SetContent(AppConfig.Home_json, response);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        dialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(getActivity(), AppConfig.SERVICE_Error);
                // On a network error, after the error toast, the screen is redrawn from the last
                // saved reply if one exists.
                if (shareUtil.GetContent(AppConfig.Home_json) != null) {
                    init_View(shareUtil.GetContent(AppConfig.Home_json));
                }
                dialog.dismiss();
            }
        });
        application.addToRequestQueue(stringRequest, TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests still queued under TAG so their callbacks are not delivered to a
        // destroyed fragment.
        application.cancelPendingRequests(TAG);
        dialog.dismiss();
    }
/**
 * 解析广告banner和楼盘列表（最多显示3条）
 */
private void init_View(String response){
    // Expects a top-level object whose msg object holds a banner array and a list array; Gson's
    // get returns null for a missing key, so the chained call then throws.
    JsonObject o= new JsonParser().parse(response).getAsJsonObject();
    Gson gson=new Gson();
    JsonArray array=
            o.get("msg").getAsJsonObject()
                    .get("banner").getAsJsonArray();
        // The field is assigned before initBanner runs, which matters because initBanner checks
        // banners.size() rather than its own parameter.
        banners=gson.fromJson(  array.toString(), new TypeToken<List<TuanBanerBean>>() {}.getType());
    initBanner(banners);
    bannersId.add(R.drawable.home_banner_image);
    bannersId.add(R.drawable.home_banner_image);
    bannersId.add(R.drawable.home_banner_image);
    bannersId.add(R.drawable.home_banner_image);
    bannerAdapter.notifyDataSetChanged();

    //楼盘列表
    JsonArray estate_array=
            o.get("msg").getAsJsonObject()
                    .get("list").getAsJsonArray();
    List<Estate_zhq> datas=new ArrayList<Estate_zhq>();
    datas=gson.fromJson(  estate_array.toString(), new TypeToken<List<Estate_zhq>>() {}.getType());

    estate_zhqs.clear();
    // Copies only indices 0 to 2; for example, a list of five estates keeps the first three and a
    // list of two keeps both.
    for(int i=0;i<datas.size();i++){
        if(i<3)
            estate_zhqs.add(datas.get(i));
    }
    // With an empty list no new adapter is set and only a toast is shown.
    if(estate_zhqs!=null&&estate_zhqs.size()>0){
        // A fresh adapter is built on each successful parse instead of notifying an existing one.
        estateAdapter=new HomeEstateAdapter(estate_zhqs, getActivity(), R.layout.item_estate_zhq, false);
        estateListView.setAdapter(estateAdapter);
    }else{
        showToast(getActivity(), "暂无列表");
    }
}
    private void initBanner(List<TuanBanerBean> bannerList) {
        List<String> imagesId = new ArrayList<String>();
        List<String> ori_img=new ArrayList<String>();
        // Both lists receive the same original image path for each banner, in server order.
        for (int i = 0; i < bannerList.size(); i++) {
            imagesId.add(bannerList.get(i).getOriginal_img());
            ori_img.add(bannerList.get(i).getOriginal_img());
        }

        // With exactly one banner the previous and next arrows are hidden, since there is no other
        // page to step to; with zero or several banners they keep their visibility.
        if(banners.size()==1){
            home_banner_previous.setVisibility(View.INVISIBLE);
            home_banner_next.setVisibility(View.INVISIBLE);
        }
        bannerAdapter = new TuanAutoBannerAdapter_zhq(getActivity(),
                imagesId,ori_img, true);
        bannerViewPager.setAdapter(bannerAdapter);
        bannerViewPager.setCurrentItem(0);
        // Auto-advance interval in milliseconds, so five seconds per banner.
        bannerViewPager.setInterval(5000);
        bannerViewPager.startAutoScroll();
        bannerViewPager.setCycle(true);

    }

    @OnClick(  {R.id.home_title_area,R.id.home_title_type,R.id.home_title_search,
            R.id.home_banner_previous,R.id.home_banner_next,
            R.id.home_tuan,R.id.home_hui})
    public void click(View v){
        // Title taps open the map, search and address screens; arrow taps move the banner by one
        // page; the two tiles open the group-buy and new-house lists.
        switch (v.getId()) {
            case R.id.home_title_area:
                getActivity().startActivity(new Intent(getActivity(), MapFindActivity.class));
                break;
            case R.id.home_title_search://搜索
                getActivity().startActivity(new Intent(getActivity(), Search_Activity.class));
                break;
            case R.id.home_title_type://地址列表
                getActivity().startActivity(new Intent(getActivity(), AdressActivity.class));
                break;
            case R.id.home_banner_previous:
                // At page 0 the previous arrow only shows a toast, so it never steps below zero.
                if(bannerViewPager.getCurrentItem() == 0){
                    showToast(getActivity(), "已到首页！");
                }else{
                    bannerViewPager.setCurrentItem(bannerViewPager.getCurrentItem() - 1);
                }

                break;
            case R.id.home_banner_next:
                Test.log("bannerViewPager.getCurrentItem()="+bannerViewPager.getCurrentItem());
                // Steps forward by one; what follows the last page is left to AutoScrollViewPager.
                bannerViewPager.setCurrentItem(bannerViewPager.getCurrentItem() + 1);

                break;
            case R.id.home_tuan://团购
                startActivity(new Intent(getActivity(),TuanListActivity.class));
                break;
            case R.id.home_hui://惠购
                startActivity(new Intent(getActivity(),NewHouseListActivity.class));
                break;
            default:
                break;
        }
    }
    @OnItemClick(R.id.home_estate_listView)
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(getActivity(), TuanDetailActivity.class);
        // position indexes estate_zhqs directly because the adapter was built from that list; the
        // goods id goes to the detail screen under the key id.
        intent.putExtra("id",estate_zhqs.get(position).getGoods_id());
        startActivity(intent);
    }

}
