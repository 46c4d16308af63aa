/*
 * Removes the current user from the group on the server. Only if that succeeds does it delete the
 * group row and its recent-contact entry from the local database and then post message 1. Failure
 * posts message 2 and leaves the local data as it was.
 */
package com.fennovel.cc.activity;

import com.fennovel.download.GroupService;
import com.fennovel.cclib.PulsePacket;
import com.fennovel.cclib.SqlExecutor;

class QuitGroupRunnable implements Runnable {
	final QuitGroupClickListener listener;

	QuitGroupRunnable(QuitGroupClickListener l) {
		this.listener = l;
	}

	@Override
	public void run() {
		// removeMember is called with the current user's own uid.
		boolean tag = GroupService.removeMember(this.listener.activity.groupId,
				this.listener.activity.app, this.listener.activity.app.getUserId());
		if (tag) {
			SqlExecutor oe = new SqlExecutor(this.listener.activity.app,
					this.listener.activity.app.getUserId());
			// Filtering on modeSix limits both deletes to group entries with this id.
			String sql1 = "delete  from groups  where gid="
					+ this.listener.activity.groupId + " and type=" + PulsePacket.modeSix;
			oe.execute(sql1);
			String sql2 = "delete  from recentcontact  where contact_id="
					+ this.listener.activity.groupId + " and contact_type="
					+ PulsePacket.modeSix;
			oe.execute(sql2);
			this.listener.activity.handler.sendEmptyMessage(1);
		} else {
			this.listener.activity.handler.sendEmptyMessage(2);
		}

	}
}
