package com.qy.regedit;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovel.cc.activity.SignIn;
import com.fennovel.cclib.Global;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/** Test helper: a user signed in (SignIn), waiting for the app's tasks, rows of laid-out lists, new users. */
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

    public static Global signIn(String user, String pwd) {
        SignIn.as(user, pwd);
        return (Global) RuntimeEnvironment.getApplication();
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
}
