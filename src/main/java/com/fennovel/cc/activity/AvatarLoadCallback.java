/*
 * Puts a loaded avatar bitmap into the list-view row whose tag equals the given type, looking that
 * row up when the callback fires.
 */
package com.fennovel.cc.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

class AvatarLoadCallback implements com.fennovel.cc.util.ImageLoadCallback {

    AvatarLoadCallback(final ConverAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onImageLoaded(final int type, final Boolean isHeaderHead, final Bitmap data) {
        // No row with that tag (scrolled off or reused) or a null bitmap leaves the row unchanged;
        // isHeaderHead is ignored.
        ImageView imgHead = (ImageView) adapter.activity.listView
                .findViewWithTag(type);
        if (data != null && imgHead != null) {
            imgHead.setImageBitmap(data);
        }
    }

    final ConverAdapter adapter;
}
