/*
 * Stand-in for the RPC client library that RpcClient replaces (not on Maven Central): every
 * failure of a call, transport errors and server faults alike.
 */
package net.rpc.client;

public class RpcException extends Exception {
	public RpcException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
