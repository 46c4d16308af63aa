/*
 * Holds the name, last-message and icon views of one discussion-group row. DiscusGroupAdapter
 * stores it in the row's tag for reuse.
 */
package com.fennovel.cc.activity;

import android.widget.ImageView;
import android.widget.TextView;

public final class DiscusGroupViewHolder {

    public DiscusGroupViewHolder(DiscusGroupActivity activity) {
        this.activity = activity;
    }

    final DiscusGroupActivity activity;

    public TextView name;
    public TextView lastMsg;
    public ImageView icon;
}
