/*
 * Lists broker contacts and wires three actions on each row: a call button that confirms and opens
 * the dialer, a message button that opens a popup, and a star button that opens a rating dialog.
 * The popup reports typed text back through handler, which pairs it with msgUserId, the broker
 * last tapped, and posts it with LeaveMessage; the rating dialog calls PingJia directly with the
 * picked star count. Both requests show a loading dialog held in dialog, send the session id with
 * their fields through the application's request queue, and toast the server's msg when
 * check_response accepts the reply.
 */
package com.bradano.broker_cs.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bradano.broker_cs.R;
import com.bradano.broker_cs.activity.LoginActivity_zhq;
import com.bradano.broker_cs.base.BaseActivtiy;
import com.bradano.broker_cs.base.BaseApplication;
import com.bradano.broker_cs.bean.MyContacts;
import com.bradano.broker_cs.helper.StringRequest;
import com.bradano.broker_cs.popwindow.LeaveMessagePopWindow;
import com.bradano.broker_cs.utils.AppConfig;
import com.bradano.broker_cs.utils.MyLog;
import com.bradano.broker_cs.utils.ShareUtil;
import com.bradano.broker_cs.widget.CircleImageView;
import com.bradano.broker_cs.widget.ModityCheckTextDialog;
import com.bradano.broker_cs.widget.ModityStarPickDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyContactsAdapter extends AppAdapter_zhq<MyContacts> {
    private ModityCheckTextDialog checkTextDialog;
    private BaseApplication application;
    private LeaveMessagePopWindow LeaveMsgpopWindow;
    /**
     * Holds the latest rating dialog so PingJia's success callback can close it; each star tap
     * replaces it.
     */
    private ModityStarPickDialog starPickDialog;
    /**
     * Loading dialog shared by LeaveMessage and PingJia; each call replaces it and both of its
     * callbacks dismiss it.
     */
    private Dialog dialog;
    /** 留言对象（最后点击留言的经纪人） */
    private String msgUserId;


    /**
     * Used for dialogs, toasts, starting the dialer and reading the session id; the base class
     * gets the same context.
     */
    private Context context;

    /**
     * application supplies the request queue that both network calls are added to.
     */
    public MyContactsAdapter(List<MyContacts> list, Context context, int layoutid, BaseApplication application) {
        super(list, context, layoutid);
        this.context = context;
        this.application = application;
    }

    @Override
    public void convert(ViewHolder_zhq holder, final MyContacts t, int position) {
        TextView name = (TextView) holder.getView(R.id.item_broker_name);
        CircleImageView image = (CircleImageView) holder.getView(R.id.item_broker_pic);
        TextView rank = (TextView) holder.getView(R.id.item_broker_mean);
        TextView title = (TextView) holder.getView(R.id.item_broker_estate_title);
        ImageView call = (ImageView) holder.getView(R.id.item_broker_call);
        ImageView Message = (ImageView) holder.getView(R.id.item_broker_message);
        ImageView star = (ImageView) holder.getView(R.id.item_broker_star);

        name.setText(t.getName());
        // A null mean hides the rating line rather than showing it with null in the text.
        if (t.getMean() != null) {
            rank.setText("星级评分： " + t.getMean() + "颗星");
            rank.setVisibility(View.VISIBLE);
        } else {
            rank.setVisibility(View.GONE);
        }
        title.setText(t.getShop_name());
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The head image path is appended to the site's base URL; the shared image loader must
        // already be configured.
        imageLoader.displayImage("http://estate-site.example/" + t.getHead_thumb(), image);
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read at tap time from the item bound to this row; the confirm
                // dialog shows it, and its callback ignores data and builds a tel: URI from this
                // number.
                final String number = t.getMobile();
                checkTextDialog = new ModityCheckTextDialog(context,
                        new ModityCheckTextDialog.ModityTextListener() {

                            @Override
                            public void onClick(String data) {
                                // ACTION_DIAL opens the dialer with the number filled in and needs
                                // no call permission; the user still places the call.
                                Intent intent = new Intent("android.intent.action.DIAL",
                                        Uri.parse("tel:" + number));
                                context.startActivity(intent);
                            }
                        }, "咨询经纪人?", number);
                checkTextDialog.show();
            }
        });

        Message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved before the popup opens because the popup reports back only the text;
                // handler reads this field when the message arrives, so the broker tapped last is
                // the one addressed.
                msgUserId = t.getUser_id();
                LeaveMsgpopWindow = new LeaveMessagePopWindow(context, handler,
                        BaseApplication.screenWidth, 0);

                LeaveMsgpopWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        });

        star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starPickDialog = new ModityStarPickDialog(context,
                        new ModityStarPickDialog.ModityStarPickListener() {

                            @Override
                            public void onClick(int num_star) {
                                //进行评价
                                String id = t.getUser_id();
                                // The picked star count and this row's user id go straight to
                                // PingJia; this code closes the rating dialog only after a reply
                                // that check_response accepts.
                                PingJia(num_star, id);

                            }
                        }, "请评价该经纪人", "1");
                starPickDialog.show();
            }
        });
    }

    /**
     * Created with no Looper argument, so handleMessage runs on the Looper of the thread that
     * constructs the adapter; only what == 1 is handled, with the message text expected as a
     * String in obj.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1)
                LeaveMessage((String) msg.obj, msgUserId);
        }
    };

    /**
     * Posts the message text left for the broker with this user id; the server's msg is shown.
     */
    private void LeaveMessage(final String content, final String id) {
        dialog = BaseActivtiy.loadingDialog(context, "请稍后...");
        dialog.show();
        String url = "http://estate-site.example/index.php?m=Api&a=leaveMessage";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MyLog.logResponse("留言：" + response);
                        // check_response decides whether the reply is usable; only then is its msg
                        // field parsed and toasted. The loading dialog is dismissed either way.
                        if (LoginActivity_zhq.check_response(context, response))
                            Toast.makeText(context, new JsonParser().parse(response).getAsJsonObject()
                                    .get("msg").getAsString(), Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the fixed AppConfig.NET_Error text is shown and the loading
                // dialog closed.
                Toast.makeText(context, AppConfig.NET_Error, Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // sess_id, userId and content make up the request parameters; the session id is
                // read again through ShareUtil on every call.
                Map<String, String> map = new HashMap<String, String>();
                map.put("sess_id", new ShareUtil(context).GetContent(AppConfig.SessId));
                map.put("userId", id);
                map.put("content", content);
                return map;
            }
        };
        application.addToRequestQueue(stringRequest);
    }

    /**
     * Sends a star rating for the broker with user id id, toasts the server's msg, and closes the
     * rating dialog when check_response accepts the reply.
     */
    private void PingJia(final int num_star, final String id) {
        dialog = BaseActivtiy.loadingDialog(context, "请稍后...");
        dialog.show();
        String url = "http://estate-site.example/index.php?m=Api&a=star";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MyLog.logResponse("评分：" + response);
                        if (LoginActivity_zhq.check_response(context, response)) {
                            JsonElement jsonParser = new JsonParser().parse(response);
                            JsonObject object_json = jsonParser.getAsJsonObject();
                            String msg = object_json.get("msg").getAsString();
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            starPickDialog.dismiss();
                        }
                        dialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, AppConfig.NET_Error, Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("sess_id", new ShareUtil(context).GetContent(AppConfig.SessId));
                // The star count is sent as decimal text, so 4 becomes "4".
                map.put("number", num_star + "");
                map.put("userId", id);
                // log the parameters without the session id
                Map<String, String> logMap = new HashMap<String, String>(map);
                logMap.remove("sess_id");
                MyLog.LogMap(logMap);
                return map;
            }
        };
        // The request completes later; the loading dialog stays up until one of the two listeners
        // fires.
        application.addToRequestQueue(stringRequest);

    }

}
