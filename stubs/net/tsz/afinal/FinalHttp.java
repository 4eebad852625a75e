// Stands in for afinal's FinalHttp: a GET on a background thread whose text result reaches an AjaxCallBack on the main looper.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class FinalHttp {

	@SuppressWarnings("unchecked")
	public void get(final String url, AjaxCallBack<? extends Object> callBack) {
		final AjaxCallBack<Object> cb = (AjaxCallBack<Object>) callBack;
		final Handler main = new Handler(Looper.getMainLooper());
		main.post(cb::onStart);
		new Thread(() -> {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				final int code = conn.getResponseCode();
				if (code / 100 != 2) {
					final String msg = conn.getResponseMessage();
					conn.disconnect();
					main.post(() -> cb.onFailure(new IOException("HTTP " + code), code, msg));
					return;
				}
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				try (InputStream in = conn.getInputStream()) {
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
				}
				final String body = new String(out.toByteArray(), StandardCharsets.UTF_8);
				main.post(() -> cb.onSuccess(body));
			} catch (final IOException e) {
				main.post(() -> cb.onFailure(e, 0, e.toString()));
			}
		}, "FinalHttp").start();
	}
}
