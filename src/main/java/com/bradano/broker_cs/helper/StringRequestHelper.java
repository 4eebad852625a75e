/*
 * Wraps Volley requests so that each call shows a LoadingDialog until the request finishes. The
 * response then goes one of three ways: raw to a registered DataBackListener, to GsonHelper
 * together with a caller's list and adapter, or as a toast of the server's info field. Every
 * loadData/upLoadData variant builds a new dialog and request, stores them in the fields and
 * queues the request through BaseApplication tagged with mContext. The fields are overwritten on
 * each call, so cancel can only dismiss the latest dialog. The listener is read when a response
 * arrives, so it may be set after the load call, as in chaining.
 */
package com.bradano.broker_cs.helper;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.bradano.broker_cs.base.BaseApplication;
import com.bradano.broker_cs.widget.LoadingDialog;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义方法包装StringRequest，简化操作，弹出dialog显示加载状态
 */
public class StringRequestHelper {
	
	/**
	 * Holds only the most recently built request; each load call replaces it.
	 */
	private StringRequest mStringRequest;
	
	/**
	 * Dialog of the latest call, kept so that cancel can dismiss it.
	 */
	private LoadingDialog loadingDialog;
	
	private Context mContext;
	
	/**
	 * May be null; every callback checks it before use, and the list-parsing variants never call
	 * it.
	 */
	private DataBackListener mListenser;
	
	public void setCallBackListener(DataBackListener callBackListener) {
		this.mListenser = callBackListener;
	}
	
	/**
	 * The context serves as the dialog owner, the toast context and the request tag.
	 */
	public StringRequestHelper(Context context) {
		this.mContext = context;
	}
	
