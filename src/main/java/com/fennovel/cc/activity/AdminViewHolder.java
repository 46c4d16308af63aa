/*
 * Caches the widgets of one admin-list row so GroupAdminAdapter looks them up once per inflated
 * view.
 */
package com.fennovel.cc.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class AdminViewHolder {
	ImageView icon;
	TextView nameText;
	TextView jobsText;// 描述
	Button setAdminButton;// 设置管理员
	Button cancelAdminButton;// 取消管理员
	TextView adminText;// 当前是否是管理员
}
