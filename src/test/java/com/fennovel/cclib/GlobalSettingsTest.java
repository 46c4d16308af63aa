/*
 * Sets user id 42 and token key "tk" on Global, then reads the key back through a newly built
 * JsonStore over "configinfo". Finally it checks that clearSession resets the id to "0" and clears
 * the key.
 */
package com.fennovel.cclib;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GlobalSettingsTest {

    @Test
    public void settingsPersistAcrossStoresUntilTheSessionIsCleared() {
        Global app = (Global) RuntimeEnvironment.getApplication();
        app.setUserId("42");
        app.setTokenKey("tk");

        assertEquals("tk", new JsonStore(app, "configinfo", 3).getString("tokenkey", ""));
        assertEquals("42", app.getUserId());

        app.clearSession();
        assertEquals("0", app.getUserId());
        assertEquals("", app.getTokenKey());
    }
}
