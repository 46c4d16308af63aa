package com.fennovel.cc.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.fennovel.cc.util.ImageLoadCallback;

class FriendAvatarCallback2 implements ImageLoadCallback
{
    final FriendListAdapter2 adapter;

    FriendAvatarCallback2(FriendListAdapter2 adapter)
    {
        this.adapter = adapter;
    }

    public void onImageLoaded(int paramInt, Boolean paramBoolean, Bitmap paramBitmap)
    {
        ImageView localImageView = (ImageView)adapter.activity.searchList.findViewWithTag(Integer.valueOf(paramInt));
        if ((paramBitmap != null) && (localImageView != null))
            localImageView.setImageBitmap(paramBitmap);
    }
}
