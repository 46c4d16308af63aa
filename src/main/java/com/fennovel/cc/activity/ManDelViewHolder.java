/*
 * Caches the widgets of one removal-list row so GroupManDelAdapter finds them once per inflated
 * view.
 */
package com.fennovel.cc.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ManDelViewHolder {
	ImageView icon;
	TextView nameText;
	TextView jobsText;// 描述
	Button removeButton; // 删除成员
	TextView adminText;//是否是管理员
}
