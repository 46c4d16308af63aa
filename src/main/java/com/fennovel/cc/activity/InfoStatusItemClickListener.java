/*
 * Applies a login status picked from the status dialog. It updates the app state and icon, closes
 * the dialog and broadcasts the change to this package.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fennovel.resources.R;

class InfoStatusItemClickListener implements AdapterView.OnItemClickListener {

    final InfoActivity activity;

    InfoStatusItemClickListener(InfoActivity _activity) {
        this.activity = _activity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The status number is stored as text in the tag of the row's name view; a tag that is not
        // an integer makes parseInt throw NumberFormatException.
        String tag = ((TextView) view.findViewById(R.id.statusname)).getTag().toString();
        int statusnum = Integer.parseInt(tag);
        this.activity.appState.setLoginStatus(statusnum);
        // The icon is set from the value read back from app state, not from the parsed number
        // directly.
        this.activity.setStatusIcon(this.activity.appState.getLoginStatus());
        this.activity.statusDialog.dismiss();
        Intent intent = new Intent("LocalService");
        intent.putExtra("case", 10);
        intent.putExtra("statusnum", statusnum);
        // setPackage limits delivery to receivers in this app; "case" 10 and "statusnum" carry the
        // new status.
        intent.setPackage(this.activity.getPackageName());
        this.activity.sendBroadcast(intent);
    }
}
