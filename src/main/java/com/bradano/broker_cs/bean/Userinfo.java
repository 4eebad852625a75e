/*
 * Read-only member record, Serializable so it can be put in an Intent. One class serves two reply
 * shapes: member replies fill name, sex, username, shop_name and head_thumb, while area replies
 * fill only cat_id and cat_name and leave the rest null.
 */
package com.bradano.broker_cs.bean;

import java.io.Serializable;

/**
 * The member (memberLogin / memberInfo msg); also an area of getArea. Passed in Intents. Field names are the JSON keys.
 */
public class Userinfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String sex;
	private String username;
	private String shop_name;
	private String head_thumb;
	private String cat_id;
	private String cat_name;

	public String getName() {
		return name;
	}

	public String getSex() {
		return sex;
	}

	public String getUsername() {
		return username;
	}

	public String getShop_name() {
		return shop_name;
	}

	public String getHead_thumb() {
		return head_thumb;
	}

	public String getCat_id() {
		return cat_id;
	}

	public String getCat_name() {
		return cat_name;
	}
}
