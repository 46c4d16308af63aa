/*
 * Drives InviteFriendActivity for a newly registered, signed-in user. PhoneBook answers the
 * contacts query with two entries, and typing filters the list. Ticking a contact toggles the
 * selection panel and the count on the right button. Confirming records an invite with StubServer
 * and opens an SMS to the ticked number.
 */
package com.qy.regedit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fennovel.cc.activity.MainActivity;
import com.fennovel.resources.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Peek;

@RunWith(RobolectricTestRunner.class)
public class InviteFriendActivityTest {

    /** The phone's contacts. */
    public static class PhoneBook extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        /**
         * Every query gets the same two rows, whatever the uri, selection or order. Each row holds
         * five values, so the caller's projection must list five columns in this order.
         */
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(columns);
            c.addRow(new Object[]{"Amy", "13911110001", 0, 1, "A"});
            c.addRow(new Object[]{"Bob", "13911110002", 0, 2, "B"});
            return c;
        }

        /**
         * The other operations return null or 0 and change nothing.
         */
        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    @Test
    public void invitesTheCheckedContactsAndOpensTheSms() throws Exception {
        Flow.signIn(Flow.newUser("13900000301"), "pass123");
        // Registering under ContactsContract.AUTHORITY routes the activity's contacts queries to
        // PhoneBook.
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        Robolectric.buildContentProvider(PhoneBook.class).create(info);
        final InviteFriendActivity invite = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        // Waits until the adapter holds both rows before filtering.
        Flow.await(() -> invite.contactAdapter.getCount() == 2);

        ((EditText) invite.findViewById(R.id.editText1)).setText("Am");
        Flow.await(() -> invite.contactAdapter.getCount() == 1);
        ListView list = (ListView) invite.findViewById(R.id.listView1);
        // The first click ticks Amy; each Flow.row call idles the main looper and finds the row
        // again.
        Flow.row(list, R.id.textView1, "Amy").performClick();
        // Unticking the only pick hides the selection panel; ticking again shows it.
        Flow.row(list, R.id.textView1, "Amy").performClick();
        assertEquals(View.GONE, invite.findViewById(R.id.rela).getVisibility());
        Flow.row(list, R.id.textView1, "Amy").performClick();
        assertEquals(View.VISIBLE, invite.findViewById(R.id.rela).getVisibility());
        // The right button's label carries the ticked count, here 1.
        assertEquals("确定(1)", invite.rightButton.getText().toString());

        invite.rightButton.performClick();
        // Expects a pending invite from this user, with target 0 and Amy's number as its note.
        Flow.await(() -> Peek.request("invite", "13900000301", 0, "13911110001"));
        Intent sms = Flow.started(Intent.ACTION_SENDTO);
        assertEquals("smsto:13911110001", sms.getDataString());
    }
}
