/*
 * Turns touches on the viewer's image into panning, pinch-zoom and a long-press menu, using
 * matrices, points, distances and flags held on the viewer. Each gesture copies the live matrix
 * into the saved one. Each move rebuilds the live matrix from that copy, so changes are measured
 * from the gesture's start. After every event the matrix is applied, padding is cleared and the
 * viewer constrains the matrix.
 */
package com.fennovel.cc.activity;

import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

class MutiTouchListener implements View.OnTouchListener {

    final MutiTouchView view;

    MutiTouchListener(MutiTouchView _view) {
        this.view = _view;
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
        int x = (int) event.getX();
        int y = (int) event.getY();
        boolean onPressRegion;
        ImageView view = (ImageView) v;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            this.view.savedMatrix.set(this.view.matrix);
            this.view.startPoint.set(event.getX(), event.getY());
            // 1: drag
            this.view.mode = 1;
            // The down position is kept separately as whole pixels to measure how far the finger
            // drifts.
            this.view.downX = x;
            this.view.downY = y;
            this.view.moved = false;
            // long press opens the menu unless the finger moves first
            this.view.longPressHandler.postDelayed(this.view.longPressTask, 1000);
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            this.view.oldDist = spacing(event);
            // Fingers under 10 pixels apart give no stable ratio, so the mode stays as it was.
            if (this.view.oldDist > 10f) {
                this.view.savedMatrix.set(this.view.matrix);
                midPoint(this.view.midPoint, event);
                // 2: zoom
                this.view.mode = 2;
            }
            break;
        case MotionEvent.ACTION_UP:
            // Lifting the last finger cancels a pending long press, then falls through so both up
            // cases reset the mode; a second finger lifting does not cancel it.
            this.view.longPressHandler.removeCallbacks(this.view.longPressTask);
        case MotionEvent.ACTION_POINTER_UP:
            this.view.mode = 0;
            break;
        case MotionEvent.ACTION_MOVE:
            if (this.view.mode == 1) {
                this.view.matrix.set(this.view.savedMatrix);
                this.view.matrix.postTranslate(event.getX() - this.view.startPoint.x, event.getY() - this.view.startPoint.y);
            } else if (this.view.mode == 2) {
                float newDist = spacing(event);
                if (newDist > 10f) {
                    this.view.matrix.set(this.view.savedMatrix);
                    // Ratio of current to starting distance, e.g. 50 then 100 gives 2, scaled
                    // around the saved midpoint.
                    float scale = (newDist / this.view.oldDist);
                    this.view.matrix.postScale(scale, scale, this.view.midPoint.x, this.view.midPoint.y);
                }
            }
            if (!this.view.moved) {
                // A drift above 20 pixels on either axis counts as movement, e.g. down at
                // (100,100) and now at (100,125), and cancels the long press once.
                if (Math.abs(this.view.downX - x) > 20 || Math.abs(this.view.downY - y) > 20) {
                    this.view.moved = true;
                    this.view.longPressHandler.removeCallbacks(this.view.longPressTask);
                }
            }
            break;
        default:
            break;
        }
        view.setImageMatrix(this.view.matrix);
        view.setPadding(0, 0, 0, 0);
        // Runs after every event.
        this.view.constrainMatrix(true, true);

        // Returns false only for the initial press, so that event also goes on to the view's own
        // touch handling.
        onPressRegion = event.getAction() != MotionEvent.ACTION_DOWN;
        return onPressRegion;
    }
}
