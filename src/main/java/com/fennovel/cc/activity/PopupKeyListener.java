/*
 * Closes the popup on the Back key's down event. Returning false leaves the event unconsumed, so
 * other handlers and the key-up still see it.
 */
package com.fennovel.cc.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

class PopupKeyListener implements View.OnKeyListener
{

    final ChatActivity activity ;
   
    private final PopupWindow popupWindow ;
    PopupKeyListener(ChatActivity activity ,PopupWindow popupWindow ){
        super();
        this.activity = activity;
        this.popupWindow = popupWindow ;
    }
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            popupWindow.dismiss();
        }
        return false;
    }
   
}
