package com.bradano.broker_cs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over the caller's list (kept by reference, so notifyDataSetChanged shows its
 * changes); every row is inflated from layoutId and filled by convert.
 */
public abstract class AppAdapter_zhq<T> extends BaseAdapter {
    protected List<T> list;
    protected Context context;
    private int layoutId;

    public AppAdapter_zhq(List<T> list, Context context, int layoutId) {
        this.list = list;
        this.context = context;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder_zhq holder = convertView == null ? new ViewHolder_zhq(context, parent, layoutId)
                : (ViewHolder_zhq) convertView.getTag();
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder_zhq holder, T t, int position);
}
