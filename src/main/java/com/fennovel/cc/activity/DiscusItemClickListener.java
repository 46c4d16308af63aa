/*
 * Opens ChatActivity for a tapped discussion-group row, using the tags DiscusGroupAdapter set on
 * that row.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovel.resources.R;

class DiscusItemClickListener implements AdapterView.OnItemClickListener {
    DiscusItemClickListener(DiscusGroupActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        TextView name = (TextView) view.findViewById(R.id.giscusname);
        ImageView iconView = (ImageView) view.findViewById(R.id.icon);
        // The icon tag holds the group's type and the name tag its gid. If the group's map lacked
        // either key, the tag is null and toString throws here.
        String strType = iconView.getTag().toString();
        Intent i = new Intent(activity, ChatActivity.class);
        // Sends the same extras as a conversation tap: fname, uid and contact_type.
        Bundle b = new Bundle();
        b.putString("fname", name.getText().toString());
        b.putString("uid", name.getTag().toString());
        b.putString("contact_type", strType);
        i.putExtras(b);
        activity.startActivity(i);
    }

    final DiscusGroupActivity activity;
}
