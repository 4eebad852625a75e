/*
 * Popup that collects a free-text message. The constructor inflates the layout, lets afinal's
 * FinalActivity bind the annotated fields and route both buttons to onClick, then sizes the
 * window. On commit, non-empty trimmed text is sent to the caller's Handler as what 1 with the
 * text as obj, and the popup closes. Close just dismisses it.
 */
package com.bradano.broker_cs.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.bradano.broker_cs.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class LeaveMessagePopWindow extends PopupWindow {

	@ViewInject(id = R.id.leave_message_detail)
	private EditText msgEditText;

	@ViewInject(click = "onClick", id = R.id.leave_message_close)
	private Button close;

	@ViewInject(click = "onClick", id = R.id.leave_message_commit)
	private Button commit;

	private Context context;

	private Handler handler;

	/**
	 * A value of 0 for either means wrap content.
	 */
	private int width, hight;

	public LeaveMessagePopWindow(Context context, Handler handler, int width,
			int hight) {
		this.context = context;
		this.handler = handler;
		this.width = width;
		this.hight = hight;
		initView();
	}

	public void show(View v) {
		showAtLocation(v, Gravity.CENTER, 0, 0);
	}

	private void initView() {
		View popupWindow_view = LayoutInflater.from(context).inflate(
				R.layout.popupwindow_leave_message, null, false);
		// Must run before onClick touches msgEditText. The click attributes name onClick by
		// string, so renaming that method unbinds the buttons.
		FinalActivity.initInjectedView(this, popupWindow_view);
		setContentView(popupWindow_view);
		// 设置宽高
		if (width == 0) {
			setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			setWidth(width);
		}
		if (hight == 0) {
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			setHeight(hight);
		}
		// Focus lets the EditText receive typed input inside the popup.
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x20000000);
		setBackgroundDrawable(dw);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.leave_message_close:
			dismiss();
			break;
		case R.id.leave_message_commit:
			String etcontent = msgEditText.getText().toString().trim();
			// Input made only of whitespace counts as empty after trim, so the popup stays open
			// and shows a toast.
			if (TextUtils.isEmpty(etcontent)) {
				Toast.makeText(context, "请输入内容", Toast.LENGTH_SHORT).show();
			} else {
				// The receiver tells this result apart by what == 1 and reads the text from obj.
				Message message = handler.obtainMessage();
				message.what = 1;
				message.obj = etcontent;
				handler.sendMessage(message);
				dismiss();
			}
			break;
		default:
			break;
		}
	}

}
