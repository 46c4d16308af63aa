/*
 * Handles a logout click from the about screen: it clears the flag on the Global application
 * object, sends a "LocalService" broadcast carrying case 6 through AppContext, and then ends the
 * process with System.exit(0).
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.view.View;

import com.fennovel.cclib.AppContext;
import com.fennovel.cclib.Global;

class AboutLogoutListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutLogoutListener(AboutActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        ((Global) this.activity.getApplicationContext()).setFlag(Boolean.valueOf(false));
        Intent intent = new Intent("LocalService");
        intent.putExtra("case", 6);
        AppContext.getContext().sendBroadcast(intent);
        System.exit(0);
    }
}
