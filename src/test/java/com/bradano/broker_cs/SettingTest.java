/*
 * Exercises the settings screen for a signed-in member: version and guide pages, feedback, cache
 * clearing, the update flow through BaiduAppUpgradeService, and logout. The stub.update.version
 * system property makes the server offer a newer version, and noUpdate clears it after every test.
 * Helpers sign a session in and build the screen, and agree accepts the update dialog. install
 * runs the recorded service intent until it asks the system to install a package, then returns
 * that file.
 */
package com.bradano.broker_cs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;
import android.support.v4.view.*;
import android.widget.*;

import com.bradano.broker_cs.activity.*;
import com.bradano.broker_cs.service.BaiduAppUpgradeService;
import com.bradano.broker_cs.utils.*;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void noUpdate() {
		System.clearProperty("stub.update.version");
	}

	/** Version name; guide pages again (type: its button only closes them); feedback (empty refused, addFeedBack); clear cache. */
	@Test
	public void versionGuideFeedbackCache() throws Exception {
		Activity s = open(TestUtil.SEED_SESSION);
		assertEquals("1.0", ((TextView) s.findViewById(R.id.setting_version)).getText().toString());
		s.findViewById(R.id.setting_wel).performClick();
		Intent wel = shadowOf(app).getNextStartedActivity();
		// On page 1 the guide button is shown; with this type, clicking it finishes the guide and
		// records no further activity.
		assertEquals("wel", wel.getStringExtra("type"));
		Activity guide = Robolectric.buildActivity(StartPagerActivity.class, wel).setup().get();
		((ViewPager) guide.findViewById(R.id.start_banner_autoViewPager)).setCurrentItem(1);
		guide.findViewById(R.id.start_banner_button).performClick();
		assertTrue(guide.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
		s.findViewById(R.id.setting_feedback).performClick();
		// The feedback form is a dialog, the last one shown, so getLatestDialog returns it.
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.modify_text_dialog_confirm).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		((EditText) d.findViewById(R.id.modify_text_dialog_input)).setText("希望多些新盘");
		d.findViewById(R.id.modify_text_dialog_confirm).performClick();
		TestUtil.idleUntil(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(d.isShowing());
		// The server's log file records the feedback under the member's login name, which shows
		// that addFeedBack reached it.
		assertTrue(new String(Files.readAllBytes(TestServer.LOG.toPath()), "UTF-8").contains("Feedback from 13800000000: 希望多些新盘"));
		s.findViewById(R.id.setting_clear_cache).performClick();
		TestUtil.idleUntil(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Update check: none newer → toast; no SD card → toast; else the service downloads Kehuversion and asks to install it, later installs directly;
	 *  started again without an intent or a method it does nothing. */
	@Test
	public void updateDownloadInstall() throws Exception {
		Activity s = open(TestUtil.SEED_SESSION);
		s.findViewById(R.id.setting_update_version).performClick();
		// With the version property not yet set, the server reports no newer version.
		TestUtil.idleUntil(() -> "当前已是最新版本！".equals(ShadowToast.getTextOfLatestToast()));
		System.setProperty("stub.update.version", "1.1");
		// With storage removed, accepting the update is refused before any service is started.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		agree(s);
		assertEquals("请先插入SD卡，再更新", ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The first accepted update downloads the package; its version.txt starts with the offered
		// version 1.1.
		File apk = install(s, "cpUpdateDownload");
		try (ZipFile z = new ZipFile(apk)) {
			assertTrue(new String(z.getInputStream(z.getEntry("version.txt")).readAllBytes(), "UTF-8").startsWith("1.1 2"));
		}
		// Accepting again sends method cpUpdateInstall and hands the same file path to the
		// installer.
		assertEquals(apk, install(s, "cpUpdateInstall"));
		BaiduAppUpgradeService restarted = Robolectric.buildService(BaiduAppUpgradeService.class).create().get();
		// A null intent and an intent without a method extra are both passed in; the test only
		// requires that neither throws.
		restarted.onStartCommand(null, 0, 2);
		restarted.onStartCommand(new Intent(), 0, 3);
	}

	/** Logout ends the session on the server, clears it on the phone and opens login (type start); with the server unreachable it still clears it. */
	@Test
	public void logout() throws Exception {
		String sess = TestUtil.newMember("13750000003", "123456");
		Activity s = open(sess);
		s.findViewById(R.id.setting_exit).performClick();
		// Logout finishes the screen and starts login at once; the server's answer and its toast
		// come later.
		assertTrue(s.isFinishing());
		Intent login = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginActivity_zhq.class.getName(), login.getComponent().getClassName());
		assertEquals("start", login.getStringExtra("type"));
		TestUtil.idleUntil(() -> "已退出".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("logout", new ShareUtil(app).GetContent(AppConfig.isLogin));
		assertNull(new ShareUtil(app).GetContent(AppConfig.SessId));
		// The server no longer accepts the old session.
		assertTrue(TestUtil.api("checklogin", "sess_id", sess).startsWith("{\"err\":1"));
		Activity t = open(TestUtil.SEED_SESSION);
		// With the server unreachable, logout still clears the local session and login flag; only
		// the toast differs.
		TestUtil.offline(() -> {
			t.findViewById(R.id.setting_exit).performClick();
			TestUtil.idleUntil(() -> AppConfig.NET_Error.equals(ShadowToast.getTextOfLatestToast()));
		});
		assertNull(new ShareUtil(app).GetContent(AppConfig.SessId));
		assertEquals("logout", new ShareUtil(app).GetContent(AppConfig.isLogin));
	}

	private Activity open(String sess) {
		TestUtil.signIn(app, sess);
		return Robolectric.buildActivity(SettingActivity_zhq.class).setup().get();
	}

	private void agree(Activity s) {
		s.findViewById(R.id.setting_update_version).performClick();
		// The update check is asynchronous, so the dialog is waited for; after the positive click
		// the main looper is idled to run what it posted.
		TestUtil.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private File install(Activity s, String method) {
		agree(s);
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(method, service.getStringExtra("method"));
		// The service is created and started by hand from the recorded intent, with start id 1,
		// since Robolectric only records the start request.
		Robolectric.buildService(BaiduAppUpgradeService.class, service).create().startCommand(0, 1);
		Intent[] view = new Intent[1];
		// The one-element array lets the lambda keep the first started activity it finds, the
		// install request, for the checks below.
		TestUtil.idleUntil(() -> (view[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, view[0].getAction());
		assertEquals("application/vnd.android.package-archive", view[0].getType());
		// The install intent's data is a file URI, so its path is the package on disk.
		return new File(view[0].getData().getPath());
	}
}
