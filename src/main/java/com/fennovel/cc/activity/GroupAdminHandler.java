/*
 * Main-thread handler for GroupAdmin that turns worker-thread results into UI updates. Message 1
 * reports a successful change, 2 reports a failure, and 3 only redraws the list.
 */
package com.fennovel.cc.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class GroupAdminHandler extends Handler {
    final GroupAdmin admin;

    GroupAdminHandler(GroupAdmin admin)
    {
        this.admin = admin;
    }

    public void handleMessage(Message paramMessage)
    {
        super.handleMessage(paramMessage);
        // Any other what value falls through the switch and is ignored.
        switch (paramMessage.what)
        {
            case 1:
                admin.dialogHelper.dismissPopup();
                admin.dialogHelper.showToast("修改成功！", Toast.LENGTH_SHORT);
                // The members are reloaded before the adapter is notified, so the redraw uses
                // fresh data and not the old list.
                admin.members = admin.loadMembers();
                admin.adapter.notifyDataSetChanged();

                break;
            case 2:
                admin.dialogHelper.dismissPopup();
                admin.dialogHelper.showToast("修改失败！", Toast.LENGTH_SHORT);
                break;
            // Redraws without reloading members and without dismissing the popup.
            case 3:
                admin.adapter.notifyDataSetChanged();
                break;
        }
    }
}
