/*
 * Checks under Robolectric that message storage follows Global's current user id. Two messages
 * saved for user 1001 count as two unread, switching to 3003 shows none, and switching back finds
 * both again.
 */
package com.fennovel.cclib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    /**
     * Clears the DatabaseHelper singleton so each test opens its databases afresh.
     */
    @After
    public void release() {
        DatabaseHelper.releaseInstance();
    }

    @Test
    public void eachUserHasHisOwnDatabaseWithTheTablesReady() {
        Global app = (Global) RuntimeEnvironment.getApplication();
        app.setUserId("1001");
        // The two saves return 1 then 2, and both count as unread.
        assertEquals(1, MessageUtil.saveMessage(app, "1001", 0, "2002", 0, "hi", new HashMap(), 100));
        assertEquals(2, MessageUtil.saveMessage(app, "1001", 0, "2002", 0, "again", new HashMap(), 101));
        assertEquals(Integer.valueOf(2), MessageUtil.countUnreadMessages(app));

        app.setUserId("3003");
        assertEquals(Integer.valueOf(0), MessageUtil.countUnreadMessages(app));
        assertFalse(new SqlExecutor(app, "3003").execute("insert into GpIndustry(id) values(1)"));

        app.setUserId("1001");
        assertEquals(Integer.valueOf(2), MessageUtil.countUnreadMessages(app));
    }
}
