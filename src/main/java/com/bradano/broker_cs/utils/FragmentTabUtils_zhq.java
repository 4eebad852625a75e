/*
 * Keeps a row of TextView tabs, a sliding underline image and a ViewPager in step. The constructor
 * registers itself as the pager's page listener, sizes the underline to one tab's share of the
 * screen, and makes each tab click highlight itself and switch page. Swiping instead moves the
 * underline in onPageScrolled and re-highlights the tabs in onPageSelected. Every child of rgs
 * must be a TextView.
 */
package com.bradano.broker_cs.utils;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标签控制
 */
public class FragmentTabUtils_zhq implements ViewPager.OnPageChangeListener {
	private Activity activity;
	private LinearLayout rgs;
	private ImageView underLine;
	private ViewPager viewPager;

	public FragmentTabUtils_zhq(Activity activity, ViewPager viewPager,
			LinearLayout rgs, ImageView underLine) {
		this.activity = activity;
		this.rgs = rgs;
		this.viewPager = viewPager;
		this.underLine = underLine;
		this.viewPager.setOnPageChangeListener(this);
		// underLineWidth is set here and read by onPageScrolled, so this must run before any
		// scroll event.
		initTabLine();
		initLinearlayout();
	}

	/**
	 * 为每个标签设置点击事件
	 */
	private void initLinearlayout() {
		for (int i = 0; i < rgs.getChildCount(); i++) {
			final TextView v = (TextView) rgs.getChildAt(i);
			v.setTag(i);// 设置v的tag是i,可以通过v.getTag()方法得到当前点击的view
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = (Integer) v.getTag();// 获得点击的是那个view
					setTextViews(index);// 调用设置背景颜色的方法
					viewPager.setCurrentItem(index);// 跳转
				}
			});
		}
	}

	protected void setTextViews(int index) {

		for (int i = 0; i < rgs.getChildCount(); i++) {
			TextView tv = (TextView) rgs.getChildAt(i);
			if (index == i) {
				// The selected tab is opaque white and the rest are opaque light grey.
				tv.setBackgroundColor(0xffffffff);
			} else {
				tv.setBackgroundColor(0xfff3f4f6);
			}
		}
	}

	/**
	 * 初始化游标
	 */
	private void initTabLine() {
		// 设置imageview的宽度
		
		@SuppressWarnings("deprecation")
		Display display = activity.getWindow().getWindowManager()
				.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		
		// For example, a 1080 px wide screen with 3 tabs gives 360 px each; integer division drops
		// any leftover pixels, and a row with no children throws ArithmeticException.
		underLineWidth = outMetrics.widthPixels / rgs.getChildCount() ; /////// 平分 屏幕宽度 到 每个 子View
		ViewGroup.LayoutParams lp = underLine.getLayoutParams();
		lp.width = underLineWidth;
		underLine.setLayoutParams(lp);
	}

	private int mCurrentPageIndex;
	private int underLineWidth;

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {
		// This cast requires the underline's parent to be a LinearLayout.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) underLine
				.getLayoutParams();
		// With a width of 360 and page 1 current: dragging right reports position 1, and offset
		// 0.5 gives 360+180=540. Dragging left reports position 0, and offset 0.25 gives
		// 360+(0.25-1)*360=90.
		if (mCurrentPageIndex == position) {// 向右滑动
			lp.leftMargin = (int) (mCurrentPageIndex * underLineWidth + positionOffset
					* underLineWidth);
		} else if (mCurrentPageIndex == position + 1) {// 向左滑动
			lp.leftMargin = (int) (mCurrentPageIndex * underLineWidth + (positionOffset - 1)
					* underLineWidth);
		}
		underLine.setLayoutParams(lp);
	}

	@Override
	public void onPageSelected(int position) {
		setTextViews(position);
		// The index changes only on selection, so during a drag it still holds the starting page,
		// which is how the branches above tell the drag direction.
		mCurrentPageIndex = position;
	}
}
