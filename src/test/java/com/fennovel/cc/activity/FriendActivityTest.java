/*
 * Checks the friends screen: a refresh fired through FriendRefreshCallback loads two friend
 * groups, the first holding two friends, and the group headers show name and count. A search for a
 * Latin spelling then leaves one match, and clicking it starts a chat carrying that friend's uid
 * and display name.
 */
package com.fennovel.cc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.fennovel.resources.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FriendActivityTest {

    @Test
    public void pullToRefreshLoadsFriendGroupsSearchOpensChat() throws Exception {
        SignIn.as("alice", "alice123");
        final FriendActivity friends = Robolectric.buildActivity(FriendActivity.class).setup().get();
        // Fires the refresh as a pull gesture would, without touching the list view.
        new FriendRefreshCallback(friends).onAction();
        // Polls until both groups arrive and the first has its two children.
        SignIn.until(() -> friends.friendAdapter.getGroupCount() == 2 && friends.childItems.get(0).size() == 2);
        TextView header = (TextView) friends.friendAdapter.getGroupView(0, false, null, friends.friendList).findViewById(R.id.groupname);
        assertEquals("我的好友(2)", header.getText().toString());
        // The second header is rebuilt from its map fields rather than from a built view.
        assertEquals("公共服务(1)", friends.groupItems.get(1).get("groupname") + "(" + friends.groupItems.get(1).get("groupnum") + ")");

        friends.searchEdit.setText("liqiang");
        // The search filters at once, with no wait.
        assertEquals(1, friends.searchAdapter.getCount());
        // Clicks position 0 of the search results without passing a row view.
        friends.searchList.performItemClick(null, 0, 0);
        Intent chat = shadowOf(friends).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("10002", chat.getStringExtra("uid"));
        assertEquals("李强", chat.getStringExtra("fname"));
    }
}
