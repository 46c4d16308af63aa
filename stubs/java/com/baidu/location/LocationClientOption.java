/*
 * Stand-in for the Baidu location SDK (not on Maven Central), written from this project's
 * callers, which set it with these one-letter names: a(boolean) whether GPS may be used.
 * a(String) coordinate type, b(int) priority, b(String) product name and a(int) scan span do
 * nothing here: this device stand-in reports once per request, in the device's coordinates.
 */
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;

	public void a(boolean openGps) {
		this.openGps = openGps;
	}

	public void a(String coorType) {
	}

	public void b(int priority) {
	}

	public void b(String prodName) {
	}

	public void a(int scanSpan) {
	}
}
