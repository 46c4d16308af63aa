/*
 * On click, opens DiscusGroupSelectActivity with action "create" to start building a new
 * discussion group.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class CreateDiscusClickListener implements View.OnClickListener {
    CreateDiscusClickListener(DiscusGroupActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(activity, DiscusGroupSelectActivity.class);
        Bundle b = new Bundle();
        b.putString("action", "create");
        // FLAG_ACTIVITY_NO_USER_ACTION keeps the activity being left from receiving
        // onUserLeaveHint.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtras(b);
        activity.startActivity(intent);
    }

    final DiscusGroupActivity activity;
}
