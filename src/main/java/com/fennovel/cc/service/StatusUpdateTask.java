/*
 * Applies a status change from command 10. Code 0 announces the status and stops the session.
 * Codes 1, 3 and 4 announce the matching payload at once if a send thread exists; otherwise they
 * store it in pendingLoginData and start a session so it goes out with the online notice. Any
 * other code does nothing.
 */
package com.fennovel.cc.service;

import com.fennovel.cclib.MessageUtil;
import com.fennovel.cclib.TimeSync;

class StatusUpdateTask implements Runnable{
	final LocalServiceCommandReceiver receiver;
	private final int  statusCode;
	StatusUpdateTask( LocalServiceCommandReceiver receiver, int statusCode){
		this.receiver= receiver;
		this.statusCode= statusCode;
	}
	@Override
	public void run() {
		 switch(statusCode)
		    {
		    	case 0:
		    		MessageUtil.broadcastToContacts(receiver.service.app,MessageUtil.statusChangeAction, MessageUtil.zeroPad);
    				receiver.service.stopSession(); 
		    		break;
		    	case 1:
		    		if(TimeSync.sendThread != null){
		    			MessageUtil.broadcastToContacts(receiver.service.app, MessageUtil.statusChangeAction, MessageUtil.oneByte);  
                    } else{
		    			// For example, status 1 with no send thread stores oneByte, then
		    			// startSession zeroes the heartbeat and requests a login. LoginPacketTask
		    			// later sends oneByte.
		    			LocalService.pendingLoginData=MessageUtil.oneByte;
		    			receiver.service.startSession();
		    		}
		    		break;
		    	case 3:   			 			    					
		    		if(TimeSync.sendThread != null){
		    			MessageUtil.broadcastToContacts(receiver.service.app, MessageUtil.statusChangeAction, MessageUtil.threeByte);	
                    }else{
                    	
                    	LocalService.pendingLoginData=MessageUtil.threeByte;
		    			receiver.service.startSession();
		    		}
		    		
		    		break;
		    	case 4:			    			
		    		if(TimeSync.sendThread != null){
		    			MessageUtil.broadcastToContacts(receiver.service.app, MessageUtil.statusChangeAction, MessageUtil.fourByte);
                    }
		    		else{
                    LocalService.pendingLoginData=MessageUtil.fourByte;
		    			receiver.service.startSession();	    		
		    		}
		    		break;
		     
		     }
	}
}
