/*
 * Read-only listing row holding an id, a title, a price, a thumbnail and two counts. All of them
 * are kept as the strings the reply sends, so callers must parse any number themselves. It has no
 * setters, so reflection-based parsing, such as GsonHelper's, is the only way it gets filled.
 */
package com.bradano.broker_cs.bean;

/**
 * One listing row of the home page and search (managerIndex / searchProduct msg.list). Field names are the JSON keys.
 */
public class Estate_zhq {

	private String goods_id;
	private String title;
	private String price;
	private String thumb_img;
	private String join_count;
	private String yixiang_count;

	public String getGoods_id() {
		return goods_id;
	}

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}

	public String getThumb_img() {
		return thumb_img;
	}

	public String getJoin_count() {
		return join_count;
	}

	public String getYixiang_count() {
		return yixiang_count;
	}
}
