/*
 * Profile tab fragment that shows the signed-in member's name and avatar, a dot for unread
 * messages, and a menu whose entries mostly need a session. The session id saved through ShareUtil
 * under AppConfig.SessId serves as the login flag: null means signed out, and gated taps then open
 * the login screen for a result instead. loadData fetches member info on creation and again when
 * onActivityResult reports a login or a profile change. get_RedPoint runs on every onResume. Both
 * requests are queued under TAG on the application's request queue.
 */
package com.bradano.broker_cs.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.bradano.broker_cs.R;
import com.bradano.broker_cs.activity.CollectionActivity_zhq;
import com.bradano.broker_cs.activity.GoodsWebViewActivity_hx;
import com.bradano.broker_cs.activity.LoginActivity_zhq;
import com.bradano.broker_cs.activity.MessageActivity_zhq;
import com.bradano.broker_cs.activity.MyBrokerActivity;
import com.bradano.broker_cs.activity.MyOrderActivity_zhq;
import com.bradano.broker_cs.activity.SettingActivity_zhq;
import com.bradano.broker_cs.activity.UserProfileActivity_zhq;
import com.bradano.broker_cs.base.BaseApplication;
import com.bradano.broker_cs.base.BaseFragment;
import com.bradano.broker_cs.bean.Userinfo;
import com.bradano.broker_cs.helper.StringRequest;
import com.bradano.broker_cs.utils.AppConfig;
import com.bradano.broker_cs.utils.MyLog;
import com.bradano.broker_cs.utils.ShareUtil;
import com.bradano.broker_cs.widget.CircleImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class MeFragment extends BaseFragment {
    /**
     * Filled by ViewUtils.inject in onCreateView; null before that.
     */
    @ViewInject(R.id.title_left)
    LinearLayout title_left;
    @ViewInject(R.id.title_center)
    TextView title;
    /**
     * Created in init; every session check and both requests read the session id through it, so
     * init must run before loadData.
     */
    private ShareUtil shareUtil;
    @ViewInject(R.id.user_icon)
    private CircleImageView user_icon;
    @ViewInject(R.id.user_name)
    TextView user_name;
    /**
     * Unread-message marker, shown or hidden only by get_RedPoint.
     */
    @ViewInject(R.id.me_message_point)
    private ImageView me_message_point;
    private BaseApplication application;
    private String TAG = "MeFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means the layout root's own layout parameters are not taken
        // from a parent.
        View view = inflater.inflate(R.layout.fragment_me, null);
        ViewUtils.inject(this, view);
        init();
        loadData();
        return view;
    }

    @Override
    public void init() {

        title.setText("我");
        title_left.setVisibility(View.INVISIBLE);
        shareUtil = new ShareUtil(getActivity());
        // The application object owns the shared request queue that both requests are added to.
        application = (BaseApplication) this.getActivity().getApplicationContext();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only on creation, so the dot is refreshed each time the tab
        // comes back into view.
        get_RedPoint();
    }

    @Override
    public void loadData() {

        String baseUrl = "http://fww.example/index.php?m=Api&a=memberInfo&sess_id=";
        // The session id is sent here as a query parameter, while get_RedPoint sends it as a POST
        // form field.
        String url = baseUrl + shareUtil.GetContent(AppConfig.SessId);
        // 不记录会话id
        MyLog.logUrl(baseUrl);
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MyLog.logResponse(response);
                        // The no-toast check is used, so a rejected reply leaves the screen
                        // unchanged without any message.
                        if (LoginActivity_zhq.check_response_Notoast(getActivity(),
                                response)) {
                            set_view(response);
                        }
                    }
                }, new Response.ErrorListener() {
            // Network errors are ignored, and the previous name and avatar stay on screen.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        application.addToRequestQueue(stringRequest, TAG);
    }
    private void get_RedPoint(){
        String Url="http://fww.example/index.php?m=Api&a=newActicle";
        MyLog.logResponse(" 小红点："+Url);
        // POST request whose form body comes from the getParams override below.
        StringRequest request=new StringRequest(StringRequest.Method.POST,Url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MyLog.logResponse(" 小红点："+response);
                        if(LoginActivity_zhq.check_response(getActivity(),response)){
                            try {
                                // Reads msg.article_type as a string and parses it: "3" shows the
                                // dot, "0" hides it, and a non-numeric value is caught and leaves
                                // the dot as it was.
                                String points=new JsonParser().parse(response).getAsJsonObject()
                                .get("msg").getAsJsonObject().get("article_type").getAsString();
                                int point=Integer.valueOf(points);
                                if(point>0){
                                    me_message_point.setVisibility(View.VISIBLE);
                                }else{
                                    me_message_point.setVisibility(View.GONE);
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }catch (NumberFormatException e){
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String>map=new HashMap<String,String>();
                map.put("sess_id",shareUtil.GetContent(AppConfig.SessId));
                return map;
            }
        };
        application.addToRequestQueue(request,TAG);
    }

    /**
     * Expects the reply's msg object to map onto Userinfo fields.
     */
    private void set_view(String response) {
        JsonObject o = new JsonParser().parse(response).getAsJsonObject()
                .get("msg").getAsJsonObject();
        Gson gson = new Gson();
        Userinfo userinfo = gson.fromJson(o.toString(), Userinfo.class);
        user_name.setText(userinfo.getName());
        // Without a thumbnail path the avatar keeps whatever image it already had; a given path is
        // appended to the server root to form the image address.
        if (userinfo.getHead_thumb() != null) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(
                    "http://fww.example/" + userinfo.getHead_thumb(),
                    user_icon);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, not requestCode, and the three ifs are independent, so each
        // value is tested separately.
        if (resultCode == AppConfig.REQUEST_LOGIN) {
            Userinfo userinfo = (Userinfo) data
                    .getSerializableExtra("userinfo");
            // Fetches the member info again so the screen shows the member who just signed in.
            loadData();
        }
        if (resultCode == AppConfig.REQUEST_LOGOUT) {
            // After logout only the name is reset to the sign-in prompt; the avatar is left as it
            // was.
            user_name.setText("请登陆");
        }
        if (resultCode == AppConfig.REQUEST_UPDATA_UserInfo) {
            // Reloads after the profile screen reports a change.
            loadData();
        }
    }

    @OnClick({R.id.user_my_order, R.id.user_my_collections,
            R.id.me_profile, R.id.me_broker, R.id.me_setting,
            R.id.user_name, R.id.user_next_icon,
            R.id.me_message, R.id.me_about_us, R.id.user_hotline})
    public void click(View v) {
        // Each session-gated entry opens its screen when a session id is stored, and otherwise
        // opens login with REQUEST_LOGIN, a result that onActivityResult answers with loadData.
        switch (v.getId()) {
            case R.id.me_profile: {
                // Opened for a result so that an edit on the profile screen can report back and
                // refresh this screen.
                if (shareUtil.GetContent(AppConfig.SessId) != null) {
                    startActivityForResult(new Intent(getActivity(),
                            UserProfileActivity_zhq.class),
                            AppConfig.REQUEST_UPDATA_UserInfo);
                } else {
                    startActivityForResult(new Intent(getActivity(),
                            LoginActivity_zhq.class), AppConfig.REQUEST_LOGIN);
                }


            }
            break;
            case R.id.me_broker:
                if (shareUtil.GetContent(AppConfig.SessId) != null) {
                    getActivity().startActivity(
                            new Intent(getActivity(), MyBrokerActivity.class));
                } else {
                    startActivityForResult(new Intent(getActivity(),
                            LoginActivity_zhq.class), AppConfig.REQUEST_LOGIN);
                }
                break;
            case R.id.me_setting:
                if (shareUtil.GetContent(AppConfig.SessId) != null) {
                    getActivity().startActivity(
                            new Intent(getActivity(), SettingActivity_zhq.class));
                } else {
                    startActivityForResult(new Intent(getActivity(),
                            LoginActivity_zhq.class), AppConfig.REQUEST_LOGIN);
                }
                break;
            case R.id.me_message:// 消息
                if (shareUtil.GetContent(AppConfig.SessId) != null) {
                    getActivity().startActivity(
                            new Intent(getActivity(),
                                    MessageActivity_zhq.class));
                } else {
                    startActivityForResult(new Intent(getActivity(),
                            LoginActivity_zhq.class), AppConfig.REQUEST_LOGIN);
                }

                break;
            case R.id.me_about_us:// 关于我们
                Intent intent = new Intent(getActivity(), GoodsWebViewActivity_hx.class);
                // The about page is shown by the web view screen with an empty id and type 1, and
                // it needs no session.
                intent.putExtra("id", "");
                intent.putExtra("type", "1");
                startActivity(intent);

                break;
            case R.id.user_name:
                // Tapping the name acts only when signed out; when signed in it does nothing.
                if (shareUtil.GetContent(AppConfig.SessId) == null) {
                    startActivityForResult(new Intent(getActivity(),
                            LoginActivity_zhq.class), AppConfig.REQUEST_LOGIN);
                }
                break;
            case R.id.user_next_icon:
                if (shareUtil.GetContent(AppConfig.SessId) != null) {
                    // Same as the profile entry: opened for a result so that a change reloads the
                    // member info.
                    startActivityForResult(new Intent(getActivity(),
                            UserProfileActivity_zhq.class),
                            AppConfig.REQUEST_UPDATA_UserInfo);
                } else {
                    startActivityForResult(new Intent(getActivity(),
                            LoginActivity_zhq.class), AppConfig.REQUEST_LOGIN);
                }
                break;
            case R.id.user_my_order:
                if (shareUtil.GetContent(AppConfig.SessId) != null) {
                    getActivity().startActivity(
                            new Intent(getActivity(), MyOrderActivity_zhq.class));
                } else {
                    startActivityForResult(new Intent(getActivity(),
                            LoginActivity_zhq.class), AppConfig.REQUEST_LOGIN);
                }
                break;
            case R.id.user_my_collections:
                if (shareUtil.GetContent(AppConfig.SessId) != null) {
                    getActivity().startActivity(
                            new Intent(getActivity(), CollectionActivity_zhq.class));
                } else {
                    startActivityForResult(new Intent(getActivity(),
                            LoginActivity_zhq.class), AppConfig.REQUEST_LOGIN);
                }
                break;
            case R.id.user_hotline:// 拨打客服热线
                String number = "12345678900";
                // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
                // call to the user, so no call permission is needed.
                Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                        + number));
                startActivity(i);
                break;

            default:
                break;
        }
    }
}
