/*
 * Copy button of the long-press popup. It puts the message TextView's text on the clipboard, shows
 * a short toast, and then dismisses the popup.
 */
package com.fennovel.cc.activity;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

class CopyButtonListener implements View.OnClickListener {
    /**
     * Reached through the adapter to its activity, which serves as the context for both the
     * clipboard service and the toast.
     */
    final MessageLongPressListener outer;
    private final TextView textView;
    private final PopupWindow window;

    CopyButtonListener(MessageLongPressListener messageLongPressListener, TextView textView, PopupWindow popupWindow) {
        this.outer = messageLongPressListener;
        this.textView = textView;
        this.window = popupWindow;
    }

    public void onClick(View view) {
        ((ClipboardManager) this.outer.adapter.activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText(this.textView.getText());
        Toast.makeText(this.outer.adapter.activity, "信息已复制", Toast.LENGTH_SHORT).show();
        // Runs last, so the popup closes only after the copy and the toast calls have returned.
        this.window.dismiss();
    }
}
