/*
 * Shows one bitmap scaled and positioned on a canvas, driven by touch calls its activity forwards:
 * down, pointer-down, zoom or drag moves, and the ends. The image is placed by its centre point
 * and one scale factor, and onDraw turns these into a translation of the top-left corner. init
 * must run first, since it sets the screen size and the fitted scale that the reset path uses.
 */
package com.fennovel.cc.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

/**
 * Full-screen image that its activity drags with one finger and zooms with two. The image starts
 * fitted and centred; a zoom that ends smaller than that fit springs back to it.
 */
public class ImageScaleView extends View {
	/**
	 * Holds the down and last finger positions; the drag deltas are measured from lastX and lastY.
	 */
	private final TouchState touch = new TouchState(this);
	private Bitmap bitmap;
	/**
	 * Largest scale at which the whole bitmap fits the screen.
	 */
	private float fitScale = 1f;
	private float scale = 1f;
	/**
	 * Scale and finger spacing when the second finger went down; a zoom is relative to both.
	 */
	private float zoomStartScale = 1f;
	private float zoomStartDistance = 1f;
	/** screen position of the image centre */
	private float centerX;
	private float centerY;
	private int screenWidth;
	private int screenHeight;

	public ImageScaleView(Context context) {
		super(context);
	}

	public void init(Activity activity, int width, int height, Bitmap bitmap) {
		this.bitmap = bitmap;
		screenWidth = width;
		screenHeight = height;
		if (bitmap != null) {
			// Takes the smaller ratio so both sides fit, e.g. a 1080x1920 screen and a 540x480
			// bitmap give min(2.0, 4.0) = 2.0.
			fitScale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		}
		resetToFit();
	}

	private void resetToFit() {
		scale = fitScale;
		centerX = screenWidth / 2f;
		centerY = screenHeight / 2f;
		invalidate();
	}

	public void onTouchDown(MotionEvent event) {
		touch.downX = touch.lastX = event.getX();
		touch.downY = touch.lastY = event.getY();
	}

	public void onPointerDown(MotionEvent event) {
		if (event.getPointerCount() > 1) {
			// Clamped to at least 1 so the division in onZoomMove cannot be by zero.
			zoomStartDistance = Math.max(spacing(event), 1f);
			zoomStartScale = scale;
		}
	}

	public void onZoomMove(MotionEvent event) {
		if (event.getPointerCount() > 1) {
			// Example: fingers 200 px apart at scale 2, now 300 px apart, gives 2 * 300 / 200 = 3.
			scale = zoomStartScale * spacing(event) / zoomStartDistance;
			invalidate();
		}
	}

	public void onDragMove(MotionEvent event) {
		// Moves the centre by the finger's change since the last event, then stores the new
		// position as the base for the next one.
		centerX += event.getX() - touch.lastX;
		centerY += event.getY() - touch.lastY;
		touch.lastX = event.getX();
		touch.lastY = event.getY();
		invalidate();
	}

	public void onZoomEnd() {
		if (scale < fitScale) {
			resetToFit();
		}
	}

	/** A drag leaves the image where it was dropped. */
	public void onDragEnd() {
	}

	private static float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap == null) {
			return;
		}
		canvas.save();
		// Shifts so the scaled bitmap's centre lands on centerX, centerY: a 540-wide image at
		// scale 2 centred at 540 starts at x = 0.
		canvas.translate(centerX - bitmap.getWidth() * scale / 2, centerY - bitmap.getHeight() * scale / 2);
		canvas.scale(scale, scale);
		canvas.drawBitmap(bitmap, 0, 0, null);
		canvas.restore();
	}
}
