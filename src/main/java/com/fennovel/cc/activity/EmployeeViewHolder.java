/*
 * Caches the avatar, name and letter-header views of one EmployeeAdapter row.
 */
package com.fennovel.cc.activity;

import android.widget.ImageView;
import android.widget.TextView;

class EmployeeViewHolder {
	ImageView icon;
	TextView name;
	TextView alphaLabel;
}
