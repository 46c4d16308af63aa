/*
 * Checks that Selecttrade, opened with the "add" action, lets the user pick a parent industry and
 * then a sub-industry from the same list. The choice comes back as an OK result carrying the
 * sub-industry id and the parent's name and id.
 */
package com.fennovel.cc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.fennovel.resources.R;
import com.qy.regedit.Flow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelecttradeTest {

    @Test
    public void returnsTheSubIndustryChosenFromGpIndustry() throws Exception {
        Flow.signIn("dave", "dave123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Selecttrade.class).putExtra("action", "add");
        Selecttrade trade = Robolectric.buildActivity(Selecttrade.class, intent).setup().get();
        ListView list = (ListView) trade.findViewById(R.id.tradelist);
        // The list first shows parent industries; picking one fills the same list with that
        // industry's sub-industries, from which the second pick is made.
        Flow.pick(list, R.id.tradename, "计算机/互联网/通信/电子");
        Flow.pick(list, R.id.tradename, "计算机软件");

        assertEquals(Activity.RESULT_OK, shadowOf(trade).getResultCode());
        Intent result = shadowOf(trade).getResultIntent();
        // The defaults of 0 and -1 would show if the extras were missing, so the checks also prove
        // that they are present.
        assertEquals(12, result.getIntExtra("tradeid", 0));
        assertEquals("计算机/互联网/通信/电子", result.getStringExtra("parentname"));
        assertEquals(1, result.getIntExtra("parentid", -1));
    }
}
