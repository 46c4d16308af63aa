/*
 * Holds one menu row's icon, title and counter views so reused rows skip findViewById. The adapter
 * stores it in the row's tag.
 */
package com.fennovel.cc.activity;

import android.widget.ImageView;
import android.widget.TextView;

public final class MenuItemHolder {

    final InfoActivity activity;

    public MenuItemHolder(InfoActivity _activity) {
        this.activity = _activity;
    }

    public ImageView icon;
    public TextView title;
    public TextView msgNum;
}
