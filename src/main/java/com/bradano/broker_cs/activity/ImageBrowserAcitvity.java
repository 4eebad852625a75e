/*
 * A full-screen pager over the image URLs passed in the "imgUrl" extra, with an "n/total" counter
 * that follows the selected page. Both the back control and the back key close the screen.
 */
package com.bradano.broker_cs.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradano.broker_cs.R;
import com.bradano.broker_cs.adapter.imageBroswerAdapter;
import com.bradano.broker_cs.banner.AutoScrollViewPager;

public class ImageBrowserAcitvity extends Activity implements
		ViewPager.OnPageChangeListener {

	private AutoScrollViewPager imagebrowser_page;
	private int imagePosition = 0;
	private LinearLayout title_left;
	private String[] imgUrl;
	private TextView imgpage_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.imagebrowser);
		// The extra must be present: initView and onPageSelected read imgUrl.length, so a missing
		// array throws.
		imgUrl = getIntent().getStringArrayExtra("imgUrl");
		initView();
		initEvents();
	}

	private void initEvents() {
		imagebrowser_page.setOnPageChangeListener(this);
	}

	private void initView() {

		imagebrowser_page = (AutoScrollViewPager) findViewById(R.id.imagebrowser_page);
		imagebrowser_page.setAdapter(new imageBroswerAdapter(this, imgUrl));
		imagebrowser_page.setCurrentItem(imagePosition);
		imgpage_text = (TextView) findViewById(R.id.imgpage_text);
		
		// The position is zero-based, so the first of five images reads "1/5".
		imgpage_text.setText((imagePosition + 1) + "/" + imgUrl.length);
		title_left = (LinearLayout) findViewById(R.id.img_title_left);
		title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Refreshes the counter from the pager's current item each time a page is selected.
		imagePosition = imagebrowser_page.getCurrentItem();
		imgpage_text.setText((imagePosition + 1) + "/" + imgUrl.length);
	}


	@Override
	public boolean onKeyDown(int KeyCode, KeyEvent keyEvent) {

		boolean is = true;

		// Only the first back-key event finishes the screen; repeated events from holding the key
		// go to the default handling.
		if (KeyCode == android.view.KeyEvent.KEYCODE_BACK // 捕捉返回键
				&& keyEvent.getRepeatCount() == 0) {
			finish();// 返回true则不执行默认操作

		} else {
			is = super.onKeyDown(KeyCode, keyEvent);// 返回false则执行默认操作
		}
		return is;
	}

}
