package com.fennovel.cc.activity;

import com.fennovel.download.GroupService;
import com.fennovel.cclib.PulsePacket;
import com.fennovel.cclib.SqlExecutor;

class DissolveGroupRunnable implements Runnable {
	final DissolveGroupClickListener dgcl;

	DissolveGroupRunnable(DissolveGroupClickListener l) {
		this.dgcl = l;
	}

	@Override
	public void run() {
		// removeman is called with the current user's own uid.
		boolean tag = GroupService.removeman(this.dgcl.activity.groupId,
				this.dgcl.activity.app, this.dgcl.activity.app.getUserId());
		if (tag) {
			SqlExecutor oe = new SqlExecutor(this.dgcl.activity.app,
					this.dgcl.activity.app.getUserId());
			// The local group row and its recent-contact entry are deleted only after the server
			// call succeeds. Both are matched on type modeSix.
			String sql1 = "delete  from groups  where gid="
					+ this.dgcl.activity.groupId + " and type=" + PulsePacket.modeSix;
			oe.execute(sql1);
			String sql2 = "delete  from recentcontact  where contact_id="
					+ this.dgcl.activity.groupId + " and contact_type="
					+ PulsePacket.modeSix;
			oe.execute(sql2);
			this.dgcl.activity.handler.sendEmptyMessage(1);
		} else {
			this.dgcl.activity.handler.sendEmptyMessage(2);
		}

	}
}
