/*
 * Shows a loaded avatar in the expandable list, finding the icon by the tag value
 * FriendExpandableAdapter both sets on it and passes to loadImage; a null bitmap or no matching
 * view changes nothing.
 */
package com.fennovel.cc.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.fennovel.cc.util.ImageLoadCallback;

class FriendAvatarCallback implements ImageLoadCallback {

   final FriendExpandableAdapter adapter;

   FriendAvatarCallback(FriendExpandableAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public void onImageLoaded(int groupPosition, Boolean isOnline, Bitmap bitmap) {
      ImageView imageView = (ImageView) adapter.activity.expandableList.findViewWithTag(groupPosition);
      if (bitmap != null && imageView != null) {
         imageView.setImageBitmap(bitmap);
      }
   }
}
