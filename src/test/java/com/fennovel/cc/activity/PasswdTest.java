/*
 * Checks the change-password screen. submit fills in the old and new passwords, presses the right
 * button and waits for the result dialog, and shown reads that dialog's message. One test changes
 * a seeded password, follows the dialog back to login and proves the new password with a direct
 * API login, then restores the old one. The other test checks two refusals.
 */
package com.fennovel.cc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import app.data2.HttpUtils;

import com.fennovel.cclib.ApiClient;
import com.fennovel.resources.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import util.Logger;

@RunWith(RobolectricTestRunner.class)
public class PasswdTest {

    static Activity_passwd submit(String old, String neu) {
        final Activity_passwd a = Robolectric.buildActivity(Activity_passwd.class).setup().get();
        ((EditText) a.findViewById(R.id.oldpasswd)).setText(old);
        ((EditText) a.findViewById(R.id.newpasswd)).setText(neu);
        a.rightButton.performClick();
        // The result dialog appears only after an asynchronous reply, so the helper waits for it
        // before returning.
        SignIn.until(() -> a.dialog != null);
        return a;
    }

    static String shown(Activity_passwd a) {
        return ((TextView) a.dialog.getContentView().findViewById(R.id.tvdialog)).getText().toString();
    }

    @Test
    public void aChangedPasswordLogsOutToLoginAndTheNewOneWorks() {
        SettingsTest.signIn("carol", "carol123");
        // A '+' in the new password reaches the server as itself.
        Activity_passwd a = submit("carol123", "carol+456");
        assertEquals("修改成功！请牢记新密码。", shown(a));
        // Confirming the dialog must start the login screen and finish the activity.
        a.dialog.getContentView().findViewById(R.id.btpasswdok).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());

        // Logging in with the new password must succeed and yield a token, which is used next to
        // restore the seeded password. In that URL the '+' is written as %2B, because a bare '+'
        // in a query decodes to a space.
        Matcher token = Pattern.compile("tokenkey=\"([^\"]+)\"").matcher((String) ApiClient.login("carol", "carol+456", null).get("request"));
        assertTrue(token.find());
        // Puts the seeded password back for the other tests.
        HttpUtils.httpGet(Logger.baseUrl + "user/edit_pass?oldpass=carol%2B456&newpass=carol123&token=" + token.group(1));
    }

    @Test
    public void aWrongOldPasswordOrAShortNewOneIsRefused() {
        SettingsTest.signIn("bob", "bob123");
        assertEquals("原密码与账号不匹配。", shown(submit("nottheone", "bob4567")));
        // A three-character new password falls below the six-to-twenty-character range given in
        // the message.
        assertEquals("新密码6-20个字符", shown(submit("bob123", "b12")));
    }
}
