/*
 * Worker started by GroupActionClickListener; the member call it makes depends on the group's
 * contact type, and the UI thread learns that it has finished through discusInfoHandler.
 */
package com.fennovel.cc.activity;

import com.fennovel.cclib.PulsePacket;
import com.fennovel.download.DiscussGroupSync;
import com.fennovel.download.ExtGroupService;

/**
 * Removes the current user from the group on a background thread, then signals discusInfoHandler.
 */
class GroupActionRunnable implements Runnable {

   final GroupActionClickListener groupActionClickListener;

   GroupActionRunnable(GroupActionClickListener groupActionClickListener) {
      this.groupActionClickListener = groupActionClickListener;
   }

   @Override
   public void run() {
      // modeFour groups go through DiscussGroupSync.removeMember and modeSeven groups through
      // ExtGroupService.unlinkMember, each with the group uid and the signed-in user id; any other
      // type makes no call.
      if (groupActionClickListener.activity.contactType == PulsePacket.modeFour) {
         DiscussGroupSync.removeMember(groupActionClickListener.activity.app, groupActionClickListener.activity.uid, groupActionClickListener.activity.app.getUserId());
      } else if (groupActionClickListener.activity.contactType == PulsePacket.modeSeven) {
         ExtGroupService.unlinkMember(groupActionClickListener.activity.app, groupActionClickListener.activity.uid, groupActionClickListener.activity.app.getUserId());
      }
      // Message 1 is sent whichever branch ran, even when none did, and only after the call has
      // returned.
      groupActionClickListener.activity.discusInfoHandler.sendEmptyMessage(1);
   }
}
