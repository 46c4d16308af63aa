/*
 * Exercises the staff manager as the owner of company 1. It lists three staff, narrows them with a
 * search term, opens a chat with the right uid from a row's icon, and toggles whether an employee
 * is shown, checking each toggle on the server through Peek.
 */
package com.fennovel.cc.homepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.fennovel.cc.activity.ChatActivity;
import com.fennovel.resources.R;
import com.qy.regedit.Flow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Peek;

@RunWith(RobolectricTestRunner.class)
public class CompanyEmployeeManageActivityTest {

    @Test
    public void searchesTheStaffChatsAndHidesThenShowsAnEmployee() throws Exception {
        Flow.signIn("alice", "alice123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyEmployeeManageActivity.class).putExtra("company_id", "1");
        final CompanyEmployeeManageActivity staff = Robolectric.buildActivity(CompanyEmployeeManageActivity.class, intent).setup().get();
        Flow.await(() -> staff.dataList.size() == 3);
        staff.searchEditText.searchField.setText("李");
        // The search runs through the editor-action callback, called directly with null arguments
        // rather than through the keyboard.
        staff.onEditorAction(null, 0, null);
        Flow.await(() -> staff.dataList.size() == 1);

        ListView list = (ListView) staff.findViewById(R.id.listView1);
        Flow.row(list, R.id.textView1, "李强").findViewById(R.id.imageView2).performClick();
        Intent chat = Flow.started(ChatActivity.class.getName());
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("10002", chat.getStringExtra("uid"));

        // After rightButton the filtered list still holds one row. Clicking that row twice flips
        // the employee's is_show field on the server to 0 and then back to 1.
        staff.rightButton.performClick();
        Flow.await(() -> staff.dataList.size() == 1);
        Flow.row(list, R.id.textView1, "李强").performClick();
        Flow.await(() -> "0".equals(Peek.user("bob", "is_show")));
        Flow.row(list, R.id.textView1, "李强").performClick();
        Flow.await(() -> "1".equals(Peek.user("bob", "is_show")));
    }
}
