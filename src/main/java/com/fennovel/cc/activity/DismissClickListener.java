/*
 * Closes its popup on each click and does nothing else; the popup is fixed at construction.
 */
package com.fennovel.cc.activity;

import android.view.View;
import android.widget.PopupWindow;

class DismissClickListener implements View.OnClickListener
{

    final ChatActivity activity;
    
    private final PopupWindow popupWindow;
    
    DismissClickListener(ChatActivity activity, PopupWindow popupWindow)
    {
        super();
        this.activity = activity;
        this.popupWindow = popupWindow;
    }
    
    @Override
    public void onClick(View v)
    {
        popupWindow.dismiss();
    }
}
