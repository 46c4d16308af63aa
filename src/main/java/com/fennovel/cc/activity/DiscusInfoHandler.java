/*
 * Handles messages posted to the discussion-group info screen. Every message first dismisses the
 * helper's popup. Only what=1 then opens MainActivity and finishes this screen.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class DiscusInfoHandler extends Handler {
    DiscusInfoHandler(DiscusGroupInfoActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.helper.dismissPopup();
        switch (msg.what) {
            case 1:
                Intent intent = new Intent(activity, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                activity.startActivity(intent);
                activity.finish();
                break;

            // Any other code only dismisses the popup.
            default:
                break;
        }
    }

    final DiscusGroupInfoActivity activity;
}
