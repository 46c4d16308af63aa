/*
 * Adapts the base index bar to this package's StringCallback, forwarding each touched letter to it
 * unchanged.
 */
package com.fennovel.cc.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The "#, A-Z" index bar of view.MyLetterListView, taking this package's StringCallback.
 */
public class MyLetterListView extends view.MyLetterListView {

	public MyLetterListView(Context context) {
		super(context);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTouchingLetterChangedListener(final StringCallback listener) {
		// Wraps the caller's listener in the base class's callback type; the letter passes through
		// as is.
		super.setOnTouchingLetterChangedListener(new view.StringCallback() {
			public void onResult(String letter) {
				listener.onResult(letter);
			}
		});
	}
}
