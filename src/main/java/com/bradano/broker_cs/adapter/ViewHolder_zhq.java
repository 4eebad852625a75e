package com.bradano.broker_cs.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Holds one inflated row and caches the views looked up in it by id.
 */
public class ViewHolder_zhq {
    private final SparseArray<View> views = new SparseArray<View>();
    private final View convertView;

    public ViewHolder_zhq(Context context, ViewGroup parent, int layoutId) {
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    public View getConvertView() {
        return convertView;
    }

    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public void setText(int id, String text) {
        ((TextView) getView(id)).setText(text);
    }

    /** Loads the image at url into the ImageView with this id (the application initialises the loader). */
    public void setImage(int id, String url) {
        ImageLoader.getInstance().displayImage(url, (ImageView) getView(id));
    }
}
