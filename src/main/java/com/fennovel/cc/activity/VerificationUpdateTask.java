/*
 * Pushes a group's verification setting to the server, off the UI thread. On success it also
 * stores the setting in the local groups table and posts 1 to the screen's handler; on failure it
 * posts 2.
 */
package com.fennovel.cc.activity;

import com.fennovel.cclib.SqlExecutor;
import com.fennovel.download.GroupService;

class VerificationUpdateTask implements Runnable{
	
	final VerificationSaveListener listener;
	
	
	VerificationUpdateTask(VerificationSaveListener l){
		
		this.listener=l;
		
	}

	@Override
	
	public void run() {

		boolean result=GroupService.alterGroupInfo(listener.activity.groupId, listener.activity.verificationId+"", listener.activity.app, "addverification");
		
		if(result){
			
			SqlExecutor sqlExecutor=new SqlExecutor(listener.activity.app,listener.activity.app.getUserId());
			
			// Matching on both gid and type changes only this group's row of that type; the id is
			// stored as quoted text.
			String editsql="update  groups set addauthority='"+listener.activity.verificationId+"' where gid="
					+listener.activity.groupId+" and type="+listener.activity.groupType;
			
			sqlExecutor.execute(editsql);
			
			listener.activity.handler.sendEmptyMessage(1);
			
		}else
			
			listener.activity.handler.sendEmptyMessage(2);
		
	}

}
