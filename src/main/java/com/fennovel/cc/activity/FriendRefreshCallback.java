package com.fennovel.cc.activity;

import com.fennovel.cc.util.ActionCallback;

class FriendRefreshCallback implements ActionCallback {
	
	final FriendActivity activity;
  	FriendRefreshCallback(FriendActivity activity){
  		this.activity=activity;
  	}
  	  /**
  	   * The sync runs on a new thread. Its result reaches the UI through friendHandler.
  	   */
  	  @Override
  	  public void onAction() {
	      new Thread(new FriendRefreshRunnable(this)).start();
      }
  }
