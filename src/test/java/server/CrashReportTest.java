/*
 * Invokes the installed default uncaught-exception handler directly and checks three effects. It
 * expects one log file under crash on external storage, a crash record at StubServer containing
 * the exception text, and a restart intent for WelcomeActivity.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @Test
    public void anUncaughtExceptionIsWrittenReportedAndTheAppRestarts() throws Exception {
        Model m = StubServer.start();
        // Counts the existing crash records, so only the one from this test is inspected.
        int before = m.crashes.size();
        // External storage is marked mounted and its directory created, so the handler can write
        // the log.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

        File[] logs = new File(Environment.getExternalStorageDirectory(), "crash").listFiles();
        assertEquals(1, logs.length);
        // The record may arrive later, so this polls up to 100 times, 50 ms apart.
        for (int i = 0; i < 100 && m.crashes.size() == before; i++) Thread.sleep(50);
        assertTrue(m.crashes.get(before).get("errorinfo").contains("IllegalStateException: boom"));
        Application app = RuntimeEnvironment.getApplication();
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals("com.fennovel.cc.activity.WelcomeActivity", restart.getComponent().getClassName());
    }
}
