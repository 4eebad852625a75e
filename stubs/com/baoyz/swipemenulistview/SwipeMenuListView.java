// Stands in for the SwipeMenuListView library: a ListView whose rows show a menu of buttons when swiped sideways.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		/** Returns false to close the menu. */
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator creator;
	private OnMenuItemClickListener menuListener;
	private MenuAdapter menuAdapter;
	private int openPosition = INVALID_POSITION;
	private float downX, downY;
	private int downPosition = INVALID_POSITION;
	private boolean swiping;
	private final int slop;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator creator) {
		this.creator = creator;
		refresh();
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.menuListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		openPosition = INVALID_POSITION;
		menuAdapter = adapter == null ? null : new MenuAdapter(adapter);
		super.setAdapter(menuAdapter);
	}

	private void refresh() {
		if (menuAdapter != null) {
			menuAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return swipe(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return swipe(ev) || super.onTouchEvent(ev);
	}

	/** Tracks a gesture; a sideways drag on a row opens (leftwards) or closes (rightwards) its menu. */
	private boolean swipe(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			downPosition = pointToPosition((int) downX, (int) downY);
			swiping = false;
		} else if (!swiping && downPosition != INVALID_POSITION && creator != null
				&& (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP)) {
			float dx = ev.getX() - downX;
			if (Math.abs(dx) > slop && Math.abs(dx) > 2 * Math.abs(ev.getY() - downY)) {
				swiping = true;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				openPosition = dx < 0 ? downPosition : INVALID_POSITION;
				refresh();
			}
		}
		return swiping;
	}

	/** Wraps each row as [row view, menu buttons]; the buttons show only on the open row. */
	private class MenuAdapter extends BaseAdapter {
		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LinearLayout row = (LinearLayout) convertView;
			View old = row == null ? null : row.getChildAt(0);
			View content = adapter.getView(position, old, parent);
			if (row == null) {
				row = new LinearLayout(getContext());
				row.addView(new LinearLayout(getContext()), new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			}
			if (content != old) {
				if (old != null) {
					row.removeViewAt(0);
				}
				ViewGroup.LayoutParams lp = content.getLayoutParams();
				row.addView(content, 0, new LinearLayout.LayoutParams(0,
						lp == null ? LayoutParams.WRAP_CONTENT : lp.height, 1f));
			}
			LinearLayout menuView = (LinearLayout) row.getChildAt(1);
			menuView.removeAllViews();
			// The menu shows or hides at once here, where the library slides it in and out with
			// the row.
			menuView.setVisibility(position == openPosition ? VISIBLE : GONE);
			if (creator != null && position == openPosition) {
				final SwipeMenu menu = new SwipeMenu();
				creator.create(menu);
				for (int i = 0; i < menu.items.size(); i++) {
					SwipeMenuItem item = menu.items.get(i);
					TextView button = new TextView(getContext());
					button.setText(item.title);
					button.setTextColor(item.titleColor);
					button.setBackground(item.background);
					button.setGravity(Gravity.CENTER);
					final int index = i;
					button.setOnClickListener(v -> {
						if (menuListener == null || !menuListener.onMenuItemClick(position, menu, index)) {
							openPosition = INVALID_POSITION;
							refresh();
						}
					});
					menuView.addView(button, new LinearLayout.LayoutParams(item.width > 0 ? item.width
							: LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
				}
			}
			return row;
		}
	}
}
