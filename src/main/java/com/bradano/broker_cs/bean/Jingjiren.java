/*
 * Read-only broker record filled by reflection-based parsing. It is Serializable so that a whole
 * broker can travel as one Intent extra. Every field, mean and mobile included, stays the raw
 * string of the reply.
 */
package com.bradano.broker_cs.bean;

import java.io.Serializable;

/**
 * One broker of a listing (ProductDetail msg.manager_list); passed in Intents. Field names are the JSON keys.
 */
public class Jingjiren implements Serializable {

	/**
	 * Pinned so that Java serialization does not derive a version from the class shape; after a
	 * change to the fields, old data still reads, with missing fields left null.
	 */
	private static final long serialVersionUID = 1L;
	private String name;
	private String head_thumb;
	private String mean;
	private String mobile;
	private String user_id;
	private String shop_name;

	public String getName() {
		return name;
	}

	public String getHead_thumb() {
		return head_thumb;
	}

	public String getMean() {
		return mean;
	}

	public String getMobile() {
		return mobile;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getShop_name() {
		return shop_name;
	}
}
