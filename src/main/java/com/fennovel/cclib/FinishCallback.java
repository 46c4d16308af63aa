/*
 * Callback with no arguments, signalling that some work has finished.
 */
package com.fennovel.cclib;

public interface FinishCallback {
	void onFinish();
}
