/*
 * Stand-in for the GifView library (com.ant.liao, not on Maven Central), written from this
 * project's callers: a view (in layouts as com.ant.liao.GifView) showing a GIF resource,
 * animated with android.graphics.Movie while running, else its first frame.
 */
package com.ant.liao;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class GifView extends ImageView {
	private Movie movie;
	private boolean run = true;
	private long start;

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows the GIF drawable/raw resource; it plays unless setRun(false). */
	public void setGifImage(int resId) {
		setImageResource(resId);
		InputStream in = getResources().openRawResource(resId);
		movie = Movie.decodeStream(in);
		try {
			in.close();
		} catch (IOException e) {
			// nothing was left to read
		}
		start = 0;
		invalidate();
	}

	/** Plays (true) or stops (false) the animation. */
	public void setRun(boolean run) {
		this.run = run;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null || !run || movie.duration() <= 0 || movie.width() <= 0 || movie.height() <= 0) {
			super.onDraw(canvas);
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (start == 0) {
			start = now;
		}
		movie.setTime((int) ((now - start) % movie.duration()));
		float scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
		canvas.save();
		canvas.scale(scale, scale);
		movie.draw(canvas, 0, 0);
		canvas.restore();
		invalidate();
	}
}
