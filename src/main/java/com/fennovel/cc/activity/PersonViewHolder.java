/*
 * Holds references to a member row's icon, name and checkbox views.
 */
package com.fennovel.cc.activity;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class PersonViewHolder {
	ImageView icon;
	TextView name;
	CheckBox checkBox;
}
