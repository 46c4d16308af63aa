/*
 * Callback with no arguments, run when some task has completed.
 */
package com.fennovel.cclib;

public interface CompleteCallback {
	void onComplete();
}
