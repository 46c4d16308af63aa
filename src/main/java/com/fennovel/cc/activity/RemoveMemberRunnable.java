/*
 * Removes one member from the group on the server. On success it deletes that member's cached row
 * from the local member list, then posts message 1 to GroupAdminMan's handler. On failure it posts
 * message 2.
 */
package com.fennovel.cc.activity;

import android.os.Message;

import com.fennovel.download.GroupService;
import com.fennovel.cclib.PulsePacket;
import com.fennovel.cclib.SqlExecutor;

class RemoveMemberRunnable implements Runnable {
	private final String uid;
	final RemoveMemberClickListener listener;

	RemoveMemberRunnable(RemoveMemberClickListener l, String u) {
		this.listener = l;
		this.uid = u;
	}

	@Override
	public void run() {
		boolean tag = GroupService.removeMember(this.listener.activity.groupId,
				this.listener.activity.app, this.uid);
		Message message = null;
		if (tag) {
			SqlExecutor oe = new SqlExecutor(this.listener.activity.app,
					this.listener.activity.app.getUserId());
			// The cached member row is deleted only after the server call succeeds, so the local
			// list never drops a member the server kept.
			String sql1 = "delete  from groupmemberlist  where gid="
					+ this.listener.activity.groupId + " and uid=" + this.uid + " and type="
					+ PulsePacket.modeSix;
			oe.execute(sql1);
			// obtainMessage returns a pooled Message already bound to this handler. Message 1
			// makes GroupAdminManHandler reload members, so the deleted row is gone after the
			// reload.
			message = this.listener.activity.handler.obtainMessage();
			message.what = 1;
			this.listener.activity.handler.sendMessage(message);
		} else {
			message = this.listener.activity.handler.obtainMessage();
			message.what = 2;
			this.listener.activity.handler.sendMessage(message);
		}

	}
}
