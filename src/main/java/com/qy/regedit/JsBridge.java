/*
 * Registered by WebviewActivity as the page's script object named demo.
 */
package com.qy.regedit;

class JsBridge {

	final WebviewActivity activity ;
	JsBridge(WebviewActivity activity){
		this.activity = activity ;
	}

}
