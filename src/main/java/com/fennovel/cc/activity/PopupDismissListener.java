/*
 * Dismisses the popup window supplied at construction when the bound view is clicked; each
 * listener is tied to that one popup.
 */
package com.fennovel.cc.activity;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements View.OnClickListener {

   private final PopupWindow popupWindow;
   final DiscusGroupInfoActivity activity;

   PopupDismissListener(DiscusGroupInfoActivity activity, PopupWindow popupWindow) {
      this.activity = activity;
      this.popupWindow = popupWindow;
   }

   @Override
   public void onClick(View v) {
      popupWindow.dismiss();
   }
}
