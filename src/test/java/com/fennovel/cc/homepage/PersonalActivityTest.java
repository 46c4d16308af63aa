/*
 * Opens another user's profile page as a signed-in user and checks the friend actions against the
 * stub server. Removing and re-adding an existing friend switches which of the delete and add
 * buttons is visible. On a stranger's page, a friend request goes out with a verification note,
 * and both the company link and the left button lead to the company. Handlers are called directly
 * with null views, and SignIn.until runs the main looper while replies arrive.
 */
package com.fennovel.cc.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.fennovel.resources.R;
import com.fennovel.cc.activity.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Peek;

@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {

    @Test
    public void friendsPageShowsTheCardDeletesThenAddsTheFriend() throws Exception {
        SignIn.as("alice", "alice123");
        Intent intent = new Intent().putExtra("user_id", "10004").putExtra("is_first", false);
        final PersonalActivity page = Robolectric.buildActivity(PersonalActivity.class, intent).setup().get();
        SignIn.until(() -> "赵军".equals(page.nameText.getText().toString()));
        assertEquals("赵军(dave)", page.fullNameText.getText().toString());
        assertEquals(View.VISIBLE, page.deleteFriendButton.getVisibility());

        // todelFriend shows the confirmation and delfriend confirms it. Success shows as the add
        // button becoming visible.
        page.todelFriend(null);
        page.delfriend(null);
        SignIn.until(() -> page.addFriendButton.getVisibility() == View.VISIBLE);
        assertEquals("删除好友成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, page.deleteFriendButton.getVisibility());

        page.addfriend(null);
        SignIn.until(() -> page.deleteFriendButton.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.addFriendButton.getVisibility());
    }

    @Test
    public void strangersPageSendsAVerificationTextOpensTheCompanyAndGoesBackToIt() throws Exception {
        SignIn.as("dave", "dave123");
        Intent intent = new Intent().putExtra("user_id", "10005").putExtra("backcompany_id", "3");
        final PersonalActivity page = Robolectric.buildActivity(PersonalActivity.class, intent).setup().get();
        SignIn.until(() -> "示例物流".equals(page.companyText.getText().toString()));
        // For a stranger, addfriend opens a popup rather than adding at once. The note is then
        // entered through the validation popup.
        page.addfriend(null);
        SignIn.until(() -> page.popupWindow != null && page.popupWindow.isShowing());
        page.toValidationpop(null);
        page.validationEdit.setText("我是赵军");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btok).performClick();
        SignIn.until(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The note must reach the server exactly as typed, and no request with an empty note may
        // exist.
        assertTrue(Peek.request("friend", "dave", 10005, "我是赵军") && !Peek.request("friend", "dave", 10005, ""));

        page.toCompany(null);
        assertEquals("3", shadowOf(page).getNextStartedActivity().getStringExtra("companyid"));
        // The left button also opens company 3 from the backcompany_id extra, just as the company
        // link did.
        page.onClick(page.leftButton);
        assertEquals("3", shadowOf(page).getNextStartedActivity().getStringExtra("companyid"));
    }
}
