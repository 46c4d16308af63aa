/*
 * Checks the login that LoginDbHelper stores on a plain Application. There is none before the
 * first save. After two saves for the same user, the second replaces the first, so only its
 * password and autologin flag remain.
 */
package com.fennovel.cc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import net.tsz.afinal.db.sqlite.DbModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginDbHelperTest {

    @Test
    public void keepsAndFindsTheSavedLoginAndOverwritesItOnTheNextLogin() {
        Application app = RuntimeEnvironment.getApplication();
        // The login screen reads the last login before anyone logs in: there is none.
        assertNull(LoginDbHelper.queryLastLogin(app));
        LoginDbHelper.saveLogin(app, "1", "Al", "alice", "secret1");
        // The second save for the same user changes both the autologin flag, from 1 to 0, and the
        // password. The query below shows that no row with the first password is left.
        LoginDbHelper.saveLogin(app, "0", "Al", "alice", "secret2");

        DbModel last = LoginDbHelper.queryLastLogin(app);
        assertEquals("alice", last.getString("user"));
        assertEquals("secret2", last.getString("pwd"));
        assertEquals("0", last.getString("autologin"));
        assertNull(LoginDbHelper.queryLoginWhere(app, "pwd='secret1'"));
    }
}
