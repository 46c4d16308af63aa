/*
 * Single no-argument callback, run when the caller invokes onAction.
 */
package com.fennovel.cc.util;

public interface ActionCallback {
	public void onAction();
}
