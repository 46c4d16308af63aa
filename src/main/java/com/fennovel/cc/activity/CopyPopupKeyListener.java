/*
 * Closes the long-press copy popup when the back key goes down on its copy layout.
 */
package com.fennovel.cc.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

class CopyPopupKeyListener implements View.OnKeyListener {
    final MessageLongPressListener outer;
    private final PopupWindow window;

    CopyPopupKeyListener(MessageLongPressListener messageLongPressListener, PopupWindow popupWindow) {
        this.outer = messageLongPressListener;
        this.window = popupWindow;
    }

    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Back key pressed: close the popup
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_BACK) {
            // Key-up events and all other keys are left alone.
            return false;
        }
        this.window.dismiss();
        // Returns false even after dismissing, so the back key event counts as not consumed.
        return false;
    }
}
