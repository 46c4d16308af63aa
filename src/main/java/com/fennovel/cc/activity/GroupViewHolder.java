/*
 * Holds a row's icon, name and last-message views. GroupListAdapter stores it in the row's tag so
 * recycled rows skip view lookups.
 */
package com.fennovel.cc.activity;

import android.widget.ImageView;
import android.widget.TextView;

public final class GroupViewHolder
{
    final GroupActivity activity;

    public ImageView icon;
    public TextView groupName;
    public TextView lastMessage;

    public GroupViewHolder(GroupActivity activity){
        this.activity = activity;
    }
}
