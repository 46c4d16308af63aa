/*
 * Logs the user out in order. It blanks the saved password, sets the global flag false, broadcasts
 * case 6 on the LocalService action, opens LoginActivity, clears the entity store and finishes
 * settings.
 */
package com.fennovel.cc.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import app.data.EntityStore;
import com.fennovel.cclib.Global;

class LogoutClickListener implements View.OnClickListener {
    LogoutClickListener(Activity_mysetting activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        SharedPreferences.Editor sharedata = activity.getSharedPreferences(
                "user_info", Context.MODE_PRIVATE).edit();
        // Only pwd is blanked; other user_info entries stay.
        sharedata.putString("pwd", "");
        // commit writes synchronously, so the password is cleared before the login screen starts.
        sharedata.commit();
        ((Global) activity.getApplicationContext()).setFlag(Boolean
                .valueOf(false));
        Intent serviceIntent = new Intent("LocalService");
        serviceIntent.putExtra("case", 6);
        activity.sendBroadcast(serviceIntent);
        activity.startActivity(new Intent(activity, LoginActivity.class));
        EntityStore.getInstance(activity).clear();
        activity.finish();
    }

    final Activity_mysetting activity;
}
