/*
 * Routes taps on the info menu by list position. Positions 0 to 3, and 4 when a company is set,
 * are pushed into the activity's tab group under a name. Those intents carry
 * FLAG_ACTIVITY_CLEAR_TOP. Position 4 with no company, 5 and 6 start activities outside the tab
 * group. These pass is_first false and this app's main activity class name, and set
 * FLAG_ACTIVITY_NO_USER_ACTION. Any other position does nothing.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fennovel.cclib.Global;
import com.qy.regedit.InviteFriendActivity;
import com.qy.regedit.SearchCompanyActivity;

class InfoMenuItemClickListener implements AdapterView.OnItemClickListener {

    final InfoActivity activity;

    InfoMenuItemClickListener(InfoActivity _activity) {
        this.activity = _activity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent;
        switch (position) {
        case 0:
            // Each pushed intent is registered under its own name in the tab group.
            intent = new Intent(this.activity, ConverActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.activity.tabGroup.pushActivity("ConverActivity", intent);
            break;
        case 1:
            intent = new Intent(this.activity, FriendActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.activity.tabGroup.pushActivity("FriendActivity", intent);
            break;
        case 2:
            intent = new Intent(this.activity, GroupActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.activity.tabGroup.pushActivity("GroupActivity", intent);
            break;
        case 3:
            intent = new Intent(this.activity, DiscusGroupActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.activity.tabGroup.pushActivity("DiscusGroupActivity", intent);
            break;
        case 4:
            String companyId = ((Global) activity.getApplication()).getCompanyId();
            // Null, empty, the literal text "null" and "0" all count as no company, e.g. "0" opens
            // the company search instead of the group book.
            if (companyId == null || companyId.equals("") || companyId.equals("null") || companyId.equals("0")) {
                intent = new Intent();
                intent.setClass(this.activity, SearchCompanyActivity.class);
                // The main activity class name travels in "classname" so the opened screen can
                // refer to it.
                intent.putExtra("classname", MainActivity.class.getName());
                intent.putExtra("is_first", false);
                // FLAG_ACTIVITY_NO_USER_ACTION keeps the current activity from receiving a
                // user-leave hint for this switch.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                // The company id sent here is one of the no-company values checked above.
                intent.putExtra("companyid", companyId);
                this.activity.startActivity(intent);
            } else {
                intent = new Intent(this.activity, GroupbookActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.activity.tabGroup.pushActivity("GroupbookActivity", intent);
            }
            break;
        case 5:
            intent = new Intent(this.activity, InviteFriendActivity.class);
            intent.putExtra("is_first", false);
            intent.putExtra("is_left", true);
            intent.putExtra("classname", MainActivity.class.getName());
            // A user id of "0" is passed here, unlike the profile screen, which receives the
            // logged-in user's id.
            intent.putExtra("user_id", "0");
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            this.activity.startActivity(intent);
            break;
        case 6:
            intent = new Intent(this.activity, find_friends.class);
            intent.putExtra("is_first", false);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            intent.putExtra("classname", MainActivity.class.getName());
            this.activity.startActivity(intent);
            break;
        default:
            break;
        }
    }
}
