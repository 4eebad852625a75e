/*
 * matrix is the single source of the image transform. Pinch callbacks and one-finger moves both
 * post changes onto it, and then fixTranslation clamps it and applies it to the view. zoom tracks
 * the total scale relative to the fitted matrix copied at the first touch, so zoom must be reset
 * whenever that copy is taken.
 */
package com.bradano.broker_cs.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms with two fingers (1 to 4 times its fitted size) and pans with one
 * finger while zoomed. The first touch switches it to the MATRIX scale type, starting from the
 * matrix of its current scale type. While not zoomed, a parent ViewPager still gets the swipes.
 */
public class TouchableImageView extends ImageView {
	private static final float MAX_ZOOM = 4f;
	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	/**
	 * Total scale relative to the fitted start; onScale keeps it between 1 and MAX_ZOOM.
	 */
	private float zoom = 1f;
	private float lastX, lastY;

	public TouchableImageView(Context context) {
		this(context, null);
	}

	public TouchableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Clamps each step so that the product stays in range; for example, at zoom 3 a
				// pinch factor of 2 is cut to 4/3, landing exactly on 4.
				float factor = Math.max(1f / zoom, Math.min(detector.getScaleFactor(), MAX_ZOOM / zoom));
				zoom *= factor;
				// Scaling about the fingers' focus keeps the point under them still;
				// fixTranslation then corrects the edges.
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				fixTranslation();
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		if (getScaleType() != ScaleType.MATRIX) {
			// getImageMatrix still holds the fit computed by the old scale type, so zooming starts
			// from the image as it was shown.
			matrix.set(getImageMatrix());
			zoom = 1f;
			setScaleType(ScaleType.MATRIX);
		}
		// The detector sees every event first, so isInProgress below already reflects this event.
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			// At zoom 1 the parent may still take the gesture; once the image is zoomed, the drag
			// stays here for panning.
			getParent().requestDisallowInterceptTouchEvent(zoom > 1f);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// A second finger starts a pinch, which the parent must not take even at zoom 1.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// When a finger lifts, the pan anchor moves to a remaining finger (pointer 1 if
			// pointer 0 lifted, otherwise pointer 0), so the next move does not jump by the
			// distance between the fingers.
			int rest = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(rest);
			lastY = event.getY(rest);
			break;
		case MotionEvent.ACTION_MOVE:
			// Pans only with one finger, no pinch running and a zoomed image. The anchor updates
			// on every move anyway, so a pan that starts later begins from a fresh position.
			if (event.getPointerCount() == 1 && !scaleDetector.isInProgress() && zoom > 1f) {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				fixTranslation();
			}
			lastX = event.getX();
			lastY = event.getY();
			break;
		default:
			break;
		}
		// Every event is consumed once a drawable is set, so click listeners on this view do not
		// fire.
		return true;
	}

	/** Keeps the image covering the view where it is larger, and centred where it is smaller. */
	private void fixTranslation() {
		Drawable d = getDrawable();
		// The untransformed image bounds; mapRect turns them into on-screen bounds under the
		// current matrix.
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(rect);
		matrix.postTranslate(offset(rect.left, rect.right, getWidth()), offset(rect.top, rect.bottom, getHeight()));
		setImageMatrix(matrix);
	}

	private static float offset(float start, float end, int size) {
		if (end - start <= size) {
			// Image no wider than the view: centre it; for example, a span of 0..300 in a 400 view
			// shifts by (400 - 300) / 2 - 0 = 50.
			return (size - (end - start)) / 2 - start;
		}
		// Image larger than the view with a gap at the start edge: pull it back to 0; for example,
		// a span of 20..820 in 400 shifts by -20.
		if (start > 0) {
			return -start;
		}
		// Otherwise close any gap at the far edge; for example, a span of -500..300 in 400 shifts
		// by +100, and no gap means no shift.
		return end < size ? size - end : 0;
	}
}
