/*
 * Fills in an avatar that loads asynchronously, but only if a search-list row still shows the
 * position it was requested for.
 */
package com.fennovel.cc.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.fennovel.cc.util.ImageLoadCallback;

class FriendSearchAvatarCallback implements ImageLoadCallback
{
    final FriendSearchListAdapter adapter;

    FriendSearchAvatarCallback(FriendSearchListAdapter adapter)
    {
        this.adapter = adapter;
    }

    public void onImageLoaded(int paramInt, Boolean paramBoolean, Bitmap paramBitmap)
    {
        // The position tag set in getView finds the row. A recycled or off-screen row no longer
        // carries it, so the bitmap is dropped.
        ImageView localImageView = (ImageView)adapter.activity.searchList.findViewWithTag(Integer.valueOf(paramInt));
        if ((paramBitmap != null) && (localImageView != null))
            localImageView.setImageBitmap(paramBitmap);
    }
}
