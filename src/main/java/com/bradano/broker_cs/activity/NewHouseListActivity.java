package com.bradano.broker_cs.activity;

import android.os.Bundle;

import com.bradano.broker_cs.R;
import com.bradano.broker_cs.base.BaseActivtiy;
import com.bradano.broker_cs.fragment.NewHouseFragment;

/**
 * 新房列表（首页进入）
 */
public class NewHouseListActivity extends BaseActivtiy {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		loadData();
	}

	@Override
	public void init() {
		setContentView(R.layout.activity_newhouse_list);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.newhouse_list_container, new NewHouseFragment()).commit();
	}

	@Override
	public void loadData() {

	}
}
