/*
 * Tests the nearby-people search: it signs in as dave, grants coarse location, plants a last known
 * network fix in the location manager shadow and opens the find_friends screen. Once the fix has
 * reached Logger.latitude it refreshes, then checks the row count, names, distance labels and the
 * click that opens a user page. The refresh must wait for the fix, and the main looper must be
 * drained before child views are read.
 */
package com.fennovel.cc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovel.resources.R;

import org.junit.Test;
import util.Logger;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FindFriendsTest {

    @Test
    public void findsPeopleNearTheFixAndOpensTheirPage() throws Exception {
        SignIn.as("dave", "dave123");
        // Android requires a location permission to read the last known location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLongitude(113.3305);
        here.setLatitude(23.1305);
        here.setTime(System.currentTimeMillis());
        // The screen reads this network fix as its position.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);

        final find_friends screen = Robolectric.buildActivity(find_friends.class).setup().get();
        final ListView list = screen.friendListView;
        // The first search may leave before the fix arrives; a pull down searches again from it.
        SignIn.until(() -> Logger.latitude != 0);
        screen.onHeaderRefresh(null);
        // The refresh completes off the main thread; the adapter count is checked as soon as
        // searchPending turns true.
        SignIn.until(() -> screen.searchPending);
        assertEquals(5, list.getAdapter().getCount());
        // ListView children exist only after a layout pass, so the looper is drained before
        // getChildAt.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("李强", ((TextView) list.getChildAt(1).findViewById(R.id.TextView01)).getText().toString());
        // Row 1 shows the nearest distance label and row 2 a farther one.
        assertEquals("100米内", ((TextView) list.getChildAt(1).findViewById(R.id.textView3)).getText().toString());
        assertEquals("10千米内", ((TextView) list.getChildAt(2).findViewById(R.id.textView3)).getText().toString());

        // Clicking the child at position 1 starts a page whose user_id is 10002, the person shown
        // in that row.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("10002", shadowOf(screen).getNextStartedActivity().getStringExtra("user_id"));
    }
}
