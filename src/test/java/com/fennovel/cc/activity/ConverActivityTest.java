/*
 * Checks the recent-conversation list: a peer with uid 10002 sends two texts to uid 10001 over a
 * live connection, and the screen must fold them into one row with a count of 2 and the last text.
 * A click on that row must start the chat for the peer, and a long click followed by the dialog's
 * positive button must leave no stored recent contacts. ConverActivity gets the home group as its
 * parent before any of this runs.
 */
package com.fennovel.cc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovel.cclib.Global;
import com.fennovel.resources.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Peer;

@RunWith(RobolectricTestRunner.class)
public class ConverActivityTest {

    @Test
    public void newMessagesShowAsAConversationThatOpensTheChatAndCanBeDeleted() throws Exception {
        Global g = ChatActivityTest.alice();
        // The home group as parent (Robolectric can't start children through LocalActivityManager at SDK 35).
        StackActivityGroup home = Robolectric.buildActivity(StackActivityGroup.class).setup().get();
        ConverActivity a = Robolectric.buildActivity(ConverActivity.class).setup().get();
        shadowOf(a).setParent(home);
        // try-with-resources closes the peer connection once the wait ends, before the list is
        // inspected.
        try (Peer bob = new Peer(10002)) {
            bob.sendText(10001, "one", "");
            Thread.sleep(1100);
            bob.sendText(10001, "two /:802", "");
            // Waits for exactly one conversation row whose msgnum entry is "2", meaning both texts
            // landed in the same row.
            SignIn.until(() -> a.conversations.size() == 1 && "2".equals(((Map) a.conversations.get(0)).get("msgnum")));
        }
        ListView list = a.listView;
        // Builds the first row straight from the adapter, so the checks don't depend on a layout
        // pass.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("two /:802", ((TextView) row.findViewById(R.id.lastmsg)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.msgnum)).getText().toString());

        list.performItemClick(row, 0, 0);
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("10002", chat.getStringExtra("uid"));
        // The row is for a person, and its contact_type reaches the chat as the string "0".
        assertEquals("0", chat.getStringExtra("contact_type"));

        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the main looper so work queued by the dialog click completes before the recent
        // contacts are reloaded.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, a.loadRecentContacts().size());
    }
}
