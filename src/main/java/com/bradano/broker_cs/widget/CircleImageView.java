/*
 * Draws the drawable as a circle with a bitmap shader instead of ImageView's normal drawing;
 * super.onDraw is never called, so the scale type has no effect. onDraw gets a bitmap from
 * getBitmap, scales it to cover the padded content box, centres it, and paints the largest circle
 * that fits. A drawable that is not a bitmap is rendered once into an offscreen bitmap, which
 * stays cached until a different drawable object is set.
 */
package com.bradano.broker_cs.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn as a circle: its image, centre-cropped, fills the largest circle that fits.
 */
public class CircleImageView extends ImageView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix shaderMatrix = new Matrix();
	/**
	 * lastDrawable and lastBitmap together form the cache: lastBitmap is the rendering of
	 * lastDrawable.
	 */
	private Drawable lastDrawable;
	private Bitmap lastBitmap;

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap = getBitmap();
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		// Nothing is drawn without an image or before the view has a content size, which also
		// prevents division by zero below.
		if (bitmap == null || w <= 0 || h <= 0) {
			return;
		}
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		// The larger ratio makes the image cover both sides. For example, a 200x100 bitmap in a
		// 100x100 box gets scale max(0.5, 1.0) = 1.0 and stays 200x100, and the extra width is
		// cropped.
		float scale = Math.max(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
		shaderMatrix.setScale(scale, scale);
		// Centres the scaled image inside the padding; in the example above the x shift is (100 -
		// 200) / 2 = -50, which hides 50 px on each side.
		shaderMatrix.postTranslate(getPaddingLeft() + (w - bitmap.getWidth() * scale) / 2f,
				getPaddingTop() + (h - bitmap.getHeight() * scale) / 2f);
		shader.setLocalMatrix(shaderMatrix);
		paint.setShader(shader);
		// The radius is half the shorter side, so a box that is not square shows a centred circle
		// with empty space around it.
		canvas.drawCircle(getPaddingLeft() + w / 2f, getPaddingTop() + h / 2f, Math.min(w, h) / 2f, paint);
	}

	private Bitmap getBitmap() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return null;
		}
		// Bitmap drawables are used directly and never cached.
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// The cache is keyed on the drawable object: the same object reuses lastBitmap, and a new
		// object is rendered again.
		if (drawable != lastDrawable) {
			// A drawable with no intrinsic size, such as a ColorDrawable, takes the view's size;
			// before layout that size is 0, so no bitmap is made.
			int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
			int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
			if (w <= 0 || h <= 0) {
				return null;
			}
			lastBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(lastBitmap);
			drawable.setBounds(0, 0, w, h);
			drawable.draw(canvas);
			lastDrawable = drawable;
		}
		return lastBitmap;
	}
}
