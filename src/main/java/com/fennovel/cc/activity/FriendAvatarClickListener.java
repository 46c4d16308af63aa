/*
 * Opens PersonalActivity for the friend whose avatar was tapped, passing the uid, MainActivity's
 * class name and whether the friend is in the same company.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.view.View;

import com.fennovel.cc.homepage.PersonalActivity;
import com.fennovel.download.EmployeeManager;

class FriendAvatarClickListener implements View.OnClickListener {
	
	final FriendExpandAdapter adapter;
	private final String uid;
	
	FriendAvatarClickListener(FriendExpandAdapter adapter,String uid) {
		this.adapter = adapter;
		this.uid=uid;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent=new Intent();
		intent.setClass(adapter.activity, PersonalActivity.class);
		intent.putExtra("is_first", false);
		intent.putExtra("classname", MainActivity.class.getName());
		intent.putExtra("user_id", uid);
		// EmployeeManager.isSameCompany is checked at click time, so the flag reflects the data
		// present when the tap happens.
		intent.putExtra("is_employee", EmployeeManager.isSameCompany(adapter.activity.app,uid));
		adapter.activity.startActivity(intent);
			
	}

}
