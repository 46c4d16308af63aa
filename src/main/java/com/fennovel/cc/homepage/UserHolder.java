/*
 * Shared holder of one User object and a userFlag, created lazily on the first getInstance call
 * and reused afterwards; pendingFlag and lastError are only initialized.
 */
package com.fennovel.cc.homepage;

import vo.User;

public class UserHolder {

	private User user;

	public static UserHolder instance = null;
	private Boolean userFlag = false;
	private Boolean pendingFlag = false;
	private String lastError = "";
	private UserHolder() {
	}
	
	public static UserHolder getInstance() {
		if (instance == null)
			instance = new UserHolder();
		return instance;
	}
	
	public Boolean isUserFlagSet() {
		return userFlag;
	}
	
	public void setUserFlag(Boolean flag) {
		this.userFlag = flag;
	}
	
	public void setUser(User department) {
		this.user = department;
	}
	
	public User getUser() {
		return user;
	}
}
