/*
 * Shows a property detail screen with a fixed title and a share icon in the title bar; this screen
 * loads no data.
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

/** 楼盘
 *
 */
public class EstateActivity_zhq extends BaseActivtiy {

	@ViewInject(R.id.title_center)
	TextView title;
	@ViewInject(R.id.title_right)
	TextView titleShare;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		loadData();
	}

	@Override
	public void init() {
		setContentView(R.layout.activity_estate_zhq);
		ViewUtils.inject(this);
		title.setText("中鹰黑森林");
		// Turns the title-bar text view into an icon button by clearing its text and using the
		// share drawable as its background.
		titleShare.setVisibility(View.VISIBLE);
		titleShare.setText("");
		titleShare.setBackgroundResource(R.drawable.top_share);
	}

	@Override
	public void loadData() {

	}

	/**
	 * All the listed views are registered, but only the back area acts; every other id falls to
	 * the empty default branch.
	 */
	@OnClick({ R.id.title_left, R.id.estate_details_photo_rel,
			R.id.estate_details_photo3_rel, R.id.estate_details_photo4_rel,
			R.id.estate_details_photo5_rel, R.id.estate_map_rl,
			R.id.estate_details_coach_rel })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		default:
			break;
		}
	}

}
