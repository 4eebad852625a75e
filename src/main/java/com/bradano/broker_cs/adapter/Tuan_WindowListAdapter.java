package com.bradano.broker_cs.adapter;

import android.content.Context;

import com.bradano.broker_cs.R;

import java.util.List;
import java.util.Map;

/**
 * The rows of the filter pop-up: one per map, showing its "name".
 */
public class Tuan_WindowListAdapter extends AppAdapter_zhq<Map<String, String>> {

    public Tuan_WindowListAdapter(Context context, List<Map<String, String>> list) {
        super(list, context, R.layout.item_tuan_window_hx);
    }

    @Override
    public void convert(ViewHolder_zhq holder, Map<String, String> t, int position) {
        holder.setText(R.id.item_tuan_window_name, t.get("name"));
    }
}
