/*
 * Offers two options, and the current choice is the string "0" for the first or "1" for the
 * second. The constructor takes the initial choice and sets each option's marker image to match
 * it. Tapping either option box swaps the two images and records the new choice. Confirm passes
 * the recorded choice to the listener without closing the dialog, and cancel dismisses. The Data
 * field is the only state shared between the constructor and the click handler.
 */
package com.bradano.broker_cs.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradano.broker_cs.R;

public class ModitySelectDialog extends Dialog implements
		android.view.View.OnClickListener {

	TextView modify_select_dialog_title;
	FrameLayout modify_select_dialog_one_box;
	ImageView modify_select_dialog_one_image;
	FrameLayout modify_select_dialog_two_box;
	ImageView modify_select_dialog_two_image;
	Button modify_radio_dialog_cancel;
	Button modify_radio_dialog_confirm;

	ModitySelectListener modityselectListener;

	Context context;

	/**
	 * The current choice, "0" or "1"; it starts as the caller's value and is overwritten by taps
	 * on an option box.
	 */
	String Data;

	public ModitySelectDialog(Context context, ModitySelectListener listener,
			String title, String data) {
		super(context, R.style.dialog_loading);

		setContentView(R.layout.modify_select_dialog);
		modify_select_dialog_title = (TextView) findViewById(R.id.modify_select_dialog_title);
		modify_select_dialog_one_box = (FrameLayout) findViewById(R.id.modify_select_dialog_one_box);
		modify_select_dialog_one_image = (ImageView) findViewById(R.id.modify_select_dialog_one_image);
		modify_select_dialog_two_box = (FrameLayout) findViewById(R.id.modify_select_dialog_two_box);
		modify_select_dialog_two_image = (ImageView) findViewById(R.id.modify_select_dialog_two_image);
		modify_radio_dialog_cancel = (Button) findViewById(R.id.modify_radio_dialog_cancel);
		modify_radio_dialog_confirm = (Button) findViewById(R.id.modify_radio_dialog_confirm);

		modityselectListener = listener;
		this.context = context;

		Data = data;

		modify_select_dialog_title.setText(title);

		// data must be non-null, since equals is called on it. Any value other than "0" or "1"
		// leaves both images as the layout defines them and keeps that value in Data, so confirm
		// reports it unchanged until an option is tapped.
		if (Data.equals("0")) {

			// The option matching the choice gets address_list_right_image and the other gets
			// address_list_right_image_2; the click handler repeats the same pairing.
			modify_select_dialog_one_image
					.setBackgroundResource(R.drawable.address_list_right_image);
			modify_select_dialog_two_image
					.setBackgroundResource(R.drawable.address_list_right_image_2);


		} else if (Data.equals("1")) {

			modify_select_dialog_one_image
					.setBackgroundResource(R.drawable.address_list_right_image_2);
			modify_select_dialog_two_image
					.setBackgroundResource(R.drawable.address_list_right_image);

		}

		modify_select_dialog_one_box.setOnClickListener(this);
		modify_select_dialog_two_box.setOnClickListener(this);
		modify_radio_dialog_cancel.setOnClickListener(this);
		modify_radio_dialog_confirm.setOnClickListener(this);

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

		// Each option tap redraws both images, so after any tap exactly one option carries the
		// chosen image. Starting at "0" and tapping the second box sets Data to "1" and swaps the
		// images.
		if (v.getId() == R.id.modify_select_dialog_one_box) {

			modify_select_dialog_one_image
					.setBackgroundResource(R.drawable.address_list_right_image);
			modify_select_dialog_two_image
					.setBackgroundResource(R.drawable.address_list_right_image_2);
			Data = "0";

		} else if (v.getId() == R.id.modify_select_dialog_two_box) {

			modify_select_dialog_one_image
					.setBackgroundResource(R.drawable.address_list_right_image_2);
			modify_select_dialog_two_image
					.setBackgroundResource(R.drawable.address_list_right_image);
			Data = "1";

		} else if (v.getId() == R.id.modify_radio_dialog_cancel) {

			dismiss();

		} else if (v.getId() == R.id.modify_radio_dialog_confirm) {

			// Reports the choice without dismissing; the listener decides whether to close the
			// dialog.
			modityselectListener.onClick(Data);
		}

	}

	public interface ModitySelectListener {
		void onClick(String data);
	}

}
