/*
 * Reads only err and sess_id; when the err key is absent, the int keeps its default of 0.
 */
package com.bradano.broker_cs.bean;

/**
 * Top level of a reply that carries sess_id beside err (getSessId).
 */
public class RequestBean {
	private int err;
	private String sess_id;

	public int getErr() {
		return err;
	}

	public String getSess_id() {
		return sess_id;
	}
}
