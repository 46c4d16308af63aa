/*
 * Logs the user id, then passes it with the application object to FriendSync.saveUserInfo; run
 * returns nothing and reports no outcome.
 */
package com.fennovel.cc.activity;

import android.util.Log;

import com.fennovel.download.FriendSync;

class UserProfileTask implements Runnable
{

    final ChatActivity activity ;
    private final String userId ;
    

    UserProfileTask(ChatActivity  activity , String userId ){
        super();
        this.activity = activity;
        this.userId = userId ;
        
    }
    @Override     
    public void run()
    {
        Log.i("tag", "取用户资料："+userId);
        FriendSync.saveUserInfo(activity.application, userId);
        
    }
}
