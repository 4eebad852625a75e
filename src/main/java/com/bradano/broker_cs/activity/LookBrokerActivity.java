/*
 * Shows a titled list of broker contacts. init builds the layout and binds a MyContactsAdapter to
 * the shared contacts list. loadData then fills that list and tells the adapter to redraw, so init
 * must run first.
 */
package com.bradano.broker_cs.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bradano.broker_cs.R;
import com.bradano.broker_cs.adapter.MyContactsAdapter;
import com.bradano.broker_cs.base.BaseActivtiy;
import com.bradano.broker_cs.base.BaseApplication;
import com.bradano.broker_cs.bean.MyContacts;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class LookBrokerActivity extends BaseActivtiy{
	@ViewInject(R.id.title_center)
	TextView title;
	@ViewInject(R.id.title_right)
	TextView search;
	@ViewInject(R.id.my_contacts_listview)
	ListView contactsListView;
	List<MyContacts> contacts = new ArrayList<MyContacts>(); 
	MyContactsAdapter contactsAdapter;
	private BaseApplication application;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		loadData();
	};
	
	@Override
	public void init() {
		setContentView(R.layout.activity_my_broker);
		// Injection needs the content view to be set already, otherwise the @ViewInject fields
		// stay null.
		ViewUtils.inject(this);
		title.setText("查看经纪人");
		application = (BaseApplication) getApplicationContext();
		search.setVisibility(View.VISIBLE);
		// The adapter holds the same contacts list object, so later additions appear once
		// notifyDataSetChanged is called.
		contactsAdapter = new MyContactsAdapter(contacts, LookBrokerActivity.this, R.layout.item_look_broker,
				application);
		contactsListView.setAdapter(contactsAdapter);
	}
	
	@Override
	public void loadData() {
		// Adds five entries, each built from an empty string, and refreshes the adapter only after
		// all are added.
		contacts.add(new MyContacts(""));
		contacts.add(new MyContacts(""));
		contacts.add(new MyContacts(""));
		contacts.add(new MyContacts(""));
		contacts.add(new MyContacts(""));
		contactsAdapter.notifyDataSetChanged();
	}
	
	@OnClick({R.id.title_left,R.id.title_right})
	public void onClick(View v){
		// Only the left title button is handled; a click on title_right falls to the default
		// branch and does nothing.
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		default:
			break;
		}
	}
}
