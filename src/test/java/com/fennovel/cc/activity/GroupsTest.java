/*
 * Tests chat groups and the company directory through their screens, against the test server's
 * Groups store and the local GroupStore cache. The static helpers are shared with other tests:
 * signIn resets the database helper and logs in, await polls a condition while draining the main
 * looper, open builds whichever activity a screen last started, and extras builds the intent for
 * member screens. A typical test signs in, creates or syncs groups, opens a screen with
 * extras(gid) or a uid and contact_type 6, clicks through it and then checks both server state and
 * what the screen shows.
 */
package com.fennovel.cc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovel.cclib.DatabaseHelper;
import com.fennovel.cclib.Global;
import com.fennovel.download.EmployeeSync;
import com.fennovel.download.GroupService;
import com.fennovel.download.GroupStore;
import com.fennovel.resources.R;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.Groups;

@RunWith(RobolectricTestRunner.class)
public class GroupsTest {
    /**
     * Signed-in application; each test sets it before calling newGroup, which reads its user id
     * and token.
     */
    Global app;

    /** A seeded user signed in through the app's login. */
    static Global signIn(String user, String pwd) {
        // Releases the database helper instance before signing in, so a new one is made for this
        // session.
        DatabaseHelper.releaseInstance();
        SignIn.as(user, pwd);
        return (Global) RuntimeEnvironment.getApplication();
    }

    /**
     * Polls up to 200 times, 25 ms apart, so about five seconds plus the time the work itself
     * takes, draining the main looper before each sleep so queued callbacks can change the
     * condition. It returns quietly on timeout and leaves the failure to the caller's assertion;
     * the final idle runs anything queued by the last check.
     */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A group of mine on the server with these members, cached locally as GroupInfo caches it. */
    String newGroup(String name, String... members) {
        // Creates the group as the current user and takes the new id from the "this" map of the
        // reply.
        Map r = GroupService.createGroup(Integer.parseInt(app.getUserId()), 1, app.getTokenKey(), name, 1, 0, 0);
        String gid = ((Map) r.get("this")).get("id").toString();
        GroupService.linkMembers(gid, app.getUserId(), app.getTokenKey(), Arrays.asList(members));
        // After linking, the three sync calls bring the group and its members into the local store
        // that the screens read.
        GroupStore.syncAll(app);
        GroupService.fetchGroupMembers(gid, app);
        GroupStore.syncGroupMembers(app, gid);
        return gid;
    }

    static Intent extras(String gid) {
        return new Intent().putExtra("action", "add").putExtra("gid", gid).putExtra("type", 6).putExtra("groupname", "g");
    }

