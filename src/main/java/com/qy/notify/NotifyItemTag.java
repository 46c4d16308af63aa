package com.qy.notify;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder of FriendNotifyAdapter; NotifyDetailActivity reads content (the link), read and
 * notifyId from it when a row is tapped.
 */
public class NotifyItemTag {
	final FriendNotifyAdapter adapter;
	ImageView icon, statusImage;
	Button agreeButton, refuseButton, deleteButton;
	TextView title, notice, dealtText, updateTime;
	public String read, isDeal, content, notifyId;

	NotifyItemTag(FriendNotifyAdapter adapter) {
		this.adapter = adapter;
	}
}
