package com.bradano.broker_cs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradano.broker.widget.sidebar.SortModel;
import com.bradano.broker_cs.R;

import java.util.List;

/**
 * Area rows sorted by letter; the first row of each letter shows that letter as a header.
 */
public class AddPhoneSiderAdapter_hx extends BaseAdapter {
	private Context context;
	private List<SortModel> list;

	public AddPhoneSiderAdapter_hx(Context context, List<SortModel> list) {
		this.context = context;
		this.list = list;
	}

	public void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_area_sort_hx, parent, false);
		}
		SortModel model = list.get(position);
		TextView letter = (TextView) convertView.findViewById(R.id.item_area_letter);
		if (position == getPositionForSection(getSectionForPosition(position))) {
			letter.setVisibility(View.VISIBLE);
			letter.setText(model.getSortLetters());
		} else {
			letter.setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.item_area_name)).setText(model.getName());
		return convertView;
	}

	/** The section of a row: the first char of its sort letters. */
	public int getSectionForPosition(int position) {
		return list.get(position).getSortLetters().charAt(0);
	}

	/** The first row whose section is this char, or -1. */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			if (getSectionForPosition(i) == section) {
				return i;
			}
		}
		return -1;
	}
}
