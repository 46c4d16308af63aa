/*
 * ImageView that keeps the screen coordinates of the latest touch event in public rawX and rawY.
 */
package com.fennovel.cc.util;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;

public class TouchImageView extends ImageView {
	/**点击的x,y坐标**/
    public int rawX, rawY;
	public TouchImageView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		
		// Raw values are screen-absolute, not view-relative, and truncated to int.
		rawY = (int)motionEvent.getRawY();
		rawX = (int)motionEvent.getRawX();
		switch(motionEvent.getAction() ) {
		default:
			break;
		}
		return super.onTouchEvent(motionEvent);
	}
}
