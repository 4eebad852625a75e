package com.bradano.broker_cs.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bradano.broker_cs.R;
import com.bradano.broker_cs.base.BaseActivtiy;
import com.bradano.broker_cs.utils.MyLog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 网页展示（type 1：关于我们）
 */
public class GoodsWebViewActivity_hx extends BaseActivtiy {

	@ViewInject(R.id.title_center)
	TextView title;
	@ViewInject(R.id.webview_content)
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		loadData();
	}

	@Override
	public void init() {
		setContentView(R.layout.activity_webview_content_hx);
		ViewUtils.inject(this);
		title.setText("1".equals(getIntent().getStringExtra("type")) ? "关于我们" : "详情");
		webView.setWebViewClient(new WebViewClient());
	}

	@Override
	public void loadData() {
		String url = "http://broker.example/index.php?m=Api&a=goodsView&type="
				+ getIntent().getStringExtra("type") + "&id=" + getIntent().getStringExtra("id");
		MyLog.logUrl(url);
		webView.loadUrl(url);
	}

	@OnClick(R.id.title_left)
	public void click(View v) {
		finish();
	}
}
