/*
 * Starts the picker's confirm action on a background thread after showing a loading popup.
 */
package com.fennovel.cc.activity;

import android.view.View;

class SelectConfirmClickListener implements View.OnClickListener {

   final DiscusGroupSelectActivity activity;

   SelectConfirmClickListener(DiscusGroupSelectActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {

      // The flag stays true until SelectConfirmRunnable ends, so taps in the meantime return at
      // once.
      if (!activity.isSingleSelect) { // 禁止重复提交
         activity.isSingleSelect = true;
      } else {
         return;
      }

      activity.dialogHelper.showLoading(v, activity); // 开启弹出层

      new Thread(new SelectConfirmRunnable(this)).start();
   }
}
