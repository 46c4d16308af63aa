/*
 * Popup action handler that hands its text to a ChatActionTask on a new Thread, so
 * activity.processMsg runs off the click thread, then closes the popup at once without waiting for
 * that work.
 */
package com.fennovel.cc.activity;

import android.view.View;
import android.widget.PopupWindow;

class ChatActionClickListener implements View.OnClickListener
{

    final ChatActivity activity;
    
    private final PopupWindow popupWindow;
    private final String text ;
    ChatActionClickListener(ChatActivity activity, PopupWindow popupWindow , String text)
    {
        super();
        this.activity = activity;
        this.popupWindow = popupWindow;
        this.text = text ;
    }
    
    @Override
    public void onClick(View v)
    {
        new Thread(new ChatActionTask(this ,text)).start() ;
        popupWindow.dismiss();
    }
}
