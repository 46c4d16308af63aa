/*
 * Opens GroupreActivity to edit the group name, prefilled with the current groupname text. It
 * waits for the result under request code 1, which CreateGroupActivity's result handling must
 * match.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fennovel.resources.R;

class OpenGroupEditorClickListener implements View.OnClickListener {
    OpenGroupEditorClickListener(CreateGroupActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putString("action", "add");
        b.putString("textdata", ((TextView) activity
                .findViewById(R.id.groupname)).getText().toString());
        intent.putExtras(b);
        intent.setClass(activity, GroupreActivity.class);
        activity.startActivityForResult(intent, 1);
    }

    final CreateGroupActivity activity;
}
