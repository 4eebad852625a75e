/*
 * Exercises the profile screen end to end. Members are registered through TestUtil.newMember, so
 * each test owns its server data; the screen is opened either from Me or with a stored session.
 * open waits until the phone field shows the member's phone, which marks the profile reply as
 * applied. Photo choice goes through the icon's alert list (item 0 for the gallery, item 1 for the
 * camera), and each result is fed back with receiveResult in the order the screen expects: pick,
 * then crop, then save.
 */
package com.bradano.broker_cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.bradano.broker_cs.activity.MainActivity;
import com.bradano.broker_cs.activity.UserProfileActivity_zhq;
import com.bradano.broker_cs.utils.AppConfig;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static UserProfileActivity_zhq open(Intent intent, String phone) {
		UserProfileActivity_zhq p = Robolectric.buildActivity(UserProfileActivity_zhq.class, intent).setup().get();
		TestUtil.idleUntil(() -> phone.equals(text(p, R.id.user_profile_phone)));
		return p;
	}

	static Intent pickPhoto(Activity p, int item) {
		p.findViewById(R.id.user_profile_icon).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		// Returns the intent the chosen item started; the caller must feed its result back for the
		// crop step to follow.
		return shadowOf(p).getNextStartedActivity();
	}

	/** From Me: shows the member, edits name and sex, a gallery photo through crop, saves; the server and Me hold the change. */
	@Test
	public void editsAndSavesProfile() throws Exception {
		// A phone different from the other tests here, so registration succeeds on a server that
		// lives for the whole JVM.
		String phone = "13740000001", sess = TestUtil.newMember(phone, "1234");
		MainActivity main = MeTest.meTab(sess);
		Intent intent = MeTest.click(main, R.id.me_profile);
		UserProfileActivity_zhq p = open(intent, phone);
		assertEquals("测试", text(p, R.id.user_profile_name));
		assertEquals("男", text(p, R.id.user_profile_sex));
		p.findViewById(R.id.user_profile_name_layout).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.modify_text_dialog_input)).setText("王五");
		d.findViewById(R.id.modify_text_dialog_confirm).performClick();
		p.findViewById(R.id.user_profile_sex_layout).performClick();
		d = ShadowDialog.getLatestDialog();
		// The first box sets the shown sex to the value asserted next, which the server later
		// reports as "0".
		d.findViewById(R.id.modify_select_dialog_one_box).performClick();
		d.findViewById(R.id.modify_radio_dialog_confirm).performClick();
		assertEquals("女", text(p, R.id.user_profile_sex));
		Intent pick = pickPhoto(p, 0);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File img = new File(p.getCacheDir(), "pick.png");
		try (FileOutputStream out = new FileOutputStream(img)) {
			// The picked image must exist on disk at the file URI the gallery reply points to.
			Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
		Intent crop = shadowOf(p).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.fromFile(img), crop.getData());
		// The cropped result comes back as a bitmap in the "data" extra.
		shadowOf(p).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(340, 340, Bitmap.Config.ARGB_8888)));
		p.findViewById(R.id.user_profile_save).performClick();
		TestUtil.idleUntil(p::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		String info = TestUtil.api("memberInfo", "sess_id", sess);
		assertEquals("王五", TestUtil.field(info, "name"));
		assertEquals("0", TestUtil.field(info, "sex"));
		assertTrue(info, TestUtil.field(info, "head_thumb").startsWith("uploads/head_"));
		// Hands Me the profile screen's own result code; the wait shows that Me then reloaded the
		// member and displays the new name.
		shadowOf(main).receiveResult(intent, shadowOf(p).getResultCode(), null);
		TestUtil.idleUntil(() -> "王五".equals(text(main, R.id.user_name)));
	}

	/** A gallery photo given as a content row (read by its file path column), cropped and saved before the app folder exists, is uploaded;
	 *  a profile that did not load is not saved. */
	@Test
	public void mediaPhotoWithoutFolderAndUnloadedProfile() throws Exception {
		String phone = "13740000002", sess = TestUtil.newMember(phone, "1234");
		TestUtil.signIn(RuntimeEnvironment.getApplication(), sess);
		UserProfileActivity_zhq p = open(new Intent(), phone);
		Uri media = Uri.parse("content://gallery/images/1");
		// Makes a query on this content URI yield a MediaRow whose _data column holds the cache
		// path.
		shadowOf(p.getContentResolver()).setCursor(media, new MediaRow(new File(p.getCacheDir(), "pick.png").getPath()));
		shadowOf(p).receiveResult(pickPhoto(p, 0), Activity.RESULT_OK, new Intent().setData(media));
		Intent crop = shadowOf(p).getNextStartedActivity();
		assertEquals(media, crop.getData());
		shadowOf(p).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(340, 340, Bitmap.Config.ARGB_8888)));
		p.findViewById(R.id.user_profile_save).performClick();
		TestUtil.idleUntil(p::isFinishing);
		assertTrue(TestUtil.field(TestUtil.api("memberInfo", "sess_id", sess), "head_thumb").startsWith("uploads/head_"));
		// Inside offline the profile load fails, so the screen holds no profile; saving must then
		// only toast the network error and stay open.
		TestUtil.offline(() -> {
			UserProfileActivity_zhq q = Robolectric.buildActivity(UserProfileActivity_zhq.class).setup().get();
			TestUtil.idleUntil(() -> AppConfig.NET_Error.equals(ShadowToast.getTextOfLatestToast()));
			// Clears the load's toast, so the next assertion proves that the save click produced
			// its own.
			ShadowToast.reset();
			q.findViewById(R.id.user_profile_save).performClick();
			assertEquals(AppConfig.NET_Error, ShadowToast.getTextOfLatestToast());
			assertFalse(q.isFinishing());
		});
	}

	/** One gallery row whose title is empty. */
	static class MediaRow extends BaseCursor {
		/**
		 * values line up with columns by index; title is null for the empty-title case.
		 */
		final String[] columns = { "_id", "title", "_data" }, values;

		MediaRow(String path) {
			values = new String[] { "1", null, path };
		}

		@Override
		public boolean moveToFirst() {
			// Always reports a row, so a caller that reads after moveToFirst sees the one row.
			return true;
		}

		@Override
		public int getColumnIndexOrThrow(String column) {
			// Gives -1 for an unknown column instead of throwing the IllegalArgumentException the
			// Cursor contract specifies.
			return java.util.Arrays.asList(columns).indexOf(column);
		}

		@Override
		public String getString(int i) {
			return values[i];
		}

		@Override
		public void close() {
		}
	}

	/** Back asks before dropping edits (cancel stays); a cancelled pick starts no crop; the camera needs a storage card, then its shot is cropped. */
	@Test
	public void backConfirmsAndPhotoBranches() throws Exception {
		TestUtil.signIn(RuntimeEnvironment.getApplication(), TestUtil.SEED_SESSION);
		UserProfileActivity_zhq p = open(new Intent(), "13800000000");
		Intent pick = pickPhoto(p, 0);
		shadowOf(p).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(p).getNextStartedActivity());
		Intent camera = pickPhoto(p, 1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Until storage is marked mounted, the camera result only toasts and starts no crop.
		shadowOf(p).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals("未找到存储卡，无法存储照片！", ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		camera = pickPhoto(p, 1);
		Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera writes to a fixed Face.jpg, and that same URI is what the crop must receive.
		assertEquals("Face.jpg", shot.getLastPathSegment());
		shadowOf(p).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(shot, shadowOf(p).getNextStartedActivity().getData());
		p.findViewById(R.id.user_profile_name_layout).performClick();
		// Confirming the name dialog, even unchanged, counts as an edit, so back now asks before
		// leaving.
		ShadowDialog.getLatestDialog().findViewById(R.id.modify_text_dialog_confirm).performClick();
		p.findViewById(R.id.title_left).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("放弃修改？", shadowOf(ask).getMessage().toString());
		ask.getButton(Dialog.BUTTON_NEGATIVE).performClick();
		// Dialog button clicks are dispatched through the main looper, so idle runs their handlers
		// before finishing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(p.isFinishing());
		p.findViewById(R.id.title_left).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(p.isFinishing());
		UserProfileActivity_zhq q = open(new Intent(), "13800000000");
		// A profile with no edits closes on back without asking.
		q.findViewById(R.id.title_left).performClick();
		assertTrue(q.isFinishing());
	}
}
