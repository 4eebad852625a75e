package com.bradano.broker_cs.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bradano.broker_cs.R;
import com.bradano.broker_cs.base.BaseActivtiy;
import com.bradano.broker_cs.utils.AppConfig;
import com.bradano.broker_cs.utils.MyLog;
import com.bradano.broker_cs.utils.ShareUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 信息详情（服务器返回网页）
 */
public class WebViewContentActivity_hx extends BaseActivtiy {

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
		title.setText(getIntent().getStringExtra("title"));
		webView.setWebViewClient(new WebViewClient());
	}

	@Override
	public void loadData() {
		String url = getIntent().getStringExtra("url");
		// the session id is kept out of the log
		MyLog.logUrl(url);
		webView.loadUrl(url + "&sess_id=" + new ShareUtil(this).GetContent(AppConfig.SessId)
				+ "&id=" + getIntent().getStringExtra("id"));
	}

	@OnClick(R.id.title_left)
	public void click(View v) {
		finish();
	}
}
