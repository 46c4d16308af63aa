/*
 * Click handler that asks the image activity to zoom in by one step.
 */
package com.fennovel.cc.activity;

import android.view.View;

class ImgViewSecondClickListener implements View.OnClickListener {

    final ImgViewActivity activity;

    ImgViewSecondClickListener(ImgViewActivity _activity) {
        this.activity = _activity;
    }

    public void onClick(View v) {
        activity.zoomIn();
    }
}
