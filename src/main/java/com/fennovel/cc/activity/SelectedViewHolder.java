/*
 * Caches a search row's icon, name and checkbox views, and SelectedAdapter stores it as the row
 * tag.
 */
package com.fennovel.cc.activity;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class SelectedViewHolder {
	ImageView icon;
	TextView name;
	CheckBox checkBox;
}
