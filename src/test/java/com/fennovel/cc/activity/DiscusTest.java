/*
 * Covers discussion groups against the test server's Groups store: listing and searching, creating
 * one from picked people, renaming, viewing members, adding and leaving. Each test signs in first
 * and keeps the result in app; most then sync employees or groups so the screens have local data,
 * build the activity with Robolectric, click through it, wait with GroupsTest.await until the
 * screen finishes, and compare the server's member list or name. Groups made through
 * ExtGroupService are opened with type 7, the seeded group 1 with type 4.
 */
package com.fennovel.cc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovel.cclib.ContactQuery;
import com.fennovel.cclib.Global;
import com.fennovel.download.EmployeeSync;
import com.fennovel.download.DiscussGroupDao;
import com.fennovel.download.DiscussGroupSync;
import com.fennovel.download.ExtGroupService;
import com.fennovel.resources.R;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Groups;

@RunWith(RobolectricTestRunner.class)
public class DiscusTest {
    /**
     * Application of the signed-in user, assigned at the start of every test here.
     */
    Global app;

    @Test
    public void listShowsInternalAndExternalDiscussionsWithTheirMembers() throws Exception {
        app = GroupsTest.signIn("bob", "bob123");
        DiscusGroupActivity a = Robolectric.buildActivity(DiscusGroupActivity.class).setup().get();
        final ListView list = (ListView) a.findViewById(android.R.id.list);
        // The list fills in the background, so the test polls until at least the two seeded
        // discussions are present.
        GroupsTest.await(() -> list.getAdapter().getCount() >= 2);
        String names = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each name is followed by a comma, so the contains checks below can't match a name
            // that only begins a longer one.
            names += ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.giscusname)).getText() + ",";
        }
        assertTrue(names, names.contains(Groups.discussName(1) + ",") && names.contains(Groups.discussName(2) + ","));
        assertEquals("赵军", ContactQuery.queryRealName(app, "10004"));
        ((TextView) a.findViewById(R.id.etSearch)).setText(Groups.discussName(2));
        // Setting the search text filters synchronously; right afterwards only the one matching
        // row remains.
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void createDiscussionWithPickedPeople() throws Exception {
        app = GroupsTest.signIn("alice", "alice123");
        // The full employee sync gives the picker its people; child 0 of section 1 is the person
        // clicked throughout this test.
        EmployeeSync.syncEmployeeInfo(app, true);
        DiscusGroupSelectActivity a = Robolectric.buildActivity(DiscusGroupSelectActivity.class,
                new Intent().putExtra("action", "create")).setup().get();
        a.groupAdapter.getChildView(1, 0, false, null, a.memberList).performClick();
        // At the cap of ten picked, a pick can still be taken back.
        for (int i = 0; i < 9; i++) a.selectedUids.add("2000" + i);
        // One real pick plus nine fillers makes ten; this second click on the same row takes the
        // pick back, so nine remain.
        a.groupAdapter.getChildView(1, 0, false, null, a.memberList).performClick();
        assertEquals(9, a.selectedUids.size());
        // Drops the filler uids so that only the real person is sent after the next click.
        a.selectedUids.clear();
        a.groupAdapter.getChildView(1, 0, false, null, a.memberList).performClick();
        a.moreButton.performClick();
        GroupsTest.await(() -> a.isFinishing());
        // The new discussion holds the creator 10001 and the picked person 10002; gid is read once
        // the screen has finished.
        assertEquals("[10001, 10002]", Groups.discussMembers(Integer.parseInt(a.gid)).toString());
        // With no name typed, the discussion is stored under the default title.
        assertEquals("无主题", Groups.discussName(Integer.parseInt(a.gid)));
    }

    @Test
    public void renameInternalAndExternalDiscussions() throws Exception {
        app = GroupsTest.signIn("alice", "alice123");
        // Creates an external discussion directly through the service and takes its id from the
        // "this" map of the reply.
        String gid = ((Map) ExtGroupService.createGroup("无主题", app.getUserId(), app.getTokenKey()).get("this")).get("id").toString();
        // Type 7 renames the external discussion just made, type 4 the seeded internal group 1.
        rename(gid, 7, "项目周会");
        assertEquals("项目周会", Groups.discussName(Integer.parseInt(gid)));
        rename("1", 4, "晚饭");
        assertEquals("晚饭", Groups.discussName(1));
    }

    /**
     * Opens the rename screen with the current name in its extras, types the new name, presses
     * more and waits until the screen closes; callers then check the server.
     */
    void rename(String gid, int type, String name) throws Exception {
        Intent i = new Intent().putExtra("gid", gid).putExtra("type", type).putExtra("DiscusGroupname", "无主题");
        DiscusGroupreActivity a = Robolectric.buildActivity(DiscusGroupreActivity.class, i).setup().get();
        a.nameEdit.setText(name);
        a.findViewById(R.id.more).performClick();
        GroupsTest.await(() -> a.isFinishing());
    }

    @Test
    public void informationMembersAddAndLeave() throws Exception {
        app = GroupsTest.signIn("alice", "alice123");
        EmployeeSync.syncEmployeeInfo(app, true);
        String gid = ((Map) ExtGroupService.createGroup("无主题", app.getUserId(), app.getTokenKey()).get("this")).get("id").toString();
        // Links 10002, then syncs groups and user details so the info screen finds both members
        // locally.
        ExtGroupService.linkMembers(gid, app.getUserId(), app.getTokenKey(), Arrays.asList("10002"));
        ExtGroupService.syncGroups(app);
        ExtGroupService.syncUserInfos(app);
        DiscusGroupInfoActivity a = Robolectric.buildActivity(DiscusGroupInfoActivity.class,
                new Intent().putExtra("uid", gid).putExtra("contact_type", 7)).setup().get();
        // Two members: the creator 10001 and the linked 10002.
        assertEquals("2人", ((TextView) a.findViewById(R.id.giscusgroupnum)).getText().toString());

        a.findViewById(R.id.giscusgroupman).performClick();
        // Runs the member screen from the intent the info page just started; its first child list
        // holds both members.
        DiscusGroupManActivity man = Robolectric.buildActivity(DiscusGroupManActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals(2, man.childrenData.get(0).size());

        a.findViewById(R.id.addeveryone).performClick();
        DiscusGroupSelectActivity add = Robolectric.buildActivity(DiscusGroupSelectActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // Picking child 0 of section 1 adds 10003, as the member list below shows.
        add.groupAdapter.getChildView(1, 0, false, null, add.memberList).performClick();
        add.moreButton.performClick();
        GroupsTest.await(() -> add.isFinishing());
        assertEquals("[10001, 10002, 10003]", Groups.discussMembers(Integer.parseInt(gid)).toString());

        // Any view on the page can anchor the exit popup; its confirm button is then found in the
        // application's latest popup.
        a.ExitDiscusGroup(a.findViewById(R.id.giscusgroupname));
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.exitbut).performClick();
        GroupsTest.await(() -> a.isFinishing());
        // The creator 10001 has left, while 10002 and 10003 stay.
        assertEquals("[10002, 10003]", Groups.discussMembers(Integer.parseInt(gid)).toString());
    }

    @Test
    public void leaveAnInternalDiscussion() throws Exception {
        app = GroupsTest.signIn("carol", "carol123");
        // Syncs internal groups so group 1 exists locally before its page opens.
        DiscussGroupSync.syncGroups(app);
        DiscusGroupInfoActivity a = Robolectric.buildActivity(DiscusGroupInfoActivity.class,
                new Intent().putExtra("uid", "1").putExtra("contact_type", 4)).setup().get();
        a.ExitDiscusGroup(a.findViewById(R.id.giscusgroupname));
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.exitbut).performClick();
        GroupsTest.await(() -> a.isFinishing());
        // carol's uid 10003 is gone from group 1 on the server, and the local store no longer
        // holds a name for group 1 of type 4.
        assertFalse(Groups.discussMembers(1).contains(10003));
        assertEquals("", DiscussGroupDao.getGroupName(app, "1", "4"));
    }
}
