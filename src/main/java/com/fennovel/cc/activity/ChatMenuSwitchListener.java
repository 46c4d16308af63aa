/*
 * Opens the menu that matches the chat's contactType, hiding the keyboard first.
 */
package com.fennovel.cc.activity;

import android.view.View;

import com.fennovel.cc.util.DialogHelper;

class ChatMenuSwitchListener implements View.OnClickListener {
    final ChatActivity activity;

    ChatMenuSwitchListener(ChatActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        DialogHelper.hideKeyboard(this.activity);
        // contactType 0 calls callmenu, 2 and 6 call callGroupmenu, and 4 and 7 call
        // callDiscusmenu, each given the clicked view.
        switch (this.activity.contactType) {
            case 0:
                this.activity.callmenu(view);
                return;
            case 2:
            case 6:
                this.activity.callGroupmenu(view);
                return;
            case 4:
            case 7:
                this.activity.callDiscusmenu(view);
                return;
            // Any other value, such as 1 or 3, does nothing beyond hiding the keyboard.
            default:
                return;
        }
    }
}
