/*
 * Click handler that asks the image activity to zoom out by one step.
 */
package com.fennovel.cc.activity;

import android.view.View;

class ImgViewFirstClickListener implements View.OnClickListener {

    final ImgViewActivity activity;

    ImgViewFirstClickListener(ImgViewActivity _activity) {
        this.activity = _activity;
    }

    public void onClick(View v) {
        activity.zoomOut();
    }
}
