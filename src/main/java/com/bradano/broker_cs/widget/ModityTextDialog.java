/*
 * Edits a single line of text, with the input prefilled from the caller's value. Confirm trims the
 * input and passes it to the listener when it is non-empty, and otherwise shows a toast. In both
 * cases the dialog stays open, so closing after success is the listener's job. Cancel dismisses. A
 * static helper shows a separate two-button AlertDialog whose buttons both just dismiss it.
 */
package com.bradano.broker_cs.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bradano.broker_cs.R;

public class ModityTextDialog extends Dialog implements
		android.view.View.OnClickListener {

	TextView modify_text_dialog_title;
	EditText modify_text_dialog_input;
	Button modify_text_dialog_cancel;
	Button modify_text_dialog_confirm;

	ModityTextListener moditytextListener;

	Context context;

	/**
	 * Trimmed text from the latest confirm; the constructor's data parameter shadows this field
	 * and only fills the input.
	 */
	String data;

	public ModityTextDialog(Context context, ModityTextListener listener,
			String title, String data) {
		super(context, R.style.dialog_loading);

		setContentView(R.layout.modify_text_dialog);
		modify_text_dialog_title = (TextView) findViewById(R.id.modify_text_dialog_title);

		modify_text_dialog_input = (EditText) findViewById(R.id.modify_text_dialog_input);

		modify_text_dialog_cancel = (Button) findViewById(R.id.modify_text_dialog_cancel);
		modify_text_dialog_confirm = (Button) findViewById(R.id.modify_text_dialog_confirm);

		moditytextListener = listener;
		this.context = context;

		modify_text_dialog_title.setText(title);
		modify_text_dialog_input.setText(data);

		modify_text_dialog_cancel.setOnClickListener(this);
		modify_text_dialog_confirm.setOnClickListener(this);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Down events return false and skip Dialog's own touch handling; other actions go to the
		// superclass.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			return false;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {

		if (v.getId()== R.id.modify_text_dialog_cancel) {
			dismiss();

		}else if (v.getId()== R.id.modify_text_dialog_confirm) {
			// Trimming removes outer spaces before both the empty check and the listener call: "
			// ab  " is sent as "ab", and "   " gets the toast.
			data = modify_text_dialog_input.getText().toString().trim();
			if (data.length() > 0) {
				// The listener must be non-null, since it is called without a check.
				moditytextListener.onClick(data);
			} else {
				Toast.makeText(context, "请输入内容", Toast.LENGTH_SHORT).show();
			}

		}

	}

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


	public interface ModityTextListener {
		void onClick(String data);
	}


}
