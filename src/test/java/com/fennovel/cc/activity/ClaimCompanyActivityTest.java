/*
 * Drives the claim-company screen under Robolectric and checks that starting a session opens the
 * chat screen addressed to uid 11441, then reads back from the test server that this uid's account
 * is "kefu".
 */
package com.fennovel.cc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClaimCompanyActivityTest {

    @Test
    public void opensAChatWithTheClaimServiceAccount() throws Exception {
        ClaimCompanyActivity claim = Robolectric.buildActivity(ClaimCompanyActivity.class).setup().get();
        // Calls the handler directly with a null view instead of clicking a real button.
        claim.tostartsession(null);
        Intent chat = shadowOf(claim).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("11441", chat.getStringExtra("uid"));
        assertEquals("kefu", server.Peek.user("11441", "account"));
    }
}
