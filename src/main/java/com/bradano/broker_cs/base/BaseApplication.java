package com.bradano.broker_cs.base;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bradano.broker_cs.utils.MyLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: one Volley queue for all requests, the image loader and values read at start.
 */
public class BaseApplication extends Application {

	public static final String TAG = "BaseApplication";
	private static BaseApplication instance;
	/** 屏幕宽度(px) */
	public static int screenWidth;
	/** 列表缩略图的显示选项 */
	public static DisplayImageOptions options;
	/** 推送注册ID，登录时作为driveID上传 */
	public static String RegistrationID = "";

	private RequestQueue mRequestQueue;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).build();
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(options).build());
		String id = JPushInterface.getRegistrationID(this);
		if (id != null) {
			RegistrationID = id;
		}
		MyLog.logString(TAG, "RegistrationID:" + RegistrationID);
	}

	public static BaseApplication getInstance() {
		return instance;
	}

	private RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return mRequestQueue;
	}

	public <T> void addToRequestQueue(Request<T> req, Object tag) {
		req.setTag(tag == null || "".equals(tag) ? TAG : tag);
		getRequestQueue().add(req);
	}

	public <T> void addToRequestQueue(Request<T> req) {
		addToRequestQueue(req, TAG);
	}

	public void cancelPendingRequests(Object tag) {
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(tag);
		}
	}
}
