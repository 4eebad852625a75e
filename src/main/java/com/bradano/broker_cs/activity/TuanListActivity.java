package com.bradano.broker_cs.activity;

import android.os.Bundle;

import com.bradano.broker_cs.R;
import com.bradano.broker_cs.base.BaseActivtiy;
import com.bradano.broker_cs.fragment.TuanFragment;

/**
 * 团购列表（首页进入）
 */
public class TuanListActivity extends BaseActivtiy {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		loadData();
	}

	@Override
	public void init() {
		setContentView(R.layout.activity_tuan_list);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.tuan_list_container, new TuanFragment()).commit();
	}

	@Override
	public void loadData() {

	}
}
