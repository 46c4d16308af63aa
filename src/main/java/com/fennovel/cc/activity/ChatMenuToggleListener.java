/*
 * Toggles the chatmenu panel of the chat screen on click and hides the keyboard on every click,
 * whichever way the panel goes.
 */
package com.fennovel.cc.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.fennovel.resources.R;
import com.fennovel.cc.util.DialogHelper;

class ChatMenuToggleListener implements View.OnClickListener {
    final ChatActivity activity;

    ChatMenuToggleListener(ChatActivity activity) {
        this.activity = activity;
    }

    /**
     * Tapping while the menu is visible only hides it.
     */
    public void onClick(View view) {
        DialogHelper.hideKeyboard(this.activity);
        RelativeLayout relativeLayout = (RelativeLayout) this.activity.findViewById(R.id.chatmenu);
        if (relativeLayout.getVisibility() == View.VISIBLE) {
            relativeLayout.setVisibility(View.GONE);
            return;
        }
        // initIconButtons runs only on the show path and before the panel turns visible, so its
        // buttons are set up when they appear. A hide click skips it.
        this.activity.initIconButtons();
        relativeLayout.setVisibility(View.VISIBLE);
    }
}
