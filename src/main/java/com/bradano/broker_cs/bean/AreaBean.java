/*
 * Read-only pair of cat_id and cat_name; it has no setters or constructor, so only
 * reflection-based parsing, such as Gson's, can fill it.
 */
package com.bradano.broker_cs.bean;

/**
 * One area of the list filter (productList msg.area). Field names are the JSON keys.
 */
public class AreaBean {

	private String cat_id;
	private String cat_name;

	public String getCat_id() {
		return cat_id;
	}

	public String getCat_name() {
		return cat_name;
	}
}
