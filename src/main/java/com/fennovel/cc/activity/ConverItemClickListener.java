/*
 * Opens ChatActivity for a tapped conversation row. It reads the row's data from its views rather
 * than from the backing list.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovel.resources.R;

class ConverItemClickListener implements AdapterView.OnItemClickListener {
    ConverItemClickListener(ConverActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The contact id comes from the name view's tag and the type from the icon's tag. Whatever
        // fills the row must set both, since a null tag throws on toString.
        TextView contactNameText = (TextView) view
                .findViewById(R.id.contactname);
        ImageView contactIconImg = (ImageView) view.findViewById(R.id.icon);
        Intent i = new Intent(activity, ChatActivity.class);
        // Extras are fname, uid and contact_type, all as strings.
        Bundle b = new Bundle();
        b.putString("fname", contactNameText.getText().toString());
        b.putString("uid", contactNameText.getTag().toString());
        b.putString("contact_type", contactIconImg.getTag().toString());
        i.putExtras(b);
        activity.startActivity(i);
    }

    final ConverActivity activity;
}
