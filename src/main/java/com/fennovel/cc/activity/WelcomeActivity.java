/*
 * Welcome screen that locks portrait, records the network type, sends a login broadcast, resets
 * the global root path and after one second runs WelcomeNavigator. A LoginReceiver listens for
 * msgrun broadcasts from onCreate until onDestroy. goToLogin marks the global flag and replaces
 * this screen with LoginActivity, and isFirstRun reads a per-version flag from preferences. Usage
 * statistics are paused and resumed along with the screen.
 */
package com.fennovel.cc.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import com.fennovel.resources.R;
import com.fennovel.cc.util.NetworkUtils;
import com.fennovel.cclib.Global;
import com.fennovel.download.UpdateChecker;

public class WelcomeActivity extends Activity {
    /**延时Handler**/
    private Handler delayHandler;
    private Handler msgHandler = new WelcomeHandler(this);
    boolean hasLaunched;
    Runnable launchRunnable = new WelcomeNavigator(this);
    private BroadcastReceiver msgReceiver = new LoginReceiver(this);

    /**
     * 开始延时加载
     */
    public void startDelayedLaunch() {

        delayHandler = new Handler();
        // The delayed runnable is the WelcomeNavigator bound to this activity; 1000 is in
        // milliseconds.
        delayHandler.postDelayed(launchRunnable, 1000);

    }

    /**去登录activity**/
    public void goToLogin() {
        ((Global) getApplicationContext()).setFlag(true);
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
        // finish removes the welcome screen so back does not return to it.
        finish();
    }

    public void resetGlobal() {
        ((Global) getApplicationContext()).initRootPath();
    }

    /**
     * 是否首次启动
     * 
     */
    boolean isFirstRun() {
        // The key is the version code as a string and the default is true, so any version whose
        // key has not been saved reads as a first run.
        boolean isFirstRun = this.getSharedPreferences("runinfo", MODE_PRIVATE)
                .getBoolean(UpdateChecker.getVersionCode(this) + "", true);
        return isFirstRun;
    }

    void sendLoginBroadcast() {
        // Targets the LocalService action with case 11 and insertid loginok; setPackage keeps the
        // broadcast within this app.
        Intent mainService = new Intent("LocalService");
        mainService.putExtra("case", 11);
        mainService.putExtra("insertid", "loginok");
        mainService.putExtra("error", true);
        mainService.setPackage(this.getPackageName());
        sendBroadcast(mainService);
    }

    /**
     * 注册消息处理的广播
     */
    public void registerMsgReceiver() {
        IntentFilter inten = new IntentFilter();
        inten.addAction("msgrun");
        // Must be matched by the unregisterReceiver call in onDestroy.
        this.registerReceiver(this.msgReceiver, inten);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.setContentView(R.layout.welcome);
        registerMsgReceiver();
        ((Global) getApplicationContext()).setNetType(NetworkUtils
                .getNetworkType(WelcomeActivity.this));
        // 先发送一次登录广播
        sendLoginBroadcast();
        this.resetGlobal();
        startDelayedLaunch();
        // Sets the statistics session timeout to 100 and turns on exception logging.
        com.baidu.mobstat.StatService.setSessionTimeOut(100);
        com.baidu.mobstat.StatService.setOn(this, com.baidu.mobstat.StatService.EXCEPTION_LOG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate; both run once per instance.
        this.unregisterReceiver(this.msgReceiver);
    }

    @Override
    protected void onPause() {
        com.baidu.mobstat.StatService.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        com.baidu.mobstat.StatService.onResume(this);
        super.onResume();
    }

}
