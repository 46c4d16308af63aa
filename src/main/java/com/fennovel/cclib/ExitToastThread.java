/*
 * Shows a fixed toast and posts the crash report off the crashing thread; Looper.prepare lets
 * Toast run here, and loop keeps the thread alive afterward.
 */
package com.fennovel.cclib;

import android.os.Looper;
import android.widget.Toast;

class ExitToastThread extends Thread {
	  final CrashHandler crashHandler;

	  ExitToastThread(CrashHandler crashHandler) {
	    this.crashHandler = crashHandler;
	  }

	  public void run() {
	    Looper.prepare();
	    Toast.makeText(this.crashHandler.context, "很抱歉,程序出现异常,即将退出", Toast.LENGTH_SHORT).show();
	      crashHandler.sendCrashReport(crashHandler.lastThrowable);
	    Looper.loop();
	  }
	}
