package com.qy.notify;

import android.widget.ImageView;
import android.widget.TextView;

public class NotifyMainHolder
{
	public ImageView icon;
	public TextView name;
	public TextView count;
	public String appId;
	public ImageView markImage;
	public TextView lastNotice;
	public String itemAppId;
	final NotifyMainAdapter adapter;

	public NotifyMainHolder(NotifyMainAdapter adapter)
	{
		this.adapter = adapter;
	}
}
