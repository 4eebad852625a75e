package com.bradano.broker_cs.adapter;

import android.content.Context;
import android.view.View;

import com.bradano.broker.widget.sidebar.SortModel;
import com.bradano.broker_cs.R;

import java.util.List;

/**
 * Area rows sorted by letter; the first row of each letter shows that letter as a header.
 */
public class AddPhoneSiderAdapter_hx extends AppAdapter_zhq<SortModel> {

    public AddPhoneSiderAdapter_hx(Context context, List<SortModel> list) {
        super(list, context, R.layout.item_area_sort_hx);
    }

    public void updateListView(List<SortModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder_zhq holder, SortModel model, int position) {
        View letter = holder.getView(R.id.item_area_letter);
        if (position == getPositionForSection(getSectionForPosition(position))) {
            letter.setVisibility(View.VISIBLE);
            holder.setText(R.id.item_area_letter, model.getSortLetters());
        } else {
            letter.setVisibility(View.GONE);
        }
        holder.setText(R.id.item_area_name, model.getName());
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
