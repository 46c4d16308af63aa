/*
 * Exercises the notice centre with two parties: the client signed in here, and a second account
 * whose JSON API calls, made through callAs, lead the server to push notices. The helper notices
 * counts rows in the signed-in user's local notice table. The tests wait on that count and on
 * Global's unread flags before opening NotifyActivity or NotifyDetailActivity and clicking rows.
 * NoticeDb holds a static instance, so freshNoticeDb clears it before each test and notices land
 * in the current application's database.
 */
package com.fennovel.cc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.fennovel.cclib.ApiClient;
import com.fennovel.cclib.Global;
import com.fennovel.cclib.SqlExecutor;
import com.fennovel.cc.homepage.CompanyDetailActivity;
import com.fennovel.resources.R;

import app.data.NoticeDb;
import app.data2.HttpUtils;

import java.lang.reflect.Field;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import util.Logger;

@RunWith(RobolectricTestRunner.class)
public class NoticeCentreTest {

    /**
     * Counts notices matching a SQL condition that is pasted into the query as given, in the
     * database opened for the current user id, so a user must be signed in first. count(*) yields
     * exactly one row, so moveToFirst always has a row to read.
     */
    static int notices(String where) {
        Global global = (Global) RuntimeEnvironment.getApplication();
        SqlExecutor sql = new SqlExecutor(global, global.getUserId());
        Cursor c = sql.query("select count(*) from notice where " + where, new String[] {});
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        sql.close();
        return n;
    }

    /** NoticeDb keeps the first context it is given; each test has an application of its own. */
    @Before
    public void freshNoticeDb() throws Exception {
        // Setting the private static field to null by reflection makes the next use of NoticeDb
        // create a new instance bound to this test's context.
        Field instance = NoticeDb.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** A call of the JSON API made by another user on another device. */
    static void callAs(String account, String password, String call) throws Exception {
        server.StubServer.start();
        // The login reply carries the session token as a tokenkey attribute, and the pattern
        // captures its value. group(1) throws IllegalStateException if the reply has no such
        // attribute.
        String reply = (String) ApiClient.login(account, password, null).get("request");
        Matcher token = Pattern.compile("tokenkey=\"([^\"]+)\"").matcher(reply);
        token.find();
        // call already holds its own query string, so the token is appended with an ampersand.
        HttpUtils.httpGet(Logger.serverUrl + call + "&token=" + token.group(1));
    }

    @Test
    public void friendRequestArrivesIsAgreedAndDeleted() throws Exception {
        SignIn.as("dave", "dave123");
        // The second account asks to befriend user 10004, the account signed in here, with an
        // encoded greeting; the resulting notice belongs to application 1.
        callAs("bob", "bob123", "user/add_friend_2?user_id=10004&notice=" + Logger.encode("我是李强"));
        final Global global = (Global) RuntimeEnvironment.getApplication();
        // Waits until exactly one friend notice is stored and slot 1 is flagged unread.
        SignIn.until(() -> notices("appid='1'") == 1 && global.isNoRead(1));
        final NotifyActivity tab = Robolectric.buildActivity(NotifyActivity.class).setup().get();
        SignIn.until(() -> tab.adapter.getCount() >= 1);
        View app = tab.adapter.getView(0, null, tab.listView);
        assertEquals("好友通知", ((TextView) app.findViewById(R.id.textView1)).getText().toString());
        // The third text of the first row shows the notice count. By this point the unread flag
        // for slot 1 has been cleared.
        assertEquals("1", ((TextView) app.findViewById(R.id.textView3)).getText().toString());
        assertEquals(false, global.isNoRead(1));
        // The extras name the application, its title and the right-button label shown on the
        // detail screen.
        Intent intent = new Intent().putExtra("app_id", "1").putExtra("name", "好友通知").putExtra("rightbuttontext", "管理");
        final NotifyDetailActivity detail = Robolectric.buildActivity(NotifyDetailActivity.class, intent).setup().get();
        SignIn.until(() -> detail.adapter.getCount() == 1);
        View row = detail.adapter.getView(0, null, detail.listView);
        assertEquals("李强请求加您为好友:我是李强", ((TextView) row.findViewById(R.id.textViewID)).getText().toString());

        // Clicking the row's second image agrees to the request. The toast confirms it, and the
        // notice is then stored as read and dealt with.
        row.findViewById(R.id.imageView2).performClick();
        SignIn.until(() -> "允许添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, notices("readed=1 and isdeal=1"));
        // Passing the old row as the recycled view rebinds it with the new state, in which the
        // dealt-with label is visible.
        row = detail.adapter.getView(0, row, detail.listView);
        assertEquals(View.VISIBLE, row.findViewById(R.id.defaulttextView2).getVisibility());

        // The right button switches the list into a mode where each row shows a delete button.
        // Deleting the only notice leaves the table empty, and the condition 1 matches every row.
        detail.onClick(detail.rightButton);
        detail.adapter.getView(0, row, detail.listView).findViewById(R.id.ImageView02).performClick();
        assertEquals(0, notices("1"));
    }

    @Test
    public void theOwnerRefusesARequestToJoinTheCompany() throws Exception {
        SignIn.as("erin", "erin123");
        // The account signed in here owns company 3, so the other account's join request arrives
        // as a company notice, application 2.
        callAs("dave", "dave123", "auth/join?company_id=3");
        SignIn.until(() -> notices("appid='2'") >= 1);
        Intent intent = new Intent().putExtra("app_id", "2").putExtra("name", "企业通知");
        final NotifyDetailActivity detail = Robolectric.buildActivity(NotifyDetailActivity.class, intent).setup().get();
        // Waits for laid-out child rows rather than adapter rows, because the click below goes to
        // a child view.
        SignIn.until(() -> detail.listView.getChildCount() >= 1);
        detail.listView.getChildAt(0).findViewById(R.id.ImageView01).performClick();
        SignIn.until(() -> "拒绝成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, notices("appid='2' and sendid='10004' and readed=1 and isdeal=1"));
        // After the refusal, the applicant's company on the server stays "0".
        assertEquals("0", server.Peek.user("dave", "company"));
    }

    @Test
    public void theAnswerToARequestArrivesAsASystemNotice() throws Exception {
        // The join request is sent before the applicant signs in on this device, so only the
        // answer reaches the client.
        callAs("dave", "dave123", "auth/join_2?company_id=1&notice=");
        SignIn.as("dave", "dave123");
        callAs("alice", "alice123", "auth/confirm_join_company?company_id=1&user_id=10004&type=no");
        final Global global = (Global) RuntimeEnvironment.getApplication();
        // The owner's refusal arrives as a system notice, application 0, and marks slot 1 unread.
        SignIn.until(() -> notices("appid='0' and modulename='系统通知'") >= 1 && global.isNoRead(1));
        Intent intent = new Intent().putExtra("app_id", "0").putExtra("name", "系统通知");
        final NotifyDetailActivity detail = Robolectric.buildActivity(NotifyDetailActivity.class, intent).setup().get();
        SignIn.until(() -> detail.adapter.getCount() >= 1);
        View row = detail.adapter.getView(0, null, detail.listView);
        assertEquals("示例科技拒绝了您的加入申请", ((TextView) row.findViewById(R.id.textViewID)).getText().toString());
        // Clicking the notice opens the page of the company it concerns, id 1.
        detail.listView.performItemClick(row, 0, 0);
        Intent page = shadowOf(detail).getNextStartedActivity();
        assertEquals(CompanyDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("1", page.getStringExtra("companyid"));
    }
}
