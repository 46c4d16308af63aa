/*
 * Calls activity.updateGroupField with the keyword given at construction, on whatever thread runs
 * it.
 */
package com.fennovel.cc.activity;

class StringRunnable implements Runnable {
	final GroupreActivity activity;
	private final String keyword;

	StringRunnable(GroupreActivity activity, String keyword) {
		this.activity = activity;
		this.keyword = keyword;
	}

	public void run() {
		activity.updateGroupField(keyword);
	}
}
