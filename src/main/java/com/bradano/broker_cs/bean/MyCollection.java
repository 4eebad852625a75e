/*
 * Read-only saved listing; it has no setters, so reflection-based parsing fills it. promote_type
 * and promote_title arrive as separate strings, and price stays text, so any arithmetic on it
 * needs parsing first.
 */
package com.bradano.broker_cs.bean;

/**
 * One saved listing of collect_list. Field names are the JSON keys.
 */
public class MyCollection {

	private String goods_id;
	private String title;
	private String area_name;
	private String promote_type;
	private String promote_title;
	private String price;
	private String thumb_img;

	public String getGoods_id() {
		return goods_id;
	}

	public String getTitle() {
		return title;
	}

	public String getArea_name() {
		return area_name;
	}

	public String getPromote_type() {
		return promote_type;
	}

	public String getPromote_title() {
		return promote_title;
	}

	public String getPrice() {
		return price;
	}

	public String getThumb_img() {
		return thumb_img;
	}
}
