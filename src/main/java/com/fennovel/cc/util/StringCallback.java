/*
 * Callback that receives a single String result from its caller.
 */
package com.fennovel.cc.util;

public interface StringCallback {
	public void onResult(String result);
}
