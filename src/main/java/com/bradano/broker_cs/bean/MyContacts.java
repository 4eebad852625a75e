/*
 * Mutable broker row. It carries the same keys that Jingjiren holds read-only, but its setters let
 * a screen build it field by field from replies of different shapes.
 */
package com.bradano.broker_cs.bean;

/**
 * One broker row of the broker screens, filled by hand from the replies. Field names are the JSON keys.
 */
public class MyContacts {

	private String name;
	private String head_thumb;
	private String mean;
	private String mobile;
	private String user_id;
	private String shop_name;

	/**
	 * Only name is set here; every other field stays null until its setter runs, so readers must
	 * expect null.
	 */
	public MyContacts(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHead_thumb() {
		return head_thumb;
	}

	public void setHead_thumb(String head_thumb) {
		this.head_thumb = head_thumb;
	}

	public String getMean() {
		return mean;
	}

	public void setMean(String mean) {
		this.mean = mean;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}
}
