package com.fennovel.cc.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.fennovel.cclib.MessageUtil;

/**
 * Turns emoticon codes such as "/:801" in a message into the phiz drawables that the chat
 * screen's emoticon grid shows ("/:801" is phiz0). Codes without a drawable stay as text.
 */
public class ExpressionUtil {

	public static SpannableString getExpressionString(Context context, String text, String regex) {
		SpannableString spannable = new SpannableString(text);
		Matcher matcher = Pattern.compile(regex).matcher(text);
		while (matcher.find()) {
			int resId = context.getResources().getIdentifier(
					MessageUtil.phizFileName(matcher.group()), "drawable", "com.fennovel.cc");
			if (resId > 0) {
				spannable.setSpan(new ImageSpan(context, resId), matcher.start(), matcher.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}

	public static SpannableString parseExpressions(Context context, String text, String regex) {
		return getExpressionString(context, text, regex);
	}

	public static SpannableString toSpannable(Context context, String text, String regex) {
		return getExpressionString(context, text, regex);
	}
}
