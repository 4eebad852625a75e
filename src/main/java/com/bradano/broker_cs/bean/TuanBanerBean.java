/*
 * Read-only pair of image references for one banner, full size and thumbnail, both plain strings.
 */
package com.bradano.broker_cs.bean;

/**
 * One banner image (managerIndex / productList msg.banner). Field names are the JSON keys.
 */
public class TuanBanerBean {

	private String original_img;
	private String thumb_img;

	public String getOriginal_img() {
		return original_img;
	}

	public String getThumb_img() {
		return thumb_img;
	}
}
