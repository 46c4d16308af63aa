/*
 * Opens CatChatRecord for the discussion group shown on the info screen, passing its uid and
 * contact type.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class DiscusInfoChatRecordClickListener implements View.OnClickListener {
    DiscusInfoChatRecordClickListener(DiscusGroupInfoActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(activity, CatChatRecord.class);
        Bundle b = new Bundle();
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        b.putString("uid", activity.uid);
        // contactType is an int on the activity but is sent as a string, like the contact_type
        // extras the chat screens receive.
        b.putString("contact_type", Integer.toString(activity.contactType));
        intent.putExtras(b);
        activity.startActivity(intent);
    }

    final DiscusGroupInfoActivity activity;
}
