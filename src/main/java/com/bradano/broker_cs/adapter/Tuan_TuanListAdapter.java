/*
 * Builds group-buy listing rows by hand on BaseAdapter: getView inflates item_tuan once per
 * recycled view, caches its child views in a Viewholder tag, then fills title, address, unit
 * price, promotion badge, thumbnail and the number of units on sale from the Tuan at that
 * position. When built with isTuan true, each row also shows an icon and a status line computed
 * from the item's start and end times against the current clock.
 */
package com.bradano.broker_cs.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradano.broker_cs.R;
import com.bradano.broker_cs.base.BaseApplication;
import com.bradano.broker_cs.bean.Tuan;
import com.bradano.broker_cs.helper.SystemHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Tuan_TuanListAdapter extends BaseAdapter {
    private List<Tuan> list = new ArrayList<>();
    private Context context;
    /**
     * True shows the icon and time-left line on every row; false hides both.
     */
    private boolean isTuan;

    public Tuan_TuanListAdapter(Context context, List<Tuan> list, boolean isTuan) {
        super();
        this.context = context;
        // The caller's list is kept by reference, so changes made to it appear after
        // notifyDataSetChanged.
        this.list = list;
        this.isTuan = isTuan;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder holder;
        if (convertView == null) {
            holder = new Viewholder();
            convertView = View.inflate(context, R.layout.item_tuan, null);
            holder.item_tuan_title = (TextView) convertView.findViewById(R.id.item_tuan_title);
            holder.item_tuan_location = (TextView) convertView.findViewById(R.id.item_tuan_location);
            holder.item_tuan_total_price = (TextView) convertView.findViewById(R.id.item_tuan_total_price);
            holder.item_tuan_sell_num = (TextView) convertView.findViewById(R.id.item_tuan_sell_num);
            holder.item_tuan_price = (TextView) convertView.findViewById(R.id.item_tuan_price);
            holder.item_tuan_sale = (TextView) convertView.findViewById(R.id.item_tuan_sale);
            holder.item_tuan_left_time = (TextView) convertView.findViewById(R.id.item_tuan_left_time);
            holder.item_tuan_pic = (ImageView) convertView.findViewById(R.id.item_tuan_pic);
            holder.item_tuan_icon = (ImageView) convertView.findViewById(R.id.item_tuan_icon);
            holder.item_tuan_sale_1 = (TextView) convertView.findViewById(R.id.item_tuan_sale_1);
            holder.item_tuan_sale_layout = (LinearLayout) convertView.findViewById(R.id.item_tuan_sale_layout);
            // The holder rides on the view's tag so recycled views skip the findViewById calls.
            convertView.setTag(holder);
        } else {
            holder = (Viewholder) convertView.getTag();
        }

        Tuan tuan = new Tuan();
        // A null entry leaves the recycled view showing its previous row's content.
        if (list.get(position) != null) {
            tuan = list.get(position);
            holder.item_tuan_title.setText(tuan.getTitle());
            holder.item_tuan_location.setText("[" + tuan.getAddress() + "]");
            holder.item_tuan_price.setText(tuan.getPrice() + "元/m²");
            // Promote type "0" hides the promotion row, while "1" and "2" show it and set the badge
            // text and colour. A null type throws.
            if(tuan.getPromote_type().equals("0")){
                holder.item_tuan_sale_layout.setVisibility(View.GONE);
            } else {
                holder.item_tuan_sale_layout.setVisibility(View.VISIBLE);
            }
            if(tuan.getPromote_type().equals("1")){
                holder.item_tuan_sale.setText(tuan.getPromote_title());
                holder.item_tuan_sale_1.setText("惠");
                holder.item_tuan_sale_1.setBackgroundColor(context.getResources().getColor(R.color.Orange));
                holder.item_tuan_sale.setTextColor(context.getResources().getColor(R.color.Orange));
            }
            if(tuan.getPromote_type().equals("2")){
                holder.item_tuan_sale.setText(tuan.getPromote_title());
                holder.item_tuan_sale_1.setText("独");
                holder.item_tuan_sale_1.setBackgroundColor(context.getResources().getColor(R.color.Green));
                holder.item_tuan_sale.setTextColor(context.getResources().getColor(R.color.Green));
            }
            //网络加载图片
            ImageLoader imageLoader = ImageLoader.getInstance();
            // The thumbnail path is joined to the site's base URL and loaded with the shared
            // BaseApplication.options display settings.
            imageLoader.displayImage("http://estate-site.example/" + tuan.getThumb_img(),
                    holder.item_tuan_pic, BaseApplication.options);
            if (isTuan) {
                holder.item_tuan_icon.setVisibility(View.VISIBLE);
                holder.item_tuan_left_time.setVisibility(View.VISIBLE);
                String startTime = tuan.getTuan_start();
                String endTime = tuan.getTuan_end();
                // Start and end are Unix times in seconds, hence the × 1000 to milliseconds; a
                // non-numeric value throws NumberFormatException, which the ParseException catch
                // below does not cover.
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String begin = df.format(new Date(Long.parseLong(startTime) * 1000));
                String end = df.format(new Date(Long.parseLong(endTime) * 1000));
                try {
                    // SystemHelper.getTimeString must return text in the yyyy-MM-dd HH:mm:ss
                    // pattern; if parsing fails, the stack trace is printed and the time-left line
                    // keeps its earlier text.
                    Date d1 = df.parse(SystemHelper.getTimeString(startTime));
                    Date d2 = df.parse(SystemHelper.getTimeString(endTime));
                    Date d3 = new Date(System.currentTimeMillis());
                    // diff1 is now minus start; a start two hours ahead gives -7,200,000 ms and
                    // the not-started notice.
                    long diff1 = d3.getTime() - d1.getTime();
                    if (diff1 < 0) {
                        holder.item_tuan_left_time.setText("团购还未开始");
                    } else {
                        // Splits the remaining time, with seconds dropped. For example, 93,784,000
                        // ms gives 1 day, 2 hours and 3 minutes. After the end, diff is negative
                        // and the ended notice is shown instead.
                        long diff = d2.getTime() - d3.getTime();
                        long days = diff / (1000 * 60 * 60 * 24);
                        long hours = (diff - (1000 * 60 * 60 * 24) * days) / (1000 * 60 * 60);
                        long minutes = (diff - (1000 * 60 * 60 * 24) * days - (1000 * 60 * 60) * hours)
                                / (1000 * 60);
                        holder.item_tuan_left_time.setText(diff < 0 ? "团购已结束" : "距离活动时间还剩" + days + "天"
                                + hours + "小时" + minutes + "分");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            } else {
                holder.item_tuan_icon.setVisibility(View.GONE);
                holder.item_tuan_left_time.setVisibility(View.GONE);
            }

            holder.item_tuan_sell_num.setText("在售" + tuan.getTuan_count() + "套");

        }
        return convertView;
    }

    private class Viewholder {
        TextView item_tuan_title, item_tuan_location,
                item_tuan_total_price, item_tuan_sell_num, item_tuan_price,
                item_tuan_sale,item_tuan_sale_1, item_tuan_left_time, item_tuan_blue_time;
        ImageView item_tuan_pic, item_tuan_icon;
        LinearLayout item_tuan_sale_layout;
    }

    private int[] GetTime(String AdTime, String endTime) {
        int times[] = null;
        try {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat ADDformat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            @SuppressLint("SimpleDateFormat") SimpleDateFormat Endformat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            // Both strings are read as millisecond counts with Long.valueOf; a non-numeric value
            // throws NumberFormatException, which is not caught here.
            Long ADDtime = Long.valueOf(AdTime);
            Long ENDtime = Long.valueOf(endTime);
            String add = ADDformat.format(ADDtime);
            String end = Endformat.format(ENDtime);
            Date ADDdate = Endformat.parse(add);
            Date EndDate = Endformat.parse(end);
            @SuppressWarnings("deprecation")
            int d = EndDate.getDay() - ADDdate.getDay();
            @SuppressWarnings("deprecation")
            int h = EndDate.getHours() - ADDdate.getHours();
            @SuppressWarnings("deprecation")
            int m = EndDate.getMinutes() - ADDdate.getMinutes();
            @SuppressWarnings("deprecation")
            int s = EndDate.getSeconds() - ADDdate.getSeconds();
            times = new int[]{d, h, m, s};
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Holds {d, h, m, s} after a successful parse, or null when a ParseException was caught.
        return times;
    }
}
