/*
 * Robolectric test of the chat history pages. Peer 10002 sends 12 texts to alice, and the test
 * waits until all 12 count as unread. It then opens the history from the chat's more menu and
 * checks page labels and row counts while paging. Finally it clears the history through the
 * confirm popup.
 */
package com.fennovel.cc.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.fennovel.cclib.Global;
import com.fennovel.cclib.MessageUtil;
import com.fennovel.resources.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Peer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CatChatRecordTest {

    @Test
    public void historyOpensFromTheChatMenuInPagesOfTenAndClears() throws Exception {
        Global g = ChatActivityTest.alice();
        try (Peer bob = new Peer(10002)) {
            // 12 messages in pages of ten make two pages, and the last one holds 2 rows; the
            // history opens on that page.
            for (int i = 1; i <= 12; i++) bob.sendText(10001, "m" + i, "");
            SignIn.until(() -> MessageUtil.countUnreadMessages(g) == 12);
        }
        ChatActivity chat = ChatActivityTest.open(g, "10002", "0").get();
        chat.findViewById(R.id.more).performClick();
        ChatActivityTest.popup().getContentView().findViewById(R.id.catchatlog).performClick();
        Intent i = shadowOf(chat).getNextStartedActivity();
        CatChatRecord r = Robolectric.buildActivity(CatChatRecord.class, i).setup().get();
        // Idling the main looper lets the posted page load finish before the label is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView page = (TextView) r.findViewById(R.id.pageinfo);
        assertEquals("2/2", page.getText().toString());
        assertEquals(2, r.listView.getAdapter().getCount());

        r.findViewById(R.id.uppage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/2", page.getText().toString());
        assertEquals(10, r.listView.getAdapter().getCount());
        r.findViewById(R.id.lastpage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2/2", page.getText().toString());
        assertEquals("尾页", ((TextView) r.findViewById(R.id.lastpage)).getText().toString());
        // After oncepage and nextpage the label is again "2/2".
        r.findViewById(R.id.oncepage).performClick();
        r.findViewById(R.id.nextpage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2/2", page.getText().toString());

        r.clearchatlogwnd(page);
        // clearchatlogwnd opens a popup, and its exitbut confirms; after that the label reads
        // "0/0" and the list is empty.
        ChatActivityTest.popup().getContentView().findViewById(R.id.exitbut).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0/0", page.getText().toString());
        assertEquals(0, r.listView.getAdapter().getCount());
    }
}
