/*
 * Asks for a password twice and reports it once both entries agree. Confirm trims both inputs,
 * rejects an empty first entry with one toast and a mismatch with another, and otherwise passes
 * the trimmed password to the listener. The dialog stays open in every confirm case, so closing it
 * after success is up to the listener. Cancel simply dismisses.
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

public class ModityPasswordDialog extends Dialog implements
		android.view.View.OnClickListener {

	TextView modify_password_dialog_title;
	EditText modify_password_dialog_input;
	EditText modify_password_dialog_input_confirm;
	Button modify_password_dialog_cancel;
	Button modify_password_dialog_confirm;

	ModityPasswordListener moditypasswordListener;

	Context context;

	String data;
	String password;
	/**
	 * These hold the trimmed inputs from the latest confirm click; data is set to the password
	 * only when both entries match.
	 */
	String password_confirm;

	public ModityPasswordDialog(Context context,
			ModityPasswordListener listener, String title) {
		super(context, R.style.dialog_loading);

		setContentView(R.layout.modify_password_dialog);
		modify_password_dialog_title = (TextView) findViewById(R.id.modify_password_dialog_title);

		modify_password_dialog_input = (EditText) findViewById(R.id.modify_password_dialog_input);
		modify_password_dialog_input_confirm = (EditText) findViewById(R.id.modify_password_dialog_input_confirm);
		modify_password_dialog_cancel = (Button) findViewById(R.id.modify_password_dialog_cancel);
		modify_password_dialog_confirm = (Button) findViewById(R.id.modify_password_dialog_confirm);

		moditypasswordListener = listener;
		this.context = context;

		modify_password_dialog_title.setText(title);

		modify_password_dialog_cancel.setOnClickListener(this);
		modify_password_dialog_confirm.setOnClickListener(this);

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

		if (v.getId() == R.id.modify_password_dialog_cancel) {

			dismiss();
		} else if (v.getId() == R.id.modify_password_dialog_confirm) {

			// Both entries are trimmed before the comparison, so outer spaces are dropped from the
			// password itself: " abc" and "abc " both become "abc" and count as equal.
			password = modify_password_dialog_input.getText().toString().trim();
			password_confirm = modify_password_dialog_input_confirm.getText()
					.toString().trim();
			// Only the first entry is tested for emptiness. A non-empty password with an empty
			// confirmation fails the equals test instead and gets the mismatch toast.
			if (password.length() > 0) {
				if (password.equals(password_confirm)) {
					data = password;
					moditypasswordListener.onClick(data);
				} else {
					Toast.makeText(context, "密码输入不一致", Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
			}
		}

	}

	public interface ModityPasswordListener {
		void onClick(String data);
	}

}
