/*
 * Background task that asks GroupService to make a member a manager. On success it sets ismanager
 * to 1 in the local groupmemberlist table and sends message 1 to GroupAdmin's handler; on failure
 * it sends message 2.
 */
package com.fennovel.cc.activity;

import com.fennovel.cclib.PulsePacket;
import com.fennovel.cclib.SqlExecutor;
import com.fennovel.download.GroupService;

class SetManagerRunnable implements Runnable {
    final GroupAdmin admin;
    private final String userId;

    SetManagerRunnable(GroupAdmin admin, String uid)
    {
        this.admin = admin;
        this.userId = uid;
    }

    public void run()
    {
        if (GroupService.setManager(admin.groupId, admin.app, this.userId))
        {
            // The local table is updated only after the server call returns true, so a failure
            // leaves the cached flag unchanged.
            new SqlExecutor(admin.app, admin.app.getUserId()).execute("update  groupmemberlist set ismanager=1 where gid=" + admin.groupId + " and uid=" + this.userId + " and type=" + PulsePacket.modeSix);

            admin.handler.sendEmptyMessage(1);
        }
        else
        {
            admin.handler.sendEmptyMessage(2);
        }
    }
}
