/*
 * Checks that LocalService's new-message alert reads the vibration switch per user. With
 * MsgVibrator off while user 10002 is current, no vibration starts. After switching to 10003,
 * whose switch this test never set, the alert vibrates for 200 ms.
 */
package com.fennovel.cc.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Vibrator;

import com.fennovel.cc.util.PrefsUtils;
import com.fennovel.cclib.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageAlertTest {

    @Test
    public void theNewMessageAlertVibratesOnlyWhileThisUsersSwitchIsOn() {
        Global app = (Global) RuntimeEnvironment.getApplication();
        Vibrator vibrator = (Vibrator) app.getSystemService(android.content.Context.VIBRATOR_SERVICE);
        app.setUserId("10002");
        // The switch is stored while 10002 is the current user, and the second half shows it does
        // not carry over to 10003.
        PrefsUtils.putPreference(app, "MsgVibrator", false);
        Robolectric.buildService(LocalService.class).create().get().playMessageAlert();
        assertFalse(shadowOf(vibrator).isVibrating());

        app.setUserId("10003");
        Robolectric.buildService(LocalService.class).create().get().playMessageAlert();
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
    }
}
