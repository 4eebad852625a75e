/*
 * Welcome pager of two images whose start button appears only on the last page. Tapping the button
 * either just finishes this screen, when the launching Intent carries a "type" extra as the
 * settings screen sets, or opens MainActivity first.
 */
package com.bradano.broker_cs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;

import com.bradano.broker_cs.banner.CirclePageIndicator;
import com.bradano.broker_cs.R;
import com.bradano.broker_cs.adapter.StartPagerAdapter;
import com.bradano.broker_cs.banner.AutoScrollViewPager;
import com.bradano.broker_cs.base.BaseActivtiy;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class StartPagerActivity extends BaseActivtiy implements
		View.OnClickListener {

	@ViewInject(R.id.start_banner_autoViewPager)
	private AutoScrollViewPager start_banner_autoViewPager;
	@ViewInject(R.id.start_banner_dots)
	private CirclePageIndicator pageIndicator;
	@ViewInject(R.id.start_banner_button)
	private Button start_banner_button;
	private int[] imgUrl;
	private StartPagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_startpager);
		ViewUtils.inject(this);
		// Hidden until onPageSelected reports position 1, so the button cannot be pressed before
		// the last image is reached.
		start_banner_button.setVisibility(View.INVISIBLE);
		init_pager();
		start_banner_button.setOnClickListener(this);
	}

	private void init_pager() {
		imgUrl = new int[] { R.drawable.page2, R.drawable.page3 };
		pagerAdapter = new StartPagerAdapter(this, imgUrl);
		start_banner_autoViewPager.setAdapter(pagerAdapter);
		pageIndicator.setViewPager(start_banner_autoViewPager);
		start_banner_autoViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Position 1 is the second and last entry of imgUrl. The button then fades from
				// 0.5 to full opacity over 1000 ms, and any other page hides it again.
				if (position==1) {
					start_banner_button.setVisibility(View.VISIBLE);
					AlphaAnimation aa=new AlphaAnimation(0.5f,1);
					aa.setDuration(1000);
					start_banner_button.setAnimation(aa);
				}else {
					start_banner_button.setVisibility(View.INVISIBLE);
				}
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}

	@Override
	public void init() {

	}

	@Override
	public void loadData() {

	}

	@Override
	public void onClick(View v) {
		// Any non-null "type", such as the "wel" sent from settings, only closes the pager.
		// Without it, MainActivity is started and the pager is removed from the back stack.
		if(getIntent().getStringExtra("type")!=null){
			finish();
		}else{
			Intent i=new Intent(StartPagerActivity.this, MainActivity.class);
			startActivity(i);
			finish();
		}
	}

}
