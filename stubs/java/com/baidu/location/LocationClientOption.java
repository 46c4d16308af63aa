/*
 * Stand-in for the Baidu location SDK (not on Maven Central), written from this project's
 * callers: whether GPS may be used. Coordinate type, priority, product name and scan span do
 * nothing here: this device stand-in reports once per request, in the device's coordinates.
 */
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
	}

	public void setPriority(int priority) {
	}

	public void setProdName(String prodName) {
	}

	public void setScanSpan(int scanSpan) {
	}
}
