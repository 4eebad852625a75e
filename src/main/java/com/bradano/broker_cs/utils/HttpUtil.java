/*
 * Sends one multipart/form-data POST and returns the response body as a string. Each name/value
 * pair becomes a part: file parts for certain names, UTF-8 text for the rest. Each header is added
 * with a "Basic " prefix. The request runs on a new DefaultHttpClient that is shut down
 * afterwards. The call blocks, so it has to run off Android's main thread.
 */
package com.bradano.broker_cs.utils;

import android.util.Log;

import com.lidroid.xutils.http.client.multipart.FormBodyPart;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpUtil {

	public HttpUtil() {
		super();
	}

	public String doPostfilesWithText(String Url, List<NameValuePair> params,
			Map<String, String> header) {
		// Returned as is when the request throws or the status is not one of those handled below.
		String strResult = "";
		MultipartEntity entity = new MultipartEntity(); // 创建MultipartEntity用来放入二进制文件和要发送的文字

		try {
					
			for (NameValuePair httppost : params) {
				// Values under these three names are file paths, and each is sent as a PNG part
				// always named "head". Several such pairs therefore produce several "head" parts.
				if (httppost.getName().equals("filedata")
						|| httppost.getName().equals("filedata[]")
						|| httppost.getName().equals("head")) {

					String picPathString = httppost.getValue();
					File file = new File(picPathString);
					Log.i("isFile", String.valueOf(file.isFile()));
					if (file.exists()) {
						Log.i("isExists", "isExists");
					}
					FileBody fb = new FileBody(file, "image/png", "UTF-8");
					FormBodyPart fbpa = new FormBodyPart("head", fb);
					entity.addPart(fbpa);
				} else if (httppost.getName().equals("signature_voice")|| httppost.getName().equals("file")) {
					File file = new File (httppost.getValue());
					entity.addPart(httppost.getName(), new FileBody(file));//添加data
				} else {
					StringBody stringBody = new StringBody(httppost.getValue(),
							Charset.forName("UTF-8"));
					FormBodyPart fbp = new FormBodyPart(httppost.getName(),
							stringBody);
					entity.addPart(fbp);
				}
			}

		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		/* 建立HTTPPost对象 */
		HttpPost httpRequest = new HttpPost(Url);
		if (header != null) {
			Set<String> keys = header.keySet();
			for (Iterator<String> it = keys.iterator(); it.hasNext();) {
				String key = it.next();
				String value = header.get(key);
				// Every header value gets this prefix, e.g. key "Authorization" with value "abc"
				// is sent as "Basic abc".
				String start = "Basic ";
				httpRequest.setHeader(key, start + value);
				Log.i("TAG", "header:" + key);
			}
		}

		/* 发起请求 */
		HttpClient httpClient = new DefaultHttpClient();
		httpRequest.setEntity(entity);
		// 再到客户端访问,进行数据处理
		HttpResponse httpResponse;
		try {
			httpResponse = httpClient.execute(httpRequest);
			int status_code = httpResponse.getStatusLine().getStatusCode();
			Log.i("doPostFilesWithText_code", status_code + "");
			// Statuses 200, 401, 403 and 500 return the body text; any other status returns "".
			if (status_code == 200) { /* 正常返回 */
				strResult = EntityUtils.toString(httpResponse.getEntity());
				Log.i("doPostFilesWithText_strResult", strResult);

			} else if (status_code == 401 || status_code == 403
					|| status_code == 500) { /* 失败 */
				strResult = EntityUtils.toString(httpResponse.getEntity());
				Log.i("doPostFilesWithText_strResult", strResult);

			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs whether execute succeeded or threw, releasing this call's own connection
			// manager.
			httpClient.getConnectionManager().shutdown();
		}
		return strResult;

	}

}
