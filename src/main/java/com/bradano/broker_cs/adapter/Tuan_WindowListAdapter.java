package com.bradano.broker_cs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradano.broker_cs.R;

import java.util.List;
import java.util.Map;

/**
 * The rows of the filter pop-up: one per map, showing its "name".
 */
public class Tuan_WindowListAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, String>> list;

	public Tuan_WindowListAdapter(Context context, List<Map<String, String>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_tuan_window_hx, parent, false);
		}
		((TextView) convertView.findViewById(R.id.item_tuan_window_name)).setText(list.get(position).get("name"));
		return convertView;
	}
}
