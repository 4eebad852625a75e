/*
 * Binds each Message_zhq to a row through the AppAdapter_zhq base, setting the title, add time and
 * body text views and loading the thumbnail from the site's base URL joined with its relative
 * path.
 */
package com.bradano.broker_cs.adapter;

import android.content.Context;

import com.bradano.broker_cs.R;
import com.bradano.broker_cs.bean.Message_zhq;

import java.util.List;

public class MessageAdapter extends AppAdapter_zhq<Message_zhq> {
    public MessageAdapter(List<Message_zhq> list, Context context, int layouId) {
        super(list, context, layouId);
    }


    @Override
    public void convert(ViewHolder_zhq holder, Message_zhq t, int postion) {
        holder.setText(R.id.item_message_title, t.getTitle());
        holder.setText(R.id.item_message_date, t.getAdd_time());
        holder.setText(R.id.item_message_content, t.getTitle());
        holder.setImage(R.id.item_message_pic, "http://estate-site.example/" + t.getThumb_img());
    }
}
