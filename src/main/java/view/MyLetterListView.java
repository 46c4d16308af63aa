/*
 * Draws the 27 labels in equal rows and maps the touch y to a row. chosen both highlights the row
 * in onDraw and stops a letter from being reported twice while the finger stays in its row.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical "#, A-Z" index bar. Touching or sliding over it hands the letter under the finger to
 * the listener, once per letter change.
 */
public class MyLetterListView extends View {
	static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private StringCallback listener;
	private int chosen = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyLetterListView(Context context) {
		super(context);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnTouchingLetterChangedListener(StringCallback listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Rows split the height evenly. At 540 px each row is 20 px, so the text is 16 px unless
		// 80% of the width is smaller.
		float rowHeight = (float) getHeight() / LETTERS.length;
		paint.setTextSize(Math.min(rowHeight * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == chosen ? Color.BLUE : Color.DKGRAY);
			float x = (getWidth() - paint.measureText(LETTERS[i])) / 2;
			canvas.drawText(LETTERS[i], x, rowHeight * (i + 1) - rowHeight * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// At a height of 540, y = 100 gives 100 / 540 × 27 = 5, which is "E". Out-of-range results
		// are rejected below.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (index != chosen && index >= 0 && index < LETTERS.length) {
				chosen = index;
				if (listener != null) {
					listener.onResult(LETTERS[index]);
				}
				invalidate();
			}
			break;
		// Up, cancel and every other action clear the highlight.
		default:
			chosen = -1;
			invalidate();
			break;
		}
		// Returning true keeps the move events coming after the down.
		return true;
	}
}
