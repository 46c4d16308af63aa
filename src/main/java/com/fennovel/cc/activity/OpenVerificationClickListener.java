/*
 * Opens AddVerification with the current verificationid and waits for its result under request
 * code 3. Code 3 is kept apart from code 1, which the name editor uses.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

class OpenVerificationClickListener implements View.OnClickListener {
    OpenVerificationClickListener(CreateGroupActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putString("action", "add");
        // Logs the id being sent, for tracing.
        Log.i("tag", "createverificationid:" + activity.verificationId);
        b.putInt("verificationid", activity.verificationId);
        intent.putExtras(b);
        intent.setClass(activity, AddVerification.class);
        activity.startActivityForResult(intent, 3);
    }

    final CreateGroupActivity activity;
}
