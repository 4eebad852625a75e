// Stands in for the JPush push service API: a per-install registration id and alias setting (no push server).
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class JPushInterface {
	private static final String PREFS = "jpush_stub";

	/** The id made on first call and kept for this install. */
	public static String getRegistrationID(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = prefs.getString("registration_id", null);
		if (id == null) {
			// Here the id is made locally and at random on the first call, whereas JPush takes it
			// from its server after registration.
			id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
			prefs.edit().putString("registration_id", id).commit();
		}
		return id;
	}

	/** Keeps the alias and answers success (0) later on the main looper. */
	public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("alias", alias).commit();
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(0, alias, null));
		}
	}
}
