/*
 * Edits a phone number, with the input prefilled from the caller's value. On confirm the input is
 * trimmed. An empty value and a value whose length is neither 8 nor 11 each get their own toast.
 * Any other value goes to the listener without closing the dialog. Cancel dismisses.
 */
package com.bradano.broker_cs.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bradano.broker_cs.R;

public class ModityPhoneDialog extends Dialog implements
		android.view.View.OnClickListener {

	TextView modify_phone_dialog_title;
	EditText modify_phone_dialog_input;
	Button modify_phone_dialog_cancel;
	Button modify_phone_dialog_confirm;

	ModityPhoneListener modityphoneListener;

	Context context;

	/**
	 * Trimmed input from the latest confirm; the constructor's data parameter shadows this field
	 * and only fills the input box.
	 */
	String data;

	public ModityPhoneDialog(Context context, ModityPhoneListener listener,
			String title, String data) {
		super(context, R.style.dialog_loading);

		setContentView(R.layout.modify_phone_dialog);
		modify_phone_dialog_title = (TextView) findViewById(R.id.modify_phone_dialog_title);

		modify_phone_dialog_input = (EditText) findViewById(R.id.modify_phone_dialog_input);

		modify_phone_dialog_cancel = (Button) findViewById(R.id.modify_phone_dialog_cancel);
		modify_phone_dialog_confirm = (Button) findViewById(R.id.modify_phone_dialog_confirm);

		modityphoneListener = listener;
		this.context = context;

		modify_phone_dialog_title.setText(title);
		modify_phone_dialog_input.setText(data);

		modify_phone_dialog_cancel.setOnClickListener(this);
		modify_phone_dialog_confirm.setOnClickListener(this);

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

		if (v.getId() == R.id.modify_phone_dialog_cancel) {

			dismiss();
		} else if (v.getId() == R.id.modify_phone_dialog_confirm) {

			data = modify_phone_dialog_input.getText().toString().trim();
			if (data.length() > 0) {

				// accept 8-digit landline or 11-digit mobile numbers
				if (data.length() != 8 && data.length() != 11) {
					// Only the length is tested here, not the characters; for example a
					// 10-character entry lands here and the listener is not called.
					Toast.makeText(context, "请输入正确的号码", Toast.LENGTH_SHORT).show();
				} else {
					modityphoneListener.onClick(data);
				}

			} else {
				Toast.makeText(context, "请输入号码", Toast.LENGTH_SHORT).show();
			}
		}

	}

	public interface ModityPhoneListener {
		void onClick(String data);
	}

}
