/*
 * Logs the user out from the password screen: it blanks the saved password, broadcasts the
 * screen-finish action, clears the global flag, signals the local service, then opens the login
 * screen.
 */
package com.fennovel.cc.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.fennovel.cclib.Global;

class PasswdLogoutClickListener implements View.OnClickListener
{
	final Activity_passwd passwdActivity;
	
	PasswdLogoutClickListener(Activity_passwd _passwdActivity)
	{
		this.passwdActivity = _passwdActivity;
	}
	
	@Override
	public void onClick(View paramView) {
    	// Only "pwd" is blanked; the other user_info entries are kept.
    	SharedPreferences settings = passwdActivity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
    	SharedPreferences.Editor localEditor = settings.edit();
    	localEditor.putString("pwd", "");
    	// commit writes synchronously, so the blank password is stored before the broadcasts and
    	// the screen change.
    	localEditor.commit();
    	
    	Intent localIntent = new Intent();
		localIntent.setAction("changeps_succss_activity_myedit_finish");
		passwdActivity.sendBroadcast(localIntent);
		((Global)passwdActivity.getApplicationContext()).setFlag(Boolean.valueOf(false));
		// This is a broadcast with the action "LocalService", not a startService call; the
		// receiver decides what case 6 does.
		Intent intent = new Intent("LocalService");
		intent.putExtra("case", 6);
		passwdActivity.sendBroadcast(intent);
		Intent intentg = new Intent(passwdActivity, LoginActivity.class);
		passwdActivity.startActivity(intentg);
		// Finishing removes this screen, so Back from the login screen does not return to it.
		passwdActivity.finish();
	}	
}
