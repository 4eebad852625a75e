package com.bradano.broker_cs.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.bradano.broker_cs.widget.LoadingDialog;

/**
 * Base of the screens: each screen calls init() and loadData() itself, and is registered with
 * ActivityManager while it exists.
 */
public abstract class BaseActivtiy extends FragmentActivity {

	/** 子类可用的加载框 */
	protected LoadingDialog loading_dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		ActivityManager.getInstance().removeActivity(this);
		onDialogEnd();
		super.onDestroy();
	}

	/** 关闭加载框(loading_dialog) */
	public void onDialogEnd() {
		if (loading_dialog != null && loading_dialog.isShowing()) {
			loading_dialog.dismiss();
		}
	}

	/** 初始化控件 */
	public abstract void init();

	/** 加载数据 */
	public abstract void loadData();

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * A loading dialog showing text; the caller shows and dismisses it.
	 */
	public static LoadingDialog loadingDialog(Context context, String text) {
		LoadingDialog dialog = new LoadingDialog(context);
		dialog.setText(text);
		return dialog;
	}
}
