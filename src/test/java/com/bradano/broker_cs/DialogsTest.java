/*
 * Checks the app's input dialogs on a bare Activity. Each dialog gets got::add as its callback, so
 * every confirmed value is appended to the shared list got, and each test asserts the whole
 * sequence at the end. tap clears the toast, optionally types text, clicks a button and returns
 * the toast, so null means the dialog accepted the input and a string is its refusal. marked tells
 * the selected choice from the other by the drawable resource behind each image.
 */
package com.bradano.broker_cs;

import static com.bradano.broker_cs.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradano.broker_cs.widget.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
	/**
	 * JUnit creates a new instance for each test method, so every test gets a fresh Activity and
	 * an empty got list.
	 */
	Activity a = Robolectric.buildActivity(Activity.class).setup().get();
	List<Object> got = new ArrayList<>();

	static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/** Types into the field (if typed is given), taps the button, returns the toast then shown or null. */
	static String tap(Dialog d, int field, String typed, int button) {
		// The reset comes first so the returned toast belongs to this click only. Callers pass
		// field 0 with typed null when they only need to tap a button.
		ShadowToast.reset();
		if (typed != null) ((TextView) d.findViewById(field)).setText(typed);
		d.findViewById(button).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Text dialog: prefilled, blank refused, else the trimmed text with the dialog kept; cancel closes. Check dialog: shows its text, answers "yes" unless that is empty. */
	@Test
	public void textAndCheckDialogs() {
		Dialog d = new ModityTextDialog(a, got::add, "请输入姓名", "张三");
		d.show();
		assertEquals("张三", text(d, modify_text_dialog_input));
		// Whitespace alone counts as blank. In the next tap, the callback receives the trimmed
		// text, which is why the final list holds it without spaces.
		assertEquals("请输入内容", tap(d, modify_text_dialog_input, "  ", modify_text_dialog_confirm));
		assertNull(tap(d, modify_text_dialog_input, " 王五 ", modify_text_dialog_confirm));
		// Accepting the input leaves the text dialog open; only the cancel button closes it.
		assertTrue(d.isShowing());
		d.findViewById(modify_text_dialog_cancel).performClick();
		assertFalse(d.isShowing());
		d = new ModityCheckTextDialog(a, got::add, "咨询经纪人?", "13800000000");
		assertEquals("13800000000", text(d, modify_text_dialog_input));
		// This check dialog is never shown, yet clicking its confirm still runs. It passes the
		// fixed answer yes, not the phone text it displays.
		assertNull(tap(d, 0, null, modify_text_dialog_confirm));
		d = new ModityCheckTextDialog(a, got::add, "咨询经纪人?", "");
		assertEquals("请输入内容", tap(d, 0, null, modify_text_dialog_confirm));
		// Only two values arrive, because the blank text and the empty check dialog were refused
		// and added nothing.
		assertEquals("[王五, yes]", got.toString());
	}

	/** Password dialog: an empty first entry, then differing entries are refused; equal entries (trimmed) are passed on. */
	@Test
	public void passwordDialog() {
		Dialog d = new ModityPasswordDialog(a, got::add, "修改密码");
		((TextView) d.findViewById(modify_password_dialog_input_confirm)).setText("abc ");
		assertEquals("请输入密码", tap(d, modify_password_dialog_input, "", modify_password_dialog_confirm));
		assertEquals("密码输入不一致", tap(d, modify_password_dialog_input, "abd", modify_password_dialog_confirm));
		assertNull(tap(d, modify_password_dialog_input, " abc", modify_password_dialog_confirm));
		assertEquals("[abc]", got.toString());
	}

	/** Phone dialog: prefilled; empty refused, a length other than 8 or 11 refused; 11 and 8 digits (trimmed) passed on. */
	@Test
	public void phoneDialog() {
		Dialog d = new ModityPhoneDialog(a, got::add, "修改号码", "13800000000");
		int in = modify_phone_dialog_input, ok = modify_phone_dialog_confirm;
		assertEquals("13800000000", text(d, in));
		assertEquals("请输入号码", tap(d, in, " ", ok));
		// Ten digits is neither 8 nor 11, so it is refused, while 11 digits padded with spaces and
		// 8 digits are both accepted.
		assertEquals("请输入正确的号码", tap(d, in, "1376000000", ok));
		assertNull(tap(d, in, " 13760000002 ", ok));
		assertNull(tap(d, in, "88880001", ok));
		assertEquals("[13760000002, 88880001]", got.toString());
	}

	/** Select dialog: the given choice is marked and confirmed as is; a tapped box takes the mark and is confirmed. */
	@Test
	public void selectDialog() {
		Dialog d = new ModitySelectDialog(a, got::add, "修改姓别", "0");
		// An initial value of 0 marks the first box, and confirming without a tap sends that value
		// unchanged.
		marked(d, modify_select_dialog_one_image, modify_select_dialog_two_image);
		tap(d, 0, null, modify_radio_dialog_confirm);
		tap(d, 0, null, modify_select_dialog_two_box);
		marked(d, modify_select_dialog_two_image, modify_select_dialog_one_image);
		tap(d, 0, null, modify_radio_dialog_confirm);
		tap(d, 0, null, modify_select_dialog_one_box);
		marked(d, modify_select_dialog_one_image, modify_select_dialog_two_image);
		tap(d, 0, null, modify_radio_dialog_confirm);
		// Box one maps to 0 and box two to 1, which gives the three confirmations in this order.
		assertEquals("[0, 1, 0]", got.toString());
	}

	static void marked(Dialog d, int on, int off) {
		// getCreatedFromResId reveals which drawable resource a background came from, and that is
		// how the checked image is told from the unchecked one.
		assertEquals(R.drawable.address_list_right_image, shadowOf(d.findViewById(on).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.address_list_right_image_2, shadowOf(d.findViewById(off).getBackground()).getCreatedFromResId());
	}

	/** Star dialog: tapping the 3rd star checks stars 1-3 only and confirms 3; untouched it confirms 1; with empty data it refuses. */
	@Test
	public void starPickDialog() {
		Dialog d = new ModityStarPickDialog(a, got::add, "请评价该经纪人", "1");
		LinearLayout stars = d.findViewById(score_group_star_layout);
		// Tapping star 5 and then star 3 shows that a later tap lowers the rating and unchecks the
		// stars after it.
		stars.getChildAt(4).performClick();
		stars.getChildAt(2).performClick();
		String checked = "";
		// Builds x for each checked star and - for each unchecked one, so a rating of 3 reads
		// xxx--.
		for (int i = 0; i < 5; i++) checked += ((CheckedTextView) stars.getChildAt(i)).isChecked() ? 'x' : '-';
		assertEquals("xxx--", checked);
		assertNull(tap(d, 0, null, modify_text_dialog_confirm));
		// A fresh dialog with data 1 confirms 1 when untouched, and with empty data it refuses and
		// adds nothing.
		assertNull(tap(new ModityStarPickDialog(a, got::add, "", "1"), 0, null, modify_text_dialog_confirm));
		assertEquals("请输入内容", tap(new ModityStarPickDialog(a, got::add, "", ""), 0, null, modify_text_dialog_confirm));
		assertEquals("[3, 1]", got.toString());
	}

	/** Loading dialog: shows the text given and runs its animation while shown; dismiss stops it. */
	@Test
	public void loadingDialog() {
		LoadingDialog d = new LoadingDialog(a);
		d.setText("请稍后...");
		d.show();
		assertEquals("请稍后...", text(d, loading_message));
		// The animation is captured before dismiss, so the same object can be checked to have
		// stopped afterwards.
		AnimationDrawable anim = (AnimationDrawable) d.findViewById(loading_image).getBackground();
		assertTrue(anim.isRunning());
		d.dismiss();
		assertFalse(d.isShowing() || anim.isRunning());
	}
}
