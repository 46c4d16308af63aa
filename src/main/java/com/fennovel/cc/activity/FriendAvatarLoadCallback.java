/*
 * Shows a loaded avatar in the search list, finding the icon by the row position FriendListAdapter
 * sets as its tag and passes to loadImage; a null bitmap or no matching view changes nothing.
 */
package com.fennovel.cc.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.fennovel.cc.util.ImageLoadCallback;

class FriendAvatarLoadCallback implements ImageLoadCallback {

   final FriendListAdapter adapter;

   FriendAvatarLoadCallback(FriendListAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public void onImageLoaded(int groupPosition, Boolean isOnline, Bitmap bitmap) {
      ImageView imageView = (ImageView) adapter.activity.searchList.findViewWithTag(groupPosition);
      if (bitmap != null && imageView != null) {
         imageView.setImageBitmap(bitmap);
      }
   }
}
