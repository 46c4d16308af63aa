/*
 * Worker for the picker's confirm button. It invites members when action is "add" and otherwise
 * creates a discussion and invites, then stores the boolean result in isLoading and posts message
 * 1 to selectHandler.
 */
package com.fennovel.cc.activity;

class SelectConfirmRunnable implements Runnable {

   final SelectConfirmClickListener listener;

   SelectConfirmRunnable(SelectConfirmClickListener listener) {
      this.listener = listener;
   }

   @Override
   public void run() {
      if (listener.activity.action.equals("add")) {
         listener.activity.isLoading = listener.activity.inviteMembersToGroup();
      } else {
         listener.activity.isLoading = listener.activity.createDiscusAndInvite();
      }

      // isLoading is written before the message is posted, so the handler reads the result of this
      // run.
      listener.activity.selectHandler.sendEmptyMessage(1);

      listener.activity.isSingleSelect = false; // 允许再次提交
   }
}
