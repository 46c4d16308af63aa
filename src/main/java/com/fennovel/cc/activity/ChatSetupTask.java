/*
 * Prepares a ChatActivity's members on a worker thread. It first sends what 1 to chatHandler, then
 * fills the member data under the activity's lock according to the contact type.
 */
package com.fennovel.cc.activity;

import com.fennovel.download.FriendSync;
import com.fennovel.cclib.ContactQuery;
import com.fennovel.cclib.PulsePacket;

class ChatSetupTask implements Runnable {

    final ChatActivity activity;

    ChatSetupTask(ChatActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        // Nothing is done once the activity is no longer alive.
        if (activity.alive) {
           
            activity.chatHandler.sendEmptyMessage(1);

            // The lock is held while the activity's member data changes, and released only after
            // the type-specific work.
            activity.lock.lock();
           
            // For PulsePacket.modeZero the contact is the only member. Its profile is fetched only
            // when it is not already stored.
            if (activity.contactType == PulsePacket.modeZero) {
               
                activity.memberIds.add(activity.contactUid);
                
                Boolean existflag = ContactQuery.existsUid(activity.application,
                        activity.contactUid);
                if (!existflag) {
                    FriendSync.saveUserInfo(activity.application, activity.contactUid);
                }
             
            } else if (activity.contactType == PulsePacket.modeTwo) {
                
            } else if (activity.contactType == PulsePacket.modeSix) {
               
            } else if (activity.contactType == PulsePacket.modeFour
                    || activity.contactType == PulsePacket.modeSeven) {
                
                // Types modeFour and modeSeven reload their members from contactUid; modeTwo and
                // modeSix do nothing here.
                activity.refreshMembers(activity.contactUid);
            }

            activity.lock.unlock();
            
        }
    }
}
