/*
 * Mirrors page-load progress on the titled web-view screen's progress bar. At 100 the bar is
 * hidden; any other value shows it again if hidden and sets it to that value.
 */
package com.fennovel.cc.activity;

import util.Logger;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ProgressChromeClient extends WebChromeClient {
	    final WebviewActivityhasTitle activity;
	    public ProgressChromeClient(WebviewActivityhasTitle activity){
	    	this.activity=activity;
	    }
	    @Override
	    public void onProgressChanged(WebView view , int newProgress){
	    	Logger.log(this, "newProgress: " + newProgress);
	    	if (newProgress == 100) {  
	    		activity.progressBar.setVisibility(View.GONE);
	    	}  
	    	else {  
	    		// Re-showing the bar lets a later load display its progress after an earlier load
	    		// hid it at 100.
	    		if (activity.progressBar.getVisibility() == View.GONE){
	    			activity.progressBar.setVisibility(View.VISIBLE);
	    		}
	    		activity.progressBar.setProgress(newProgress);
	    	}  
	        super.onProgressChanged(view,newProgress);
	    }  
 }
