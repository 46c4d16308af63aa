/*
 * Exercises the company settings screen signed in as alice: it opens the join-verification and
 * right-setting pop-ups, presses a button in each, and waits until the test server's company 1 and
 * the screen agree. Pop-ups are found through the application shadow, so each choose call acts on
 * the most recently shown window and must come right after the call that opened it.
 */
package com.fennovel.cc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fennovel.resources.R;
import com.qy.regedit.Flow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Peek;

@RunWith(RobolectricTestRunner.class)
public class CompanySettingActivityTest {

    /**
     * Finds the button by id in the application's latest popup window and clicks it; the popup is
     * not looked up through the settings argument.
     */
    static void choose(CompanySettingActivity settings, int button) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
    }

    @Test
    public void theOwnerRequiresVerificationAndLetsOnlyTheAdminApprove() throws Exception {
        Flow.signIn("alice", "alice123");
        // The extras seed the two labels the screen shows when it starts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanySettingActivity.class)
                .putExtra("tv_yanzheng", "允许任何人").putExtra("tv_all", "所有员工");
        final CompanySettingActivity settings = Robolectric.buildActivity(CompanySettingActivity.class, intent).setup().get();
        View row = settings.findViewById(R.id.tv_yanzheng);
        settings.ToFriendyanzheng(row);
        choose(settings, R.id.button2);
        // Waits until the server stores join_check as "1" and the fenpile view becomes clickable;
        // the same row view anchors both pop-ups.
        Flow.await(() -> "1".equals(Peek.company(1, "join_check")) && settings.fenpile.isClickable());
        settings.ToRightPay(row);
        choose(settings, R.id.button2);
        Flow.await(() -> "2".equals(Peek.company(1, "right_setting")));
        // After right_setting becomes "2", the tv_all label reads the super-administrator text.
        assertEquals("超级管理员", ((TextView) settings.findViewById(R.id.tv_all)).getText().toString());

        settings.ToFriendyanzheng(row);
        // Choosing button1 this time moves join_check to "2" and makes fenpile unclickable again.
        choose(settings, R.id.button1);
        Flow.await(() -> "2".equals(Peek.company(1, "join_check")) && !settings.fenpile.isClickable());
    }
}
