/*
 * Checks that MyLetterListView reports the letter under the finger through its StringCallback only
 * when that letter changes.
 */
package com.fennovel.cc.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.os.SystemClock;
import android.view.MotionEvent;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MyLetterListViewTest {

	@Test
	public void touchAndSlideReportTheLetterUnderTheFingerOncePerLetter() {
		MyLetterListView bar = new MyLetterListView(RuntimeEnvironment.getApplication(), null);
		// 27 rows ("#", A-Z) of 10 px each
		bar.layout(0, 0, 20, 270);
		final List<String> letters = new ArrayList<String>();
		bar.setOnTouchingLetterChangedListener(new StringCallback() {
			public void onResult(String result) {
				letters.add(result);
			}
		});
		// y=5 is row 0, which is #. y=15 and y=18 both fall in row 1, A, so the second adds
		// nothing. y=265 is row 26, Z. y=400 lies below the 270 px bar and adds no letter, and
		// neither does the final up event at 265.
		touch(bar, MotionEvent.ACTION_DOWN, 5);
		touch(bar, MotionEvent.ACTION_MOVE, 15);
		touch(bar, MotionEvent.ACTION_MOVE, 18);
		touch(bar, MotionEvent.ACTION_MOVE, 265);
		touch(bar, MotionEvent.ACTION_MOVE, 400);
		touch(bar, MotionEvent.ACTION_UP, 265);
		assertEquals("[#, A, Z]", letters.toString());
	}

	private static void touch(MyLetterListView bar, int action, float y) {
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
	}
}
