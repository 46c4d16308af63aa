/*
 * Holds the avatar, name and check box views of one list row.
 */
package com.fennovel.cc.activity;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class GroupManAddViewHolder {
	ImageView icon;
	TextView name;
	CheckBox checkBox;
}
