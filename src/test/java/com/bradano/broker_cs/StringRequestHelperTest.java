/*
 * Checks StringRequestHelper against the local test server that setUp starts. Each test fires a
 * request and reads the loading dialog text while the request is pending. It then pumps the main
 * looper with TestUtil.idleUntil until the reply's effect shows. Replies land in one of two
 * places: the got list, which the listener installed by helper() fills, or a list and ArrayAdapter
 * passed to the typed loadData variants. shownText reads the dialog Robolectric recorded last and
 * gives null once that dialog has been dismissed.
 */
package com.bradano.broker_cs;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.database.DataSetObserver;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bradano.broker_cs.bean.AreaBean;
import com.bradano.broker_cs.helper.StringRequestHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StringRequestHelperTest {
	static final String API = "http://api.example/index.php?m=Api&a=";
	/**
	 * The anonymous subclass lets Gson see the full generic type List<AreaBean> rather than an
	 * erased List.
	 */
	static final TypeToken<List<AreaBean>> AREAS = new TypeToken<List<AreaBean>>() {};
	/**
	 * JUnit makes a new instance for each test method, so each test gets a fresh activity and an
	 * empty got list.
	 */
	Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	List<String> got = new ArrayList<>();

	@Before
	public void setUp() {
		TestServer.start();
	}

	StringRequestHelper helper() {
		StringRequestHelper h = new StringRequestHelper(activity);
		h.setCallBackListener(new StringRequestHelper.DataBackListener() {
			public void success(String data) { got.add(data); }
			// Records the literal "error" so that one list counts failures alongside successful
			// replies.
			public void error(VolleyError error) { got.add("error"); }
		});
		return h;
	}

	static String shownText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Null for a dismissed dialog is how the tests check that the helper hid it after the
		// reply; if no dialog was ever shown, d is null and this throws.
		return d.isShowing() ? ((TextView) d.findViewById(R.id.loading_message)).getText().toString() : null;
	}

	static String names(List<AreaBean> l) {
		return l.stream().map(AreaBean::getCat_name).collect(Collectors.joining(" "));
	}

	/** The list variants (GET, and POST with parameters) replace the list's items with the reply's msg array and refresh the adapter, behind the loading dialog. */
	@Test
	public void listVariantsFillListAndAdapter() {
		List<AreaBean> areas = new ArrayList<>();
		ArrayAdapter<AreaBean> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, areas);
		// A one-element array lets the observer lambda increment a counter owned by the enclosing
		// method.
		int[] changed = {0};
		adapter.registerDataSetObserver(new DataSetObserver() {
			public void onChanged() { changed[0]++; }
		});
		new StringRequestHelper(activity).loadData(API + "getArea&type=1&id=31", areas, adapter, AREAS);
		assertEquals("加载中...", shownText());
		// The wait is on the change count, not the list size, because the second call below
		// refills the same list.
		TestUtil.idleUntil(() -> changed[0] == 1);
		assertEquals("天河区 越秀区 海珠区", names(areas));
		assertNull(shownText());
		new StringRequestHelper(activity).loadData(API + "getArea", Map.of("id", "32"), areas, adapter, AREAS);
		TestUtil.idleUntil(() -> changed[0] == 2);
		assertEquals("南山区 福田区", names(areas));
		assertEquals(2, adapter.getCount());
	}

	/** The listener variants hand the server's reply to success(), with the dialog text given or their default. */
	@Test
	public void listenerVariantsReceiveReply() {
		helper().loadData(API + "ProductDetail&id=1", "正在加载");
		assertEquals("正在加载", shownText());
		TestUtil.idleUntil(() -> got.size() == 1);
		assertTrue(got.get(0), got.get(0).contains("\"err\":0") && got.get(0).contains("云景花园"));
		Map<String, String> p = Map.of("id", "31");
		helper().loadData(API + "getArea", p, null);
		assertEquals("加载中...", shownText());
		TestUtil.idleUntil(() -> got.size() == 2);
		assertTrue(got.get(1), got.get(1).contains("天河区"));
		helper().upLoadData(API + "getArea", p, null);
		assertEquals("上传中...", shownText());
		TestUtil.idleUntil(() -> got.size() == 3);
		assertEquals(got.get(1), got.get(2));
		assertNull(shownText());
	}

	/** A refused connection or an unknown host: the toast and error(), never success(); a list is left as it was. */
	@Test
	public void unreachableServerToastsAndReportsError() {
		// Port 1 on loopback refuses the connection, and the reserved .invalid domain never
		// resolves, so the two calls cover both failure kinds.
		helper().loadData("http://127.0.0.1:1/index.php", null);
		helper().loadData("http://nohost.invalid/index.php", Map.of(), null);
		TestUtil.idleUntil(() -> got.size() == 2);
		assertEquals("[error, error]", got.toString());
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("网络连接失败，请稍后重试！", ShadowToast.getTextOfLatestToast());
		List<AreaBean> areas = new ArrayList<>();
		// A null placeholder lets the size check show that a failed request neither cleared nor
		// filled the list.
		areas.add(null);
		new StringRequestHelper(activity).loadData("http://127.0.0.1:1/index.php", areas, null, AREAS);
		TestUtil.idleUntil(() -> ShadowToast.shownToastCount() == 3);
		assertEquals(1, areas.size());
		assertNull(shownText());
	}
}
