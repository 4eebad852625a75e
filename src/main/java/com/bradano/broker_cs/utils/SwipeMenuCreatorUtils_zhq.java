/*
 * Installs a single swipe-to-reveal delete item on a SwipeMenuListView and sends taps on it to a
 * delete callback. The constructor wires the menu creator and the click listener together.
 * setlistener may be called later, because the click handler reads the field at tap time.
 */
package com.bradano.broker_cs.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

//列表侧滑"删除"菜单
public class SwipeMenuCreatorUtils_zhq {

	public interface SwipeMenuCreatorListener {
		void delete(int position);
	}

	/**
	 * Null until setlistener is called; taps before that only write to the log.
	 */
	private SwipeMenuCreatorListener listener;

	public SwipeMenuCreatorUtils_zhq(final Context context, SwipeMenuListView listView) {
		listView.setMenuCreator(new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(context);
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				// 90 dp converted to pixels by the screen density; for example, 180 px at density
				// 2.0.
				deleteItem.setWidth((int) (90 * context.getResources().getDisplayMetrics().density));
				deleteItem.setTitle("删除");
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		});
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				MyLog.logString("SwipeMenu", "删除第" + position + "项");
				if (listener != null) {
					listener.delete(position);
				}
				// Returning false lets the list close the open menu after the tap.
				return false;
			}
		});
	}

	public void setlistener(SwipeMenuCreatorListener listener) {
		this.listener = listener;
	}
}
