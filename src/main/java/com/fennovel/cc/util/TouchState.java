/*
 * Holds down and last touch coordinates, starting at zero, for an ImageScaleView.
 */
package com.fennovel.cc.util;

class TouchState {
	float downX = .0f;
	float downY = .0f;
	float lastX = .0f;
	float lastY = .0f;
	final ImageScaleView owner;

	TouchState(ImageScaleView owner) {
		this.owner = owner;
	}
}
