/*
 * Receiver that closes the main activity when asked. It finishes when the broadcast has no
 * "classname" extra, or when that extra equals this activity's runtime class name.
 */
package com.fennovel.cc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class MainFinishReceiver extends BroadcastReceiver {

    final MainActivity activity;

    MainFinishReceiver(MainActivity _activity) {
        this.activity = _activity;
    }

    public void onReceive(Context context, Intent intent) {
        String classname = intent.getStringExtra("classname");
        if (classname != null) {
            String myclass = this.activity.getClass().getName();
            if (classname.equals(myclass)) {
                this.activity.finish();
            } else {
                // A name for another class leaves the activity open and only logs both names.
                Log.i("tag", "classname:" + classname + "myclass:" + myclass);
            }
        } else {
            this.activity.finish();
        }
    }
}
