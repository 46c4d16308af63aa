/*
 * Registers a new account through RegeditActivity with a network fix set. The activity opens the
 * agreement page, sends the typed mobile and password to StubServer, and keeps the new user id in
 * user_info. WriteInfoActivity then uploads a picture, saves the real name and opens MainActivity.
 */
package com.qy.regedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fennovel.cc.activity.MainActivity;
import com.fennovel.cc.activity.SignIn;
import com.fennovel.resources.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Peek;

@RunWith(RobolectricTestRunner.class)
public class RegeditActivityTest {

    @Test
    public void registersThenLogsInAndSavesTheRealName() throws Exception {
        server.StubServer.start();
        Flow.fixAt(113.3, 23.1);
        final RegeditActivity regedit = Robolectric.buildActivity(RegeditActivity.class).setup().get();
        // Flow.fixAt reset Logger.longitude to 0, so seeing 113.3 here shows the activity has read
        // the fix.
        Flow.await(() -> util.Logger.longitude == 113.3);
        regedit.toweb(null);
        // toweb is expected to open the titled web view with the agreement URL, which StubServer
        // then serves.
        String agreement = Flow.started("com.fennovel.cc.activity.WebviewActivityhasTitle").getStringExtra("url");
        assertTrue(app.data2.HttpUtils.httpGet(agreement).contains("用户使用协议"));
        ((EditText) regedit.findViewById(R.id.editText1)).setText("13900000077");
        ((EditText) regedit.findViewById(R.id.editText2)).setText("abc+123");
        ((CheckBox) regedit.findViewById(R.id.checkBox1)).setChecked(true);
        regedit.toYanzheng(null);
        // Finishing the activity marks the end of registration.
        Flow.await(() -> regedit.isFinishing());
        String uid = Peek.user("13900000077", "id");
        assertEquals("abc+123", Peek.user("13900000077", "password"));
        assertEquals(uid, regedit.getSharedPreferences("user_info", 0).getString("userid", ""));

        Intent next = Flow.started(WriteInfoActivity.class.getName());
        final WriteInfoActivity info = Robolectric.buildActivity(WriteInfoActivity.class, next).setup().get();
        // Starts the session service by hand before the upload.
        SignIn.runService();
        // Delivers a 120×120 bitmap under the "data" extra as the result for request code 3, then
        // waits for pic_url to be set on the server.
        info.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(120, 120, Bitmap.Config.RGB_565)));
        Flow.await(() -> !Peek.user("13900000077", "pic_url").isEmpty());
        ((EditText) info.findViewById(R.id.editText1)).setText("周新");
        // saveinfo is called on every poll until the server's user record shows the name.
        Flow.await(() -> {
            info.saveinfo(null);
            return "周新".equals(Peek.user("13900000077", "realname"));
        });
        Flow.await(() -> info.isFinishing());
        Flow.started(MainActivity.class.getName());
    }
}
