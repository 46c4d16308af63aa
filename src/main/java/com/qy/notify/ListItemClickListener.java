package com.qy.notify;

import android.view.View;
import android.view.View.OnClickListener;

import app.data.ChatApiManager;

	class ListItemClickListener implements OnClickListener
	{
		private final int position;
		final FriendNotifyAdapter adapter;
		ListItemClickListener(FriendNotifyAdapter adapter,int pos)
		{
			this.adapter =adapter;
			position = pos;
		}

		@Override
		public void onClick(View v)
		{
			ChatApiManager.getInstance(adapter.context).deleteNotify(FriendNotifyAdapter.class.getName(),adapter. notifies, position);
			adapter.notifyDataSetChanged();
			adapter.lastClickedPosition = position;
		}
	}
