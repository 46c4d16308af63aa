/*
 * Applies refreshes to the info screen on the thread that owns this handler. Message 1 is sent
 * after the menu items are rebuilt. It updates the name label, the menu list and the status icon.
 * Message 2 reloads the profile picture from local storage.
 */
package com.fennovel.cc.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.fennovel.resources.R;

class InfoHandler extends Handler {

    final InfoActivity activity;

    InfoHandler(InfoActivity _activity) {
        this.activity = _activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 1:
            String realName = this.activity.appState.getRealName();
            String user = this.activity.appState.getUserName();
            TextView username = (TextView) this.activity.findViewById(R.id.username);
            // The real name is shown when it is not empty; otherwise the login name is shown.
            if (realName.length() > 0) {
                username.setText(realName);
            } else {
                username.setText(user);
            }
            // The menu items list has just been replaced, so the adapter must redraw from it.
            this.activity.adapter.notifyDataSetChanged();
            this.activity.setStatusIcon(this.activity.appState.getLoginStatus());
            break;
        case 2:
            String pathString = this.activity.appState.getRootPath() + "/UserData/" + this.activity.appState.getUserId()
                    + "/myhead.jpg";
            // The picture path is built from the root path and the user id; decodeFile returns
            // null when the file is absent or cannot be decoded.
            Bitmap bt = BitmapFactory.decodeFile(pathString);
            Log.i("tag", "mypath:" + this.activity.appState.getRootPath() + "/UserData/" + this.activity.appState.getUserId()
                    + "/myhead.jpg");
            // On a null result the previous picture stays in place.
            if (bt != null) {
                this.activity.myImage.setImageBitmap(bt);
            }
            break;
        default:
            break;
        }
    }
}
