/*
 * Turns one- and two-finger touches on an image view into panning and pinch-zoom by editing the
 * matrix, saved matrix, points, zoom distance and mode held on the activity. Each gesture first
 * copies the live matrix into the saved one. Each move rebuilds the live matrix from that copy, so
 * the change is measured from the gesture's start and not added up per event.
 */
package com.fennovel.cc.activity;

import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

class ImageTouchListener implements View.OnTouchListener {

    final ImageViewActivity activity;

    ImageTouchListener(ImageViewActivity _activity) {
        this.activity = _activity;
    }

    /**
     * Distance between the first two pointers, e.g. (0,0) and (30,40) give 50.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    /**
     * Stores the halfway point of the first two pointers, e.g. (15,20) for the pair above.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            activity.savedMatrix.set(activity.matrix);
            activity.startPoint.set(event.getX(), event.getY());
            // 1: drag
            activity.mode = 1;
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            activity.zoom = spacing(event);
            // Fingers under 10 pixels apart give no stable ratio, so mode is left unchanged.
            if (activity.zoom > 10f) {
                activity.savedMatrix.set(activity.matrix);
                midPoint(activity.midPoint, event);
                // 2: zoom
                activity.mode = 2;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
            activity.mode = 0;
            break;
        case MotionEvent.ACTION_MOVE:
            if (activity.mode == 1) {
                activity.matrix.set(activity.savedMatrix);
                // Offset from the touch-down point, e.g. down at (100,200) and now at (130,180)
                // moves by (30,-20).
                activity.matrix.postTranslate(event.getX() - activity.startPoint.x, event.getY() - activity.startPoint.y);
            } else if (activity.mode == 2) {
                float newDist = spacing(event);
                if (newDist > 10f) {
                    activity.matrix.set(activity.savedMatrix);
                    // Ratio of the current to the starting finger distance, e.g. 50 then 100 gives
                    // 2, scaled around the saved midpoint.
                    float scale = newDist / activity.zoom;
                    activity.matrix.postScale(scale, scale, activity.midPoint.x, activity.midPoint.y);
                }
            }
            break;
        }
        view.setImageMatrix(activity.matrix);
        return true;
    }
}
