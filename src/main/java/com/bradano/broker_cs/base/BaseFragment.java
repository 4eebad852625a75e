package com.bradano.broker_cs.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.bradano.broker_cs.widget.LoadingDialog;

/**
 * Base of the tab fragments, with the same helpers as BaseActivtiy.
 */
public abstract class BaseFragment extends Fragment {

	public abstract void init();

	public abstract void loadData();

	public static void showToast(Context context, String text) {
		BaseActivtiy.showToast(context, text);
	}

	public static LoadingDialog loadingDialog(Context context, String text) {
		return BaseActivtiy.loadingDialog(context, text);
	}
}
