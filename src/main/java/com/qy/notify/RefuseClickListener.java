package com.qy.notify;

import android.view.View;
import android.view.View.OnClickListener;

import app.data.NoticeDb;

import util.Logger;

import vo.Notify;

	class RefuseClickListener implements OnClickListener
	{
		private final Notify notify;
		private final int position;
		private final String action;
		final FriendNotifyAdapter adapter;

		RefuseClickListener(FriendNotifyAdapter adapter,Notify n1, int pos, String action1)
		{
			this.adapter =adapter;
			notify = n1;
			position = pos;
			action = action1;
		}

		@Override
		public void onClick(View v)
		{
			Logger.log(this, "拒绝执行");
			NotifyItemTag holder = null;
			holder = (NotifyItemTag) ((View) ((v.getParent()).getParent()).getParent()).getTag();
			NoticeDb.getInstance(adapter.context).markRead("1", this.notify.getN_id());
			notify.setN_isread("1");
			adapter.handleRefuseAction(v, position, action, this.notify.getN_id());
		}
	}
