/*
 * Volley request that hands the raw reply body to one listener as a string. Volley calls
 * parseNetworkResponse off the main thread to decode the bytes, then calls deliverResponse with
 * the result. Failures go to the ErrorListener passed up to the parent constructor.
 */
package com.bradano.broker_cs.helper;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

/**
 * Volley request whose reply is read as UTF-8 text. Callers override getParams() for POST.
 */
public class StringRequest extends Request<String> {

	private final Response.Listener<String> mListener;

	public StringRequest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mListener = listener;
	}

	public StringRequest(String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		this(Method.GET, url, listener, errorListener);
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			// Always decodes as UTF-8, whatever charset the Content-Type header names.
			parsed = new String(response.data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Falls back to the platform default charset; UTF-8 is a standard Java charset, so
			// this branch is not expected to run.
			parsed = new String(response.data);
		}
		// The reply's cache headers decide how long Volley may reuse this entry.
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		// A null listener means the result is dropped.
		if (mListener != null) {
			mListener.onResponse(response);
		}
	}
}
