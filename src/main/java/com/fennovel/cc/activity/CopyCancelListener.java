/*
 * Cancel button of the long-press copy popup. It dismisses the popup and leaves the clipboard
 * untouched.
 */
package com.fennovel.cc.activity;

import android.view.View;
import android.widget.PopupWindow;

class CopyCancelListener implements View.OnClickListener {
    final MessageLongPressListener outer;
    private final PopupWindow window;

    CopyCancelListener(MessageLongPressListener messageLongPressListener, PopupWindow popupWindow) {
        this.outer = messageLongPressListener;
        this.window = popupWindow;
    }

    public void onClick(View view) {
        this.window.dismiss();
    }
}
