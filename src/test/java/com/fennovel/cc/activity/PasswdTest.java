package com.fennovel.cc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.fennovel.cclib.ApiClient;
import com.fennovel.resources.R;
import com.qy.regedit.Flow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasswdTest {

    static Activity_passwd submit(String user, String pwd, String old, String neu) throws Exception {
        Flow.signIn(user, pwd);
        final Activity_passwd a = Robolectric.buildActivity(Activity_passwd.class).setup().get();
        ((EditText) a.findViewById(R.id.oldpasswd)).setText(old);
        ((EditText) a.findViewById(R.id.newpasswd)).setText(neu);
        a.rightButton.performClick();
        Flow.await(() -> a.dialog != null);
        return a;
    }

    static String shown(Activity_passwd a) {
        return ((TextView) a.dialog.getContentView().findViewById(R.id.tvdialog)).getText().toString();
    }

    @Test
    public void aChangedPasswordLogsOutToLoginAndTheNewOneWorks() throws Exception {
        Activity_passwd a = submit("carol", "carol123", "carol123", "carol456");
        assertEquals("修改成功！请牢记新密码。", shown(a));
        a.dialog.getContentView().findViewById(R.id.btpasswdok).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertTrue(((String) ApiClient.login("carol", "carol456", null).get("request")).contains("tokenkey"));

        assertEquals("修改成功！请牢记新密码。", shown(submit("carol", "carol456", "carol456", "carol123")));
    }

    @Test
    public void aWrongOldPasswordOrAShortNewOneIsRefused() throws Exception {
        assertEquals("原密码与账号不匹配。", shown(submit("bob", "bob123", "nottheone", "bob4567")));
        assertEquals("新密码6-20个字符", shown(submit("bob", "bob123", "bob123", "b12")));
    }
}
