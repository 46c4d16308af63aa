/*
 * Holds the views of one conversation list row so code reusing that row can skip repeated
 * findViewById lookups.
 */
package com.fennovel.cc.activity;

import android.widget.ImageView;
import android.widget.TextView;

public final class ConverViewHolder {

    public ConverViewHolder(ConverActivity activity) {
        this.activity = activity;
    }

    final ConverActivity activity;

    public ImageView icon;
    public TextView contactName;
    public TextView lastMsg;
    public TextView lastTime;
    public TextView msgNum;
}
