/*
 * Receives loaded bitmaps and sets each one on the chat list's ImageView whose tag equals the
 * position boxed as an Integer.
 */
package com.fennovel.cc.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.fennovel.cc.util.ImageLoadCallback;

class HeadImageCallback implements ImageLoadCallback {
    final ChatMessageAdapter adapter;

    HeadImageCallback(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    public void onImageLoaded(int position, Boolean flag, Bitmap bitmap) {
        ImageView imageView = (ImageView) this.adapter.activity.listView.findViewWithTag(Integer.valueOf(position));
        // Nothing happens if the bitmap is null or if no view in the list carries that tag.
        if (bitmap != null && imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
