package com.qy.regedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
        final RegeditActivity regedit = Robolectric.buildActivity(RegeditActivity.class).setup().get();
        ((EditText) regedit.findViewById(R.id.editText1)).setText("13900000077");
        ((EditText) regedit.findViewById(R.id.editText2)).setText("abc123");
        ((CheckBox) regedit.findViewById(R.id.checkBox1)).setChecked(true);
        regedit.toYanzheng(null);
        Flow.await(() -> regedit.isFinishing());
        String uid = Peek.user("13900000077", "id");
        assertEquals(uid, regedit.getSharedPreferences("user_info", 0).getString("userid", ""));

        Intent next = shadowOf(regedit).getNextStartedActivity();
        final WriteInfoActivity info = Robolectric.buildActivity(WriteInfoActivity.class, next).setup().get();
        SignIn.runService();
        ((EditText) info.findViewById(R.id.editText1)).setText("周新");
        Flow.await(() -> {
            info.saveinfo(null);
            return "周新".equals(Peek.user("13900000077", "realname"));
        });
        Flow.await(() -> info.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }
}
