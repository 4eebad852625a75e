/*
 * Supplies image pages for a recycling pager: each page is a single full-size ImageView, reused
 * through its tag, that loads one relative path from imagesId against the site's base URL. In
 * banner mode pages only display; otherwise tapping any page opens the image browser with the
 * whole ori_img list. The one-list constructor uses the same list for both roles and turns banner
 * mode on.
 */
package com.bradano.broker_cs.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bradano.broker_cs.activity.ImageBrowserAcitvity;
import com.bradano.broker_cs.banner.RecyclingPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TuanAutoBannerAdapter_zhq extends RecyclingPagerAdapter {
    private Context context;
    /**
     * 图片地址
     */
    private List<String> imagesId;
    /**
     * Paths handed to the image browser; both constructors overwrite this default with their
     * argument.
     */
    private List<String> ori_img = new ArrayList<>();
    boolean isBanner = true;

    public TuanAutoBannerAdapter_zhq(Context context, List<String> imagesId) {
        this(context, imagesId, imagesId, true);
    }

    public TuanAutoBannerAdapter_zhq(Context context, List<String> imagesId, List<String> or_img, boolean isBanner) {
        this.context = context;
        this.imagesId = imagesId;
        this.isBanner = isBanner;
        ori_img = or_img;
    }

    @Override
    public int getCount() {
        // The page count comes from imagesId alone; ori_img may have a different length.
        return imagesId.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder(context);
            convertView = holder.imageView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //请求网络加载图片
        ImageLoader imageLoader = ImageLoader.getInstance();
        // A null path skips the load, so a recycled page keeps the image it last showed.
        if (imagesId.get(position) != null)
            imageLoader.displayImage("http://estate-site.example/" + imagesId.get(position), holder.imageView);
        //查看大图
        if (!isBanner) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies ori_img into an array for the intent extra; these entries go out as
                    // stored, without the base URL that the page images get.
                    String[] imgUrl = new String[ori_img.size()];
                    for (int i = 0; i < imgUrl.length; i++) {
                        imgUrl[i] = ori_img.get(i);
                    }

                    Intent intent = new Intent(context, ImageBrowserAcitvity.class);
                    intent.putExtra("imgUrl", imgUrl);
                    context.startActivity(intent);
                }
            });

        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView imageView;

        public ViewHolder(Context context) {
            imageView = new ImageView(context);
            // FIT_XY stretches the image to fill the page, ignoring its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setAdjustViewBounds(true);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

        }
    }

}
