/*
 * Holds the single ImageView of one phiz grid cell; PhizGridAdapter stores this holder as the cell
 * view's tag.
 */
package com.fennovel.cc.activity;

import android.widget.ImageView;

public final class PhizCellHolder {
    final PhizGridAdapter adapter;
    public ImageView image;

    public PhizCellHolder(PhizGridAdapter phizGridAdapter) {
        this.adapter = phizGridAdapter;
    }
}
