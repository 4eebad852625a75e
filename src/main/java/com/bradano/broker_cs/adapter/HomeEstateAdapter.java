/*
 * Binds home-page estate rows: price per square metre, name and two counts go straight into text
 * views, and the counter block is hidden when the adapter was built for search results. Rows with
 * a thumbnail also get their image block resized from the screen width before the image is
 * requested through the view holder.
 */
package com.bradano.broker_cs.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.bradano.broker_cs.R;
import com.bradano.broker_cs.base.BaseApplication;
import com.bradano.broker_cs.bean.Estate_zhq;

import java.util.List;

public class HomeEstateAdapter extends AppAdapter_zhq<Estate_zhq> {
    /**
     * Fixed at construction; true hides the user_center_ll block on every row.
     */
    private boolean isSearch;

    public HomeEstateAdapter(List<Estate_zhq> list, Context context, int layoutId, boolean isSearch) {
        super(list, context, layoutId);
        this.isSearch = isSearch;
    }


    @Override
    public void convert(ViewHolder_zhq holder, Estate_zhq t, int position) {
        holder.setText(R.id.item_estate_price, t.getPrice() + "元/㎡");
        holder.setText(R.id.item_estate_name, t.getTitle());
        holder.setText(R.id.item_estate_partnership, t.getJoin_count());
        holder.setText(R.id.item_estate_potential_customer, t.getYixiang_count());

        LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.user_center_ll);
        if (isSearch) {
            linearLayout.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
        }

        // Rows without a thumbnail leave the image block's size untouched and clear the image.
        if (t.getThumb_img() != null) {
            LinearLayout layout = (LinearLayout) holder.getView(R.id.item_estate_img_layout);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
            // The block height is 120/480 × 1.5 of the screen width, about three eighths, with +
            // 0.5 rounding before the cast. A width of 1080 gives 1080 × 120 / 480 = 270, then 270
            // × 1.5 = 405, plus 0.5 is 405.5, cast to 405.
            linearParams.height = (int) (BaseApplication.screenWidth * 120 / 480 * 1.5 + 0.5);
            layout.setLayoutParams(linearParams);
            holder.setImage(R.id.item_estate_img, "http://estate-site.example/" + t.getThumb_img());
        } else {
            holder.setImage(R.id.item_estate_img, null);
        }
    }
}
