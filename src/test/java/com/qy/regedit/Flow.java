package com.qy.regedit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovel.cclib.Global;
import com.fennovel.download.LoginActivity2;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper: the server replacement, a sign-in through the app's LoginActivity2, and waiting for the app's tasks. */
public class Flow {

    /** Runs the main looper until the condition holds (the app's AsyncTasks run on real threads). */
    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** The row of a laid-out list whose text view textId shows the text. */
    public static View row(ListView list, int textId, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView t = (TextView) row.findViewById(textId);
            if (t != null && t.getText().toString().equals(text)) return row;
        }
        throw new AssertionError("no row " + text);
    }

    /** Taps that row. */
    public static void pick(ListView list, int textId, String text) {
        View row = row(list, textId, text);
        int i = list.indexOfChild(row);
        list.performItemClick(row, i, i);
    }

    /** A new user without a company, registered with the server replacement. */
    public static String newUser(String mobile) throws Exception {
        server.StubServer.start();
        app.data2.HttpUtils.httpGet(util.Logger.baseUrl + "nocheck/register?mobile=" + mobile + "&password=pass123");
        return mobile;
    }

    /** Robolectric gives each test a new Application: the login controller made for an earlier one is dropped. */
    public static void freshLogin() throws Exception {
        java.lang.reflect.Field instance = LoginActivity2.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    public static Global signIn(String user, String pwd) throws Exception {
        server.StubServer.start();
        freshLogin();
        final Global global = (Global) RuntimeEnvironment.getApplication();
        global.setTokenKey("");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginActivity2.getInstance().login(activity, user, pwd, false);
        await(() -> !LoginActivity2.getInstance().loginInProgress);
        return global;
    }
}
