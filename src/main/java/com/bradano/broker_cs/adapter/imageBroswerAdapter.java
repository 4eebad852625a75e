/*
 * Feeds a pager one TouchableImageView per image path: instantiateItem builds the view, starts a
 * load through the shared ImageLoader, records the view in an array by position and returns it as
 * the page key, so isViewFromObject compares by identity and destroyItem removes the recorded
 * view.
 */
package com.bradano.broker_cs.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.bradano.broker_cs.widget.TouchableImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class imageBroswerAdapter extends PagerAdapter {
	
	private Context context;
	
	private TouchableImageView[] imageViews;
	
	private String[] imgUrl;
	
	private ViewTreeObserver viewTreeObserver;
	private int state_height;

	
	public imageBroswerAdapter(Context context, String[] imgURl){
		this.context = context;
		// The array length equals the path count, and its slots fill only as pages are created.
		this.imageViews = new TouchableImageView[imgURl.length];
		this.imgUrl = imgURl;
	}

	@Override
	public int getCount() {
		return imgUrl.length;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object){
		container.removeView(imageViews[position]);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		TouchableImageView imageView = new TouchableImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER); 
		imageView.setAdjustViewBounds(true); 
		ImageLoader loader = ImageLoader.getInstance();
		// Each path is appended to a fixed base address before loading.
		loader.displayImage("http://images.example/" + imgUrl[position], imageView);
		viewTreeObserver = imageView.getViewTreeObserver();
		// A page created again for the same position overwrites its slot.
		imageViews[position] = imageView;
		container.addView(imageViews[position]);
		return imageViews[position];
	}
}
