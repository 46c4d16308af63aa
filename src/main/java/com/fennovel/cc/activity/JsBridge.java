/*
 * Gives a page two actions on the titled web-view screen: tips shows the given text as a long
 * toast, and tologin closes the screen.
 */
package com.fennovel.cc.activity;

import android.widget.Toast;

public class JsBridge {
	 final WebviewActivityhasTitle activity;
	 public JsBridge(WebviewActivityhasTitle activity){
		 this.activity=activity;
	 }
	 public void tips(String tip){
		 Toast.makeText(activity, tip,
				 Toast.LENGTH_LONG).show();
	 }
	 public void tologin(){
		 System.out.println("12312312312");
		 activity.finish();
	 }
}
