/*
 * Read-only message row; add_time stays a raw string, which SystemHelper.getTimeString can format
 * when it holds Unix seconds.
 */
package com.bradano.broker_cs.bean;

/**
 * One message of msgList. Field names are the JSON keys.
 */
public class Message_zhq {

	private String article_id;
	private String title;
	private String add_time;
	private String thumb_img;

	public String getArticle_id() {
		return article_id;
	}

	public String getTitle() {
		return title;
	}

	public String getAdd_time() {
		return add_time;
	}

	public String getThumb_img() {
		return thumb_img;
	}
}
