package com.qy.regedit;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovel.download.LoginController;
import com.fennovel.cclib.Global;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper: a user signed in, waiting for the app's tasks, rows of laid-out lists, new users. */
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

    /**
     * Signs in through the app's LoginController (its HTTP login fills Global); the session service
     * it asks for is not run, so no UDP session outlives the test.
     */
    public static Global signIn(String user, String pwd) throws Exception {
        com.fennovel.cc.activity.SignIn.freshSingletons();
        server.StubServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginController.getInstance().login(activity, user, pwd, false);
        await(() -> !LoginController.getInstance().loginInProgress);
        return (Global) RuntimeEnvironment.getApplication();
    }

    /** The intent that started the class (or action) named, skipping other starts (a service's re-login may open screens too). */
    public static Intent started(final String name) throws Exception {
        final Intent[] found = new Intent[1];
        await(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && (name.equals(i.getAction()) || i.getComponent() != null && name.equals(i.getComponent().getClassName()))) found[0] = i;
            return found[0] != null;
        });
        return found[0];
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

    /** The device's location fix, as the location stand-in reads it (the app's last fix is dropped). */
    public static void fixAt(double longitude, double latitude) {
        util.Logger.longitude = 0;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLongitude(longitude);
        here.setLatitude(latitude);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
    }

    /** A new user without a company, registered with the server replacement. */
    public static String newUser(String mobile) throws Exception {
        server.StubServer.start();
        app.data2.HttpUtils.httpGet(util.Logger.baseUrl + "nocheck/register?mobile=" + mobile + "&password=pass123");
        return mobile;
    }
}
