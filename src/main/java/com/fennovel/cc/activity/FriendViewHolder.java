/*
 * Holds the four views of a member row so FriendListAdapter looks them up once per inflated row.
 */
package com.fennovel.cc.activity;

import android.widget.ImageView;
import android.widget.TextView;

class FriendViewHolder {

   ImageView avatarView;
   TextView nameView;
   TextView jobsView;
   ImageView chatIcon;
}
