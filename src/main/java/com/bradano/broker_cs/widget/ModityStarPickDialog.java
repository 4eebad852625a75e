/*
 * Shows a star-rating dialog. Each child of score_group_star_layout is treated as a
 * CheckedTextView tagged with its index, and tapping one checks it and every star before it. The
 * tapped index is kept in num_star. Confirm reports num_star + 1 to the listener as a 1-based
 * rating if the data string passed in is non-empty, and otherwise shows a toast. Cancel dismisses,
 * but confirm does not.
 */
package com.bradano.broker_cs.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradano.broker_cs.R;

public class ModityStarPickDialog extends Dialog implements
		android.view.View.OnClickListener {

	/**
	 * Zero-based index of the last tapped star; it starts at 0, so confirming without any tap
	 * reports 1.
	 */
	protected int num_star;

	TextView modify_text_dialog_title;
	LinearLayout starLayout;
	Button modify_text_dialog_cancel;
	Button modify_text_dialog_confirm;

	ModityStarPickListener moditytextListener;

	Context context;

	/**
	 * The caller's string, used only in the non-empty check on confirm; it must be non-null, or
	 * confirm throws.
	 */
	String data;

	public ModityStarPickDialog(Context context,
			ModityStarPickListener listener, String title, String data) {
		super(context, R.style.dialog_loading);

		setContentView(R.layout.modify_starpick_dialog);
		modify_text_dialog_title = (TextView) findViewById(R.id.modify_text_dialog_title);

		starLayout = (LinearLayout) findViewById(R.id.score_group_star_layout);

		modify_text_dialog_cancel = (Button) findViewById(R.id.modify_text_dialog_cancel);
		modify_text_dialog_confirm = (Button) findViewById(R.id.modify_text_dialog_confirm);

		moditytextListener = listener;
		this.context = context;
		this.data = data;
		modify_text_dialog_title.setText(title);

		modify_text_dialog_cancel.setOnClickListener(this);
		modify_text_dialog_confirm.setOnClickListener(this);

		for (int i = 0; i < starLayout.getChildCount(); i++) {
			// The cast requires every child of the star layout to be a CheckedTextView; any other
			// view throws ClassCastException while the dialog is being built.
			final CheckedTextView chK = (CheckedTextView) starLayout
					.getChildAt(i);
			// The tag stores the child's position so its click handler knows which star was
			// tapped.
			chK.setTag(i);
			chK.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					num_star = (Integer) chK.getTag();
					groupShowStars(num_star, starLayout);

				}
			});
		}

	}

	/**
	 * Checks children 0 through star and unchecks the rest; for example, star 2 in a row of five
	 * checks the first three and unchecks the last two.
	 */
	protected void groupShowStars(int star, LinearLayout starLayout) {

		for (int i = 0; i < starLayout.getChildCount(); i++) {
			CheckedTextView chk = (CheckedTextView) starLayout.getChildAt(i);
			if (i <= star) {
				chk.setChecked(true);
			} else {
				chk.setChecked(false);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			return false;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.modify_text_dialog_cancel) {
			dismiss();

		} else if (v.getId() == R.id.modify_text_dialog_confirm) {

			if (data.length() > 0) {
				// Adds 1 to turn the zero-based index into a rating, so the third star (index 2)
				// is reported as 3.
				moditytextListener.onClick(num_star + 1);
			} else {
				Toast.makeText(context, "请输入内容", Toast.LENGTH_SHORT).show();
			}

		}

	}

	/**
	 * Builds a separate confirm prompt; both buttons only dismiss it, and nothing is reported
	 * back.
	 */
	public static void Chosedialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("确认退出吗？");

		builder.setTitle("提示");

		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}

	public interface ModityStarPickListener {
		void onClick(int data);
	}

}
