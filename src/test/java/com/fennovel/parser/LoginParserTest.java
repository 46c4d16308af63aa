/*
 * Feeds parseLogin an in-memory XML document and checks which login attributes end up in the
 * returned map.
 */
package com.fennovel.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import java.io.ByteArrayInputStream;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginParserTest {

    /**
     * Encodes the XML as UTF-8 bytes, because parseLogin reads a stream.
     */
    private static Map parse(String xml) throws Exception {
        return LoginParser.parseLogin(new ByteArrayInputStream(xml.getBytes("UTF-8")));
    }

    @Test
    public void readsTheLoginAttributesThatArePresent() throws Exception {
        // There are two login elements: uid 42 from the first is expected, not 7 from the second,
        // and uactived, present in neither, must not appear as a key.
        Map login = parse("<r><login tokenkey=\"t1\" uid=\"42\"/><login uid=\"7\"/></r>");
        assertEquals("t1", login.get("tokenkey"));
        assertEquals("42", login.get("uid"));
        assertFalse(login.containsKey("uactived"));
    }
}
