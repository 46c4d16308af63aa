/*
 * Stand-in for the RPC client library the project imports (as net.rpc.client, rpc.client.core
 * and remote.rpc.client; not on Maven Central), written from its callers over Apache XML-RPC
 * 3.1.3's client: call/invoke send one XML-RPC request to the URI and return the reply as
 * XML-RPC gives it (struct as Map, array as Object[]). Requests are encoded as ISO-8859-1, since
 * callers pre-encode text that way. Every failure is thrown as RpcException.
 */
package net.rpc.client;

import java.net.URI;

import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;

public class RpcClient {
	private final URI uri;

	public RpcClient(URI uri) {
		this.uri = uri;
	}

	public Object call(String method, Object[] params) throws RpcException {
		try {
			XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
			config.setServerURL(uri.toURL());
			config.setEncoding("ISO-8859-1");
			config.setConnectionTimeout(15000);
			config.setReplyTimeout(30000);
			XmlRpcClient client = new XmlRpcClient();
			client.setConfig(config);
			return client.execute(method, params);
		} catch (Exception e) {
			throw new RpcException(e);
		}
	}

	public Object invoke(String method, Object[] params) throws RpcException {
		return call(method, params);
	}
}
