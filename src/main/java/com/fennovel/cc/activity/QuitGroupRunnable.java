package com.fennovel.cc.activity;

import com.fennovel.download.GroupService;
import com.fennovel.cclib.PulsePacket;
import com.fennovel.cclib.SqlExecutor;

class QuitGroupRunnable implements Runnable {
	final QuitGroupClickListener quitgcl;

	QuitGroupRunnable(QuitGroupClickListener l) {
		this.quitgcl = l;
	}

	@Override
	public void run() {
		// removeMember is called with the current user's own uid.
		boolean tag = GroupService.removeMember(this.quitgcl.activity.groupId,
				this.quitgcl.activity.app, this.quitgcl.activity.app.getUserId());
		if (tag) {
			SqlExecutor oe = new SqlExecutor(this.quitgcl.activity.app,
					this.quitgcl.activity.app.getUserId());
			// The local group row and its recent-contact entry are deleted only after the server
			// call succeeds. Both are matched on type modeSix.
			String sql1 = "delete  from groups  where gid="
					+ this.quitgcl.activity.groupId + " and type=" + PulsePacket.modeSix;
			oe.execute(sql1);
			String sql2 = "delete  from recentcontact  where contact_id="
					+ this.quitgcl.activity.groupId + " and contact_type="
					+ PulsePacket.modeSix;
			oe.execute(sql2);
			this.quitgcl.activity.handler.sendEmptyMessage(1);
		} else {
			this.quitgcl.activity.handler.sendEmptyMessage(2);
		}

	}
}
