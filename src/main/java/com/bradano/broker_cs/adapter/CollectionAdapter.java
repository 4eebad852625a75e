/*
 * Fills one saved-listing row per MyCollection item: the AppAdapter_zhq base hands convert a
 * ViewHolder_zhq and the item, and convert looks up each child view by id and copies the title,
 * area, promotion badge and price into it. The thumbnail path is appended to the site's base URL
 * and loaded through Universal Image Loader's shared instance.
 */
package com.bradano.broker_cs.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradano.broker_cs.R;
import com.bradano.broker_cs.bean.MyCollection;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CollectionAdapter extends AppAdapter_zhq<MyCollection> {
    /**
     * Kept for the colour lookups in convert; the base class receives the same context.
     */
    private Context context;

    public CollectionAdapter(List<MyCollection> list, Context context, int layoutid) {
        super(list, context, layoutid);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder_zhq holder, MyCollection t, int position) {
        TextView title = (TextView) holder.getView(R.id.item_collection_title);
        TextView area = (TextView) holder.getView(R.id.item_collection_location);
        TextView sale_type = (TextView) holder.getView(R.id.item_collection_sale_1);
        TextView sale = (TextView) holder.getView(R.id.item_collection_sale);
        ImageView img = (ImageView) holder.getView(R.id.item_collection_pic);
        LinearLayout sale_layout = (LinearLayout) holder.getView(R.id.item_collection_sale_layout);
        TextView price = (TextView) holder.getView(R.id.item_collection_total_price);

        title.setText(t.getTitle());
        // The area name is wrapped in square brackets, so an area named Downtown shows as
        // [Downtown].
        area.setText("[" + t.getArea_name() + "]");
        // The promotion type is compared as a string. "0" hides the promotion row, while "1" and
        // "2" show it and pick the badge text and colour. A null type throws here.
        if (t.getPromote_type().equals("0")) {
            sale_layout.setVisibility(View.GONE);
        } else {
            sale_layout.setVisibility(View.VISIBLE);
        }
        // A promotion type other than 0, 1 or 2 leaves the row visible but sets no badge text or
        // colour, so a recycled row keeps what it showed before.
        if (t.getPromote_type().equals("1")) {
            sale.setText(t.getPromote_title());
            sale_type.setText("惠");
            sale_type.setBackgroundColor(context.getResources().getColor(R.color.Orange));
            sale.setTextColor(context.getResources().getColor(R.color.Orange));
        }
        if (t.getPromote_type().equals("2")) {
            sale.setText(t.getPromote_title());
            sale_type.setText("独");
            sale_type.setBackgroundColor(context.getResources().getColor(R.color.Green));
            sale.setTextColor(context.getResources().getColor(R.color.Green));
        }
        price.setText(t.getPrice() + "元/㎡");
        // Universal Image Loader's getInstance needs a prior init call with a configuration, or
        // displayImage throws.
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage("http://estate-site.example/" + t.getThumb_img(), img);
    }
}
