/*
 * Calls TimeSync.now 10000 times back to back and requires 10000 distinct results, so no value may
 * repeat between calls.
 */
package com.fennovel.cclib;

import static org.junit.Assert.assertEquals;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class TimeSyncTest {

    @Test
    public void nowIsNeverRepeated() {
        Set<Integer> ids = new HashSet<Integer>();
        for (int i = 0; i < 10000; i++) ids.add(TimeSync.now());
        assertEquals(10000, ids.size());
    }
}