    @Test
    public void groupListIsFetchedFromTheServer() throws Exception {
        app = signIn("carol", "carol123");
        GroupActivity a = Robolectric.buildActivity(GroupActivity.class).setup().get();
        final ListView list = (ListView) a.findViewById(android.R.id.list);
        // Polls until at least two groups have arrived.
        await(() -> list.getAdapter().getCount() >= 2);
        String names = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names += ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.groupname)).getText() + ",";
        }
        assertTrue(names, names.contains("产品讨论群,") && names.contains("全体员工,"));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat receives the group's gid as its uid extra.
        assertEquals(((Map) a.groups.get(0)).get("gid"), chat.getStringExtra("uid"));
    }

    /** Runs the screen that this one started, then hands its result back. */
    static <T extends android.app.Activity> T open(android.app.Activity from, Class<T> type) {
        // Builds the activity from the intent the given screen last started; no result is
        // delivered here, so callers forward it with receiveResult.
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void createGroupWithPickedMembers() throws Exception {
        app = signIn("alice", "alice123");
        EmployeeSync.syncEmployeeInfo(app, true);
        CreateGroupActivity c = Robolectric.buildActivity(CreateGroupActivity.class).setup().get();
        c.findViewById(R.id.groupnamere).performClick();
        GroupreActivity name = open(c, GroupreActivity.class);
        name.nameEdit.setText("新建群");
        name.findViewById(R.id.more).performClick();
        // Forwards the name screen's result code and intent to the create screen, as the system
        // would when it finishes.
        shadowOf(c).receiveResult(name.getIntent(), shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        c.findViewById(R.id.addverification).performClick();
        AddVerification rule = open(c, AddVerification.class);
        ((android.widget.RadioButton) rule.findViewById(R.id.needtoverify)).setChecked(true);
        rule.findViewById(R.id.more).performClick();
        // The needtoverify choice is later stored on the server as addauthority "2".
        shadowOf(c).receiveResult(rule.getIntent(), shadowOf(rule).getResultCode(), shadowOf(rule).getResultIntent());
        c.findViewById(R.id.cnext).performClick();

        GroupSelectPerson a = open(c, GroupSelectPerson.class);
        // Picks child 0 of section 1, and the confirm label then shows a count of one.
        a.groupAdapter.getChildView(1, 0, false, null, a.groupList).performClick();
        assertEquals("确定(1)", a.moreButton.getText().toString());
        a.moreButton.performClick();
        await(() -> a.isFinishing());
        // The members are the creator 10001 plus the one person picked.
        assertEquals("[10001, " + a.selectedMembers.get(0) + "]", Groups.members("新建群").toString());
        assertEquals("2", Groups.field("新建群", "addauthority"));
        // The local cache holds the new group's name under type "6".
        assertEquals("新建群", GroupStore.getGroupName(app, a.groupId, "6"));
    }

    @Test
    public void editAnnouncementAndJoinRuleFromTheGroupPage() throws Exception {
        app = signIn("alice", "alice123");
        String gid = newGroup("公告群");
        // contact_type 6 opens the page as a group.
        GroupInfo g = Robolectric.buildActivity(GroupInfo.class, new Intent().putExtra("uid", gid).putExtra("contact_type", 6)).setup().get();
        g.findViewById(R.id.announcementclick).performClick();
        GroupreActivity a = open(g, GroupreActivity.class);
        a.nameEdit.setText("周五开会");
        a.findViewById(R.id.more).performClick();
        await(() -> a.isFinishing());
        assertEquals("周五开会", Groups.field("公告群", "announcement"));

        g.AddVerification(g.findViewById(R.id.addauthority));
        AddVerification rule = open(g, AddVerification.class);
        ((android.widget.RadioButton) rule.findViewById(R.id.notallow)).setChecked(true);
        rule.findViewById(R.id.more).performClick();
        await(() -> rule.isFinishing());
        // The notallow choice is stored as addauthority "3".
        assertEquals("3", Groups.field("公告群", "addauthority"));

        g.edittrade(g.findViewById(R.id.industry));
        Selecttrade trade = open(g, Selecttrade.class);
        ListView trades = (ListView) trade.findViewById(R.id.tradelist);
        // Picks a category and then its subcategory by the text in their tradename views; the
        // screen then finishes and the server stores industry "12".
        com.qy.regedit.Flow.pick(trades, R.id.tradename, "计算机/互联网/通信/电子");
        com.qy.regedit.Flow.pick(trades, R.id.tradename, "计算机软件");
        await(() -> trade.isFinishing());
        assertEquals("12", Groups.field("公告群", "industry"));

        g.findViewById(R.id.groupname).performClick();
        // The name screen opened from the page comes pre-filled with the current name.
        assertEquals("公告群", open(g, GroupreActivity.class).nameEdit.getText().toString());
    }

    @Test
    public void addMembers() throws Exception {
        app = signIn("alice", "alice123");
        EmployeeSync.syncEmployeeInfo(app, true);
        String gid = newGroup("加人群", "10002");
        GroupManAdd a = Robolectric.buildActivity(GroupManAdd.class, extras(gid)).setup().get();
        // Section 1 of the picker offers one person; picking them adds 10003.
        assertEquals(1, a.groupChildren.get(1).size());
        a.groupAdapter.getChildView(1, 0, false, null, a.groupList).performClick();
        a.moreButton.performClick();
        await(() -> a.isFinishing());
        assertEquals("[10001, 10002, 10003]", Groups.members("加人群").toString());
    }

    @Test
    public void setAndRemoveAnAdministratorThenRemoveTheMember() throws Exception {
        app = signIn("alice", "alice123");
        String gid = newGroup("管理群", "10002");
        GroupAdmin a = Robolectric.buildActivity(GroupAdmin.class, extras(gid)).setup().get();
        ListView list = (ListView) a.findViewById(R.id.searchlist);
        // Row 1 is member 10002.
        View bob = list.getAdapter().getView(1, null, list);
        bob.findViewById(R.id.setadmin).performClick();
        // Waits for the success toast, shown once the server has accepted the change.
        await(() -> "修改成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Groups.managers("管理群").contains(10002));
        // The screen's own row data is updated to ismanager "1" as well.
        assertEquals("1", ((Map) a.members.get(1)).get("ismanager"));

        list.getAdapter().getView(1, null, list).findViewById(R.id.canceladmin).performClick();
        await(() -> !Groups.managers("管理群").contains(10002));
        assertFalse(Groups.managers("管理群").contains(10002));

        GroupAdminMan m = Robolectric.buildActivity(GroupAdminMan.class, extras(gid)).setup().get();
        ListView rows = (ListView) m.findViewById(R.id.searchlist);
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.removeadmin).performClick();
        // Removal is confirmed through the screen's own popup, and afterwards only the owner 10001
        // remains.
        m.popup.getContentView().findViewById(R.id.exitbut).performClick();
        await(() -> m.members.size() == 1);
        assertEquals("[10001]", Groups.members("管理群").toString());
    }

    @Test
    public void companyDirectoryRefreshesIndexesAndSearchesTheEmployees() throws Exception {
        app = signIn("bob", "bob123");
        ActivityController<GroupbookActivity> c = Robolectric.buildActivity(GroupbookActivity.class);
        // The parent is attached before setup, so the screen already has its group when it is
        // created.
        shadowOf(c.get()).setParent(Robolectric.buildActivity(StackActivityGroup.class).setup().get());
        final GroupbookActivity a = c.setup().get();
        ((view.ActionCallback) ReflectionHelpers.getField(a.contactList, "refreshListener")).onAction();
        // Waits for the three seeded employees.
        await(() -> a.contacts.size() == 3);
        // letterIndex maps an initial to the first row under it: L starts at row 0 and Z at row 2.
        assertEquals(Integer.valueOf(0), a.letterIndex.get("L"));
        assertEquals(Integer.valueOf(2), a.letterIndex.get("Z"));
        a.searchEdit.setText("张");
        // The search filters at once, leaving only uid 10003.
        assertEquals(1, a.contacts.size());
        assertEquals("10003", a.contacts.get(0).get("uid"));
        c.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // After destroy, the letter overlay is no longer attached to a window, so its token is
        // null.
        assertEquals(null, a.letterOverlay.getWindowToken());
    }

    @Test
    public void groupInformationAndTheOwnerDissolves() throws Exception {
        app = signIn("alice", "alice123");
        String gid = newGroup("解散群", "10002");
        GroupInfo a = Robolectric.buildActivity(GroupInfo.class, new Intent().putExtra("uid", gid).putExtra("contact_type", 6)).setup().get();
        assertEquals("解散群", ((TextView) a.findViewById(R.id.groupname)).getText().toString());
        // Two members: the owner and 10002.
        assertEquals("2人", ((TextView) a.findViewById(R.id.membernum)).getText().toString());
        assertEquals("允许任何人", ((TextView) a.findViewById(R.id.addauthority)).getText().toString());
        // The owner sees the dissolve button but not the exit button.
        assertEquals(View.GONE, a.findViewById(R.id.exitgroup).getVisibility());
        a.findViewById(R.id.logout).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.exitbut).performClick();
        await(() -> a.isFinishing());
        assertFalse(Groups.exists("解散群"));
        assertFalse(GroupStore.groupExists(app, gid, "6"));
        // After dissolving, the page starts the main activity.
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDissolveTheServerRefusesIsReportedAndThePageStays() throws Exception {
        app = signIn("alice", "alice123");
        String gid = newGroup("已不在的群");
        GroupInfo a = Robolectric.buildActivity(GroupInfo.class, new Intent().putExtra("uid", gid).putExtra("contact_type", 6)).setup().get();
        // Removes the group on the server while the page is open, so the later dissolve is
        // refused.
        GroupService.removeGroup(gid, app);
        a.findViewById(R.id.logout).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.exitbut).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("退出失败！", ShadowToast.getTextOfLatestToast());
        // On refusal the page stays open.
        assertFalse(a.isFinishing());
    }

    @Test
    public void aMemberQuitsTheGroup() throws Exception {
        app = signIn("bob", "bob123");
        // The sync brings the seeded group 1 into the local store before its page opens.
        GroupStore.syncAll(app);
        GroupInfo a = Robolectric.buildActivity(GroupInfo.class, new Intent().putExtra("uid", "1").putExtra("contact_type", 6)).setup().get();
        // As a plain member, bob sees exit but not dissolve.
        assertEquals(View.GONE, a.findViewById(R.id.logout).getVisibility());
        a.findViewById(R.id.exitgroup).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.exitbut).performClick();
        await(() -> a.isFinishing());
        assertFalse(Groups.members("产品讨论群").contains(10002));
        // Leaving removes bob from the server group and drops the group from the local store.
        assertFalse(GroupStore.groupExists(app, "1", "6"));
    }
}
