/*
 * Dismisses the PopupWindow it was built with when the clicked view fires. The window is fixed at
 * construction and cannot be swapped later.
 */
package com.fennovel.cc.activity;

import android.view.View;
import android.widget.PopupWindow;

class ChatPopupDismissListener implements View.OnClickListener {
    final ChatActivity activity;
    private final PopupWindow popupWindow;

    ChatPopupDismissListener(ChatActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    public void onClick(View view) {
        this.popupWindow.dismiss();
    }
}
