/*
 * Checks the search tab's nearby list. With a location set, at least three companies load and the
 * nearest one is labelled by its distance. Filtering through the area popup by province and then
 * city leaves a single company.
 */
package com.fennovel.cc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovel.resources.R;
import com.qy.regedit.Flow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchTabActivityTest {

    @Test
    public void listsCompaniesNearTheFixAndFiltersByArea() throws Exception {
        Flow.signIn("dave", "dave123");
        // Longitude comes first: 113.3305 cannot be a latitude, which stops at 90.
        Flow.fixAt(113.3305, 23.1305);
        final SearchTabActivity tab = Robolectric.buildActivity(SearchTabActivity.class).setup().get();
        Flow.await(() -> tab.resultAdapter.getCount() >= 3);
        View near = Flow.row((ListView) tab.findViewById(R.id.listView1), R.id.TextView01, "示例科技");
        // The row is found by company name, and its distance column must show the
        // within-100-metres label.
        assertEquals("100米内", ((TextView) near.findViewById(R.id.textView3)).getText().toString());
        // All results fit on one page, so pulling up asks for no further page.
        assertTrue(tab.pullRefreshView.isNoFlashByFoot());
        assertEquals(2, tab.page);

        // The area popup shows provinces in one list and cities in the other, picked in that
        // order.
        tab.search_aera(tab.findViewById(R.id.button1));
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Flow.pick((ListView) pop.findViewById(R.id.listView1), R.id.textView1, "广东省");
        Flow.pick((ListView) pop.findViewById(R.id.listView2), R.id.textView1, "深圳市");
        Flow.await(() -> tab.resultAdapter.getCount() == 1);
        // The one remaining factory carries company id "3".
        assertEquals("3", ((vo.Factory) tab.resultAdapter.getFactories().get(0)).getCd_company_id());
    }
}
