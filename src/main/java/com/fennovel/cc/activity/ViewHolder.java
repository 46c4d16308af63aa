/*
 * Holds the avatar, name and checkbox views of one flat-list row; it is stored as the row's tag so
 * that recycled rows skip findViewById.
 */
package com.fennovel.cc.activity;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	ImageView avatar;//头像
	TextView name;
	CheckBox checkBox;
}
