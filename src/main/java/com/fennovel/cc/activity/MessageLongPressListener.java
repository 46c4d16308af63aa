/*
 * On a long press of a chat message, opens a copy popup across the bottom of the screen. It then
 * attaches a back-key listener to the popup's copy layout and click listeners to the fuzhi and
 * quxiao buttons, and each of these shares the same PopupWindow so that it can dismiss it.
 */
package com.fennovel.cc.activity;

import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennovel.resources.R;

class MessageLongPressListener implements View.OnLongClickListener {
    final ChatMessageAdapter adapter;

    MessageLongPressListener(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    public boolean onLongClick(View view) {
        // The pressed view must contain an R.id.msgtext TextView, since CopyButtonListener later
        // copies its text.
        TextView textView = (TextView) view.findViewById(R.id.msgtext);
        Display defaultDisplay = this.adapter.activity.getWindowManager().getDefaultDisplay();
        View popupView = this.adapter.activity.getLayoutInflater().inflate(R.layout.copy, (ViewGroup) null);
        // The width is the full display width in pixels and the height wraps the content. Passing
        // focusable as true lets the popup receive key events such as back.
        PopupWindow popupWindow = new PopupWindow(popupView, defaultDisplay.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The button and key listeners are attached after the popup is shown.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        ((LinearLayout) popupView.findViewById(R.id.copy)).setOnKeyListener(new CopyPopupKeyListener(this, popupWindow));
        ((Button) popupView.findViewById(R.id.fuzhi)).setOnClickListener(new CopyButtonListener(this, textView, popupWindow));
        ((Button) popupView.findViewById(R.id.quxiao)).setOnClickListener(new CopyCancelListener(this, popupWindow));
        // Returning false reports the long click as not handled to the framework.
        return false;
    }
}
