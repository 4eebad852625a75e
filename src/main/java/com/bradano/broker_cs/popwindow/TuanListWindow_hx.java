/*
 * Popup that lists maps of name and id in a ListView through Tuan_WindowListAdapter and reports
 * the tapped row to a Handler. Width and height of 0 mean wrap content. A tap sends a message with
 * what 1 whose Bundle carries that row's name and id strings, then dismisses the window.
 */
package com.bradano.broker_cs.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bradano.broker_cs.R;
import com.bradano.broker_cs.adapter.Tuan_WindowListAdapter;

import java.util.List;
import java.util.Map;

public class TuanListWindow_hx extends PopupWindow {
	Activity context;
	View view;

	public TuanListWindow_hx(final Activity c, final List<Map<String, String>> mList,final Handler handler, int width,int hight) {
		super(c);
		this.context = c;

		view = ((LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_tuanlist_window, null);
		setContentView(view);

		// 设置宽高
		if (width == 0) {
			setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			setWidth(width);
		}
		if (hight == 0) {
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			setHeight(hight);
		}
		
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x20000000);
		setBackgroundDrawable(dw);
		
		
		ListView listview=(ListView) view.findViewById(R.id.weindow_tuanlist);
		Tuan_WindowListAdapter adapter=new Tuan_WindowListAdapter(c,mList);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int postion, long id) {
				Message message=handler.obtainMessage();
				Bundle bundle=new Bundle();
				// postion indexes mList directly, so the adapter must show rows in mList's order.
				// A missing key puts null into the bundle.
				bundle.putString("name", mList.get(postion).get("name"));
				bundle.putString("id", mList.get(postion).get("id"));
				message.setData(bundle);
				message.what=1;
				handler.sendMessage(message);
				// Qualified with the outer class because a bare this here would be the click
				// listener.
				TuanListWindow_hx.this.dismiss();
			}
		});
		
		

	}
	
	
}
