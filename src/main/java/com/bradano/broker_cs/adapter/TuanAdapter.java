/*
 * Adapts a list of Tuan items to a row layout through the AppAdapter_zhq base, which receives the
 * list, context and layout id.
 */
package com.bradano.broker_cs.adapter;

import android.content.Context;

import com.bradano.broker_cs.bean.Tuan;

import java.util.List;

public class TuanAdapter extends AppAdapter_zhq<Tuan> {

    public TuanAdapter(List<Tuan> list, Context context, int layoutid) {
        super(list, context, layoutid);
    }


    @Override
    public void convert(ViewHolder_zhq holder, Tuan t, int position) {

    }
}
