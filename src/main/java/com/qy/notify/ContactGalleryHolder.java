package com.qy.notify;

import android.widget.ImageView;

public class ContactGalleryHolder
{
	public ImageView icon;
	final ContactGalleryAdapter adapter;

	public ContactGalleryHolder(ContactGalleryAdapter adapter)
	{
		this.adapter = adapter;
	}
}
