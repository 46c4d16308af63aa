/*
 * Stand-in for the Baidu location SDK (not on Maven Central), written from this project's
 * callers: receives the fixes that LocationClient reports (null when the device has none).
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
