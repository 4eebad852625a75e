/*
 * Shows a loading dialog in the dialog_loading style. The constructor inflates the layout and
 * finds the message text and the image. show() puts a frame animation on the image as its
 * background and starts it, and dismiss() stops it. setText fills in the message and makes it
 * visible, and touch-down events are not passed on to Dialog.
 */
package com.bradano.broker_cs.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradano.broker_cs.R;

public class LoadingDialog extends Dialog {

    TextView mTextView;
    ImageView mImageView;
    AnimationDrawable animationDrawable;

    public LoadingDialog(Context context) {
        super(context, R.style.dialog_loading);
        setContentView(R.layout.ui_dialog_loading);
        mTextView = (TextView) findViewById(R.id.loading_message);
        mImageView = (ImageView) findViewById(R.id.loading_image);
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void show() {
        super.show();
        // The animation is only attached and started here, after super.show(), so
        // animationDrawable stays null until the first show, and dismiss depends on that null
        // check.
        mImageView.setBackgroundResource(R.anim.loading_animation);
        // The cast assumes loading_animation resolves to an AnimationDrawable; any other drawable
        // type throws ClassCastException here.
        animationDrawable = (AnimationDrawable) mImageView.getBackground();
        animationDrawable.start();
        System.out.println(animationDrawable.getMinimumWidth());
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // the animation only exists once show() has been called
        if (animationDrawable != null && animationDrawable.isRunning()) {

            animationDrawable.stop();
        }
    }

    public void setText(String msg) {
        if (mTextView != null) {
            mTextView.setText(msg);
            // Setting the text also reveals the message view, so calling setText alone is enough
            // to show it.
            mTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // A down event returns false without reaching Dialog.onTouchEvent; every other action
        // falls through to the default handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return false;
        }
        return super.onTouchEvent(event);
    }

}
