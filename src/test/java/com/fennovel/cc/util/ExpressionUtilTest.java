/*
 * Checks that ExpressionUtil.getExpressionString puts an ImageSpan over each match of the given
 * pattern that has a drawable, and leaves the characters of the string unchanged.
 */
package com.fennovel.cc.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.text.SpannableString;
import android.text.style.ImageSpan;

/** Needs the phiz drawables from src/main/res. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExpressionUtilTest {

	@Test
	public void emoticonCodesBecomeImagesAndOtherTextStays() {
		SpannableString s = ExpressionUtil.getExpressionString(RuntimeEnvironment.getApplication(),
				"hi/:801 x/:800/:851", "/:8[0-5][0-9]");
		ImageSpan[] spans = s.getSpans(0, s.length(), ImageSpan.class);
		// /:801 is phiz0 and /:851 is phiz50; /:800 has no drawable and stays text
		assertEquals(2, spans.length);
		// getSpans returns the spans in text order here, so index 0 covers the earlier code and
		// index 1 covers the later one.
		assertEquals("/:801", s.subSequence(s.getSpanStart(spans[0]), s.getSpanEnd(spans[0])).toString());
		assertEquals("/:851", s.subSequence(s.getSpanStart(spans[1]), s.getSpanEnd(spans[1])).toString());
		assertEquals("hi/:801 x/:800/:851", s.toString());
	}
}
