/*
 * Round-trips rc4 ciphertext through getBytes and new String in the platform default charset. It
 * then checks that the text decrypts under the same key and not under another.
 */
package com.fennovel.cclib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class ApiClientTest {

    @Test
    public void rc4TextSurvivesTheDefaultCharsetAndDecryptsWithTheSameKey() throws Exception {
        byte[] all = new byte[256];
        for (int i = 0; i < 256; i++) all[i] = (byte) i;
        // Every char of plain lies in 0–255: all 256 byte values, followed by the UTF-8 bytes of
        // non-ASCII text read as ISO-8859-1.
        String plain = new String(all, "ISO-8859-1") + new String("消息".getBytes("UTF-8"), "ISO-8859-1");

        String sent = new String(ApiClient.rc4(plain, true, "1001").getBytes());

        assertEquals(plain, ApiClient.rc4(sent, false, "1001"));
        assertNotEquals(plain, ApiClient.rc4(sent, false, ""));
    }
}
