package com.qy.notify;

import android.view.View;
import android.view.View.OnClickListener;

import app.data.NoticeDb;

import util.Logger;

import vo.Notify;

	class AgreeClickListener implements OnClickListener
	{
		private final Notify notify;
		private final int position;
		private final String action;
		final FriendNotifyAdapter adapter;

		AgreeClickListener(FriendNotifyAdapter adapter,Notify n1, int pos, String action1)
		{
			this.adapter =adapter;
			notify = n1;
			position = pos;
			action = action1;
		}

		@Override
		public void onClick(View v)
		{
			Logger.log(this, "同意执行");
			NoticeDb.getInstance(adapter.context).markRead("1", this.notify.getN_id());//表示这条通知已经读完
			notify.setN_isread("1");        //界面显示这条通知已经读完
			adapter.handleAction(v, position, action, this.notify.getN_id());
		}
	}