	/**
	 * @param url 
	 * @param dialogString dialog显示的文本信息
	 */
	public StringRequestHelper loadData(String url, String dialogString) {
		// The local final copy lets this call's callbacks dismiss their own dialog even after a
		// later call has replaced the field.
		final LoadingDialog loadingDialog = this.loadingDialog = new LoadingDialog(mContext);
		// A null dialogString falls back to the default loading text.
		if (dialogString != null) {
			loadingDialog.setText(dialogString);
		} else {
			loadingDialog.setText("加载中...");	
		}
		loadingDialog.show();
		mStringRequest = new StringRequest(
				url,
				new Response.Listener<String>() {
					
					@Override
					public void onResponse(String data) {
						loadingDialog.dismiss();
						// A null body or a missing listener is silently ignored, but the dialog
						// has already been dismissed.
						if (data != null && mListenser != null) {
							mListenser.success(data);
						}
					}
				},
				new Response.ErrorListener() {
					
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingDialog.dismiss();
						// The toast appears for every Volley error, before the listener also
						// receives the error.
						Toast.makeText(mContext, "网络连接失败，请稍后重试！", Toast.LENGTH_LONG).show();
						if (mListenser != null) {
							mListenser.error(error);
						}
					}
				}
		);
		// Tagging with mContext is what lets cancel target these requests later.
		BaseApplication.getInstance().addToRequestQueue(mStringRequest, mContext);
		// Returning this lets the caller chain setCallBackListener after starting the request.
		return this;
	}
	
	/**
	 * 有加载dialog
	 * 解析成想要的结构
	 * @param url
	 * @param list  保存的数组
	 * @param adapter
	 * @param typetoken 解析规则
	 */
	public <T> void loadData(String url, final List<T> list, final BaseAdapter adapter, final TypeToken<List<T>> typetoken) {
		final LoadingDialog loadingDialog = this.loadingDialog = new LoadingDialog(mContext);
		loadingDialog.setText("加载中...");
		loadingDialog.show();
		
		mStringRequest = new StringRequest(
				url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String jsonString) {
						loadingDialog.dismiss();
						if (jsonString != null) {
							// Parsing into list and adapter is handed off to GsonHelper with the
							// given type token. This variant never notifies mListenser.
							GsonHelper.getInstance().parser(jsonString, list, adapter, typetoken);
						}
					}
				},
				new Response.ErrorListener() {
					
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingDialog.dismiss();
						// Failures here only toast; the caller gets no callback.
						Toast.makeText(mContext, "网络连接失败，请稍后重试！", Toast.LENGTH_LONG).show();
					}
				}
				);
		BaseApplication.getInstance().addToRequestQueue(mStringRequest, mContext);
	}

	/**
	 * 有加载dialog
	 * 解析成想要的结构
	 * @param url
	 * @param list
	 * @param adapter
	 * @param typetoken
	 */
	public <T> void loadData(String url, final Map<String, String> map, 
			final List<T> list, final BaseAdapter adapter, final TypeToken<List<T>> typetoken) {
		// Same flow as the list variant above, but sent as a POST carrying map as form parameters.
		final LoadingDialog loadingDialog = this.loadingDialog = new LoadingDialog(mContext);
		loadingDialog.setText("加载中...");
		loadingDialog.show();
		
		mStringRequest = new StringRequest(
				Request.Method.POST,
				url,
				new Response.Listener<String>() {
					
					@Override
					public void onResponse(String data) {
						loadingDialog.dismiss();
						if (data != null) {
							GsonHelper.getInstance().parser(data, list, adapter, typetoken);
						}
					}
				},
				new Response.ErrorListener() {
					
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingDialog.dismiss();
						Toast.makeText(mContext, "网络连接失败，请稍后重试！", Toast.LENGTH_LONG).show();
					}
				}) {
			
			/**
			 * 请求参数
			 */
			@Override
			protected Map<String, String> getParams() { 
				// Volley reads getParams when it builds the POST body. So the map's contents at
				// send time are used, not its contents at the time of this call.
				return map;
			};
		};
		BaseApplication.getInstance().addToRequestQueue(mStringRequest, mContext);
	}
	
	/**
	 * 加载普通数据 不需要解析的
	 */
	public void loadData(String url, final Map<String, String> map, String dialogString) {
		// POST variant with a raw-string result delivered to mListenser. Unlike the first variant
		// it returns nothing, so it cannot be chained.
		final LoadingDialog loadingDialog = this.loadingDialog = new LoadingDialog(mContext);
		if (dialogString != null) {
			loadingDialog.setText(dialogString);
		} else {
			loadingDialog.setText("加载中...");	
		}
		loadingDialog.show();
		
		mStringRequest = new StringRequest(
				Request.Method.POST,
				url,
				new Response.Listener<String>() {
					
					@Override
					public void onResponse(String data) {
						loadingDialog.dismiss();
						if (data != null && mListenser != null) {
							mListenser.success(data);
						}
					}
				},
				new Response.ErrorListener() {
					
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingDialog.dismiss();
						Toast.makeText(mContext, "网络连接失败，请稍后重试！", Toast.LENGTH_LONG).show();
						if (mListenser != null) {
							mListenser.error(error);
						}
					}
				}) {
			
			/**
			 * 请求参数
			 */
			@Override
			protected Map<String, String> getParams() { 
				return map;
			};
		};
		BaseApplication.getInstance().addToRequestQueue(mStringRequest, mContext);
	}

	/**
	 * Same as the raw POST loadData, except that the default dialog text is the upload text and it
	 * returns this for chaining.
	 */
	public StringRequestHelper upLoadData(String url, final Map<String, String> map, String dialogString) {
		final LoadingDialog loadingDialog = this.loadingDialog = new LoadingDialog(mContext);
		if (dialogString != null) {
			loadingDialog.setText(dialogString);
		} else {
			loadingDialog.setText("上传中...");	
		}
		loadingDialog.show();
		
		mStringRequest = new StringRequest(
				Request.Method.POST,
				url,
				new Response.Listener<String>() {
					
					@Override
					public void onResponse(String data) {
						loadingDialog.dismiss();
						if (data != null && mListenser != null) {
							mListenser.success(data);
						}
					}
				},
				new Response.ErrorListener() {
					
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingDialog.dismiss();
						Toast.makeText(mContext, "网络连接失败，请稍后重试！", Toast.LENGTH_LONG).show();
						if (mListenser != null) {
							mListenser.error(error);
						}
					}
				}) {
			
			/**
			 * 请求参数
			 */
			@Override
			protected Map<String, String> getParams() { 
				return map;
			};
		};
		BaseApplication.getInstance().addToRequestQueue(mStringRequest, mContext);
		return this;
	}
	
	/**
	 * POST whose result never reaches mListenser; only the server's info field is shown to the
	 * user.
	 */
	public StringRequestHelper upLoadData2(String url, final Map<String, String> map) {
		final LoadingDialog loadingDialog = this.loadingDialog = new LoadingDialog(mContext);
		loadingDialog.setText("上传中...");	
		loadingDialog.show();
		
		mStringRequest = new StringRequest(
				Request.Method.POST,
				url,
				new Response.Listener<String>() {
					
					@Override
					public void onResponse(String data) {
						loadingDialog.dismiss();
						if (data != null) {
							try {
								JSONObject jsonObject = new JSONObject(data);
								// getString throws if "info" is missing. The exception is caught
								// and printed, so no toast appears for such a response.
								String info = jsonObject.getString("info");
								Toast.makeText(mContext, info, Toast.LENGTH_LONG).show();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				},
				new Response.ErrorListener() {
					
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingDialog.dismiss();
						Toast.makeText(mContext, "网络连接失败，请稍后重试！", Toast.LENGTH_LONG).show();
					}
				}) {
			
			/**
			 * 请求参数
			 */
			@Override
			protected Map<String, String> getParams() { 
				return  map;
			};
		};
		BaseApplication.getInstance().addToRequestQueue(mStringRequest, mContext);
		return this;
	}
	
	/**
	 * 取消网络请求
	 */
	public void cancel() {
		// Asks BaseApplication to drop the pending requests tagged with this context, then closes
		// the latest dialog.
		BaseApplication.getInstance().cancelPendingRequests(mContext);
		// Null before any load call has run.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
	
	/**
	 * 获取数据的回调监听
	 */
	public interface DataBackListener {
		public void success(String data);
		public void error(VolleyError error);
	}
}
