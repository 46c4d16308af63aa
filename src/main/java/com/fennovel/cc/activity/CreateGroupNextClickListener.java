/*
 * Moves from naming a group to choosing its members. A null or blank name shows a toast saying the
 * group name cannot be empty. Otherwise it starts GroupSelectPerson with the values collected on
 * CreateGroupActivity.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

class CreateGroupNextClickListener implements View.OnClickListener {
    CreateGroupNextClickListener(CreateGroupActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // trim() makes a name of only spaces count as empty, so "  " fails the check.
        if (activity.groupName == null || activity.groupName.trim().length() < 1) {
            activity.helper.showToast("群组名称不能为空！",
                    Toast.LENGTH_SHORT);
        } else {
            Intent intent = new Intent();
            Bundle b = new Bundle();
            // The trade, parent and verification ids and the subject are passed as they are, and
            // nothing here validates them.
            b.putString("action", "create");
            b.putInt("tradeid", activity.tradeId);
            b.putInt("parentid", activity.parentId);
            b.putInt("verificationid", activity.verificationId);
            b.putString("subject", activity.groupName);
            intent.putExtras(b);
            intent.setClass(activity, GroupSelectPerson.class);
            activity.startActivity(intent);
        }
    }

    final CreateGroupActivity activity;
}
