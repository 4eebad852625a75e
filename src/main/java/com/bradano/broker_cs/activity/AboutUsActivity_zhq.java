/*
 * Shows a static about screen. onCreate calls init, which sets the layout, injects the views and
 * sets the title, and then calls the empty loadData. The only interaction is the back control,
 * which finishes the activity.
 */
package com.bradano.broker_cs.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bradano.broker_cs.R;
import com.bradano.broker_cs.base.BaseActivtiy;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

//---------关于我们-----------
public class AboutUsActivity_zhq extends BaseActivtiy{

	
	@ViewInject(R.id.title_center)
	TextView title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		init();
		loadData();	
	}
	@Override
	public void init() {
		setContentView(R.layout.activity_about_us_zhq);
		// Injection has to come after setContentView so the annotated title view can be found;
		// before it, title would still be null when its text is set.
		ViewUtils.inject(this);
		
		
		title.setText("关于我们");
	}

	@Override
	public void loadData() {

	}

	@OnClick({R.id.title_left})
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		default:
			break;
		}
	}
}
