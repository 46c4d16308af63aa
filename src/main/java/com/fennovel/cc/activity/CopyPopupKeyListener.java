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

    /**
     * Action 0 is ACTION_DOWN and key 4 is KEYCODE_BACK.
     */
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Back key pressed: close the popup
        if (keyEvent.getAction() != 0 || keyCode != 4) {
            return false;
        }
        this.window.dismiss();
        // Returns false even after dismissing, so the key event still propagates.
        return false;
    }
}
