/*
 * Binds one order row per MyOrder_zhq: order number, estate title, booking time, bracketed area
 * name and status title each go into their own text view, and the comment button's visibility is
 * set from the status title.
 */
package com.bradano.broker_cs.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bradano.broker_cs.R;
import com.bradano.broker_cs.bean.MyOrder_zhq;

import java.util.List;

public class MyOrderAdapter extends AppAdapter_zhq<MyOrder_zhq> {
    public MyOrderAdapter(List<MyOrder_zhq> list, Context context, int layoutid) {
        super(list, context, layoutid);
    }

    @Override
    public void convert(ViewHolder_zhq holder, MyOrder_zhq t, int position) {
        TextView order_sn = (TextView) holder.getView(R.id.my_order_code);
        TextView title = (TextView) holder.getView(R.id.my_order_estate_name);
        TextView time = (TextView) holder.getView(R.id.my_order_time);
        TextView location = (TextView) holder.getView(R.id.my_order_estate_location);
        TextView type = (TextView) holder.getView(R.id.item_my_order_finished);
        Button pingjia = (Button) holder.getView(R.id.item_my_order_comment_broker);

        order_sn.setText(t.getOrder_sn());
        title.setText(t.getTitle());
        time.setText(t.getBook_time());
        // The area shows in square brackets, as [area name].
        location.setText("[" + t.getArea_name() + "]");
        type.setText(t.getStatus_title());
        // The status title is compared with equals on the value itself, so a null status title
        // throws a NullPointerException here.
        if (t.getStatus_title().equals("交易成功")) {
            pingjia.setVisibility(View.GONE);
        } else {
            pingjia.setVisibility(View.GONE);
        }
    }
}
