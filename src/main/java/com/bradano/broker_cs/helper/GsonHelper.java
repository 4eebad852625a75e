/*
 * Singleton around one Gson instance that turns a reply's msg array into typed items. parser
 * performs the whole step on the calling thread: it parses the JSON tree, rejects refusals,
 * converts msg with the caller's TypeToken, then swaps the list contents and notifies the adapter.
 */
package com.bradano.broker_cs.helper;

import android.widget.BaseAdapter;

import com.bradano.broker_cs.utils.MyLog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Fills a list from the "msg" array of a {"err":0,"msg":[...]} reply.
 */
public class GsonHelper {

	private static final GsonHelper instance = new GsonHelper();
	private final Gson gson = new Gson();

	public static GsonHelper getInstance() {
		return instance;
	}

	/**
	 * Replaces the list's items with the reply's msg array and refreshes the adapter. A refusal
	 * (err not 0), a msg that is not an array or malformed JSON leaves the list as it was.
	 */
	public <T> void parser(String json, List<T> list, BaseAdapter adapter, TypeToken<List<T>> typeToken) {
		try {
			JsonObject o = JsonParser.parseString(json).getAsJsonObject();
			JsonElement msg = o.get("msg");
			// An absent err counts as success. For example, {"msg":[]} passes and empties the
			// list, while {"err":1,"msg":[]} is only logged.
			if ((o.has("err") && o.get("err").getAsInt() != 0) || msg == null || !msg.isJsonArray()) {
				MyLog.logError("GsonHelper: " + json);
				return;
			}
			List<T> items = gson.fromJson(msg, typeToken.getType());
			// The list is cleared only after the conversion has succeeded, so a conversion error
			// never leaves it half emptied.
			list.clear();
			list.addAll(items);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		} catch (RuntimeException e) {
			MyLog.logError("GsonHelper: " + e);
		}
	}
}
