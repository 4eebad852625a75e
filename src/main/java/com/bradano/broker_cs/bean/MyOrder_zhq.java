/*
 * Read-only booking row. order_sn and book_time are the raw strings of the reply, and status_title
 * is display text, so no status code is interpreted here.
 */
package com.bradano.broker_cs.bean;

/**
 * One booking of memberBooking. Field names are the JSON keys.
 */
public class MyOrder_zhq {

	private String goods_id;
	private String order_sn;
	private String title;
	private String book_time;
	private String area_name;
	private String status_title;

	public String getGoods_id() {
		return goods_id;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public String getTitle() {
		return title;
	}

	public String getBook_time() {
		return book_time;
	}

	public String getArea_name() {
		return area_name;
	}

	public String getStatus_title() {
		return status_title;
	}
}
