/*
 * Opens a chat for the tapped row of the group list. The name, id and contact type come from the
 * row's views and from the tags that GroupListAdapter.getView set on them.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovel.resources.R;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
    final GroupActivity activity;

    GroupItemClickListener(GroupActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int paramInt, long arg3)
    {
        TextView localTextView = (TextView)view.findViewById(R.id.groupname);
        ImageView imageView = (ImageView)view.findViewById(R.id.icon);
        // The icon's tag holds the group's type string, which the adapter copied from the "type"
        // key.
        String tempType = (String)imageView.getTag();

        Intent localIntent = new Intent(this.activity, ChatActivity.class);
        // This flag stops onUserLeaveHint from being called on the group list when the chat
        // starts.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);

        Bundle localBundle = new Bundle();
        localBundle.putString("fname", localTextView.getText().toString());
        // The name view's tag holds the group id, which ChatActivity receives under the key uid.
        localBundle.putString("uid", localTextView.getTag().toString());
        localBundle.putString("contact_type", tempType);

        localIntent.putExtras(localBundle);
        this.activity.startActivity(localIntent);
    }
}
