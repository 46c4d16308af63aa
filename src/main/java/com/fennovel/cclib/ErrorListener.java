/*
 * Receives the exception of a failed operation, such as an empty login reply.
 */
package com.fennovel.cclib;

public interface ErrorListener {
	void onError(Exception e);
}
