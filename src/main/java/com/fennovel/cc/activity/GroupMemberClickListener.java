/*
 * Opens a one-to-one chat with the tapped group member. The member id comes from the name view's
 * tag and the display name from its text. A tap on the signed-in user's own row does nothing.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fennovel.resources.R;
import com.fennovel.cclib.AppContext;
import com.fennovel.cclib.PulsePacket;

class GroupMemberClickListener implements AdapterView.OnItemClickListener
{
    final GroupAdmin admin;

    GroupMemberClickListener(GroupAdmin admin)
    {
        this.admin = admin;
    }

    public void onItemClick(AdapterView<?> paramAnonymousAdapterView, View paramAnonymousView, int paramAnonymousInt, long paramAnonymousLong)
    {
        Intent localIntent = new Intent(admin, ChatActivity.class);
        TextView localTextView = (TextView)paramAnonymousView.findViewById(R.id.friendname);
        String uid = (String)localTextView.getTag();
        String str = (String)localTextView.getText();
        Bundle localBundle = new Bundle();
        localBundle.putString("fname", str);
        localBundle.putString("uid", uid);
        // The contact type is PulsePacket.modeZero sent as a string, not a type read from the row.
        localBundle.putString("contact_type", Integer.toString(PulsePacket.modeZero));
        localIntent.putExtras(localBundle);

        // The intent is always built, but the chat starts only when the tapped id differs from the
        // app's user id, so a user never opens a chat with themselves.
        if (!(uid.equals(admin.app.getUserId())))
        {
            AppContext.debugMode = true;
            admin.startActivity(localIntent);
        }
    }
}
