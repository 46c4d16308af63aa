/*
 * Walks a company search that starts from a keyword. The keyword extra gives two results, choosing
 * a parent and then a child industry narrows them to one, and pressing the extra-search popup's
 * button keeps one. Picking the company row then opens its detail page. Each step waits on the
 * adapter count, because results arrive asynchronously.
 */
package com.fennovel.cc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fennovel.cc.homepage.CompanyDetailActivity;
import com.fennovel.resources.R;
import com.qy.regedit.Flow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchHotFactoryActivityTest {

    @Test
    public void findsByKeywordAndIndustryThenOpensTheCompany() throws Exception {
        Flow.signIn("dave", "dave123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchHotFactoryActivity.class).putExtra("keyword", "示例");
        final SearchHotFactoryActivity hot = Robolectric.buildActivity(SearchHotFactoryActivity.class, intent).setup().get();
        Flow.await(() -> hot.mainAdapter.getCount() == 2);

        hot.search_job(hot.findViewById(R.id.button2));
        ListView jobs = (ListView) hot.findViewById(R.id.joblistView);
        // The first pick opens the industry's sub-list; the second chooses within it.
        Flow.pick(jobs, R.id.textView1, "信息技术");
        Flow.pick(jobs, R.id.textView1, "互联网");
        Flow.await(() -> hot.mainAdapter.getCount() == 1);

        hot.moresearch(hot.findViewById(R.id.button2));
        // The popup is found as the application's latest one, and then its first button is
        // pressed.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.button1).performClick();
        Flow.await(() -> hot.mainAdapter.getCount() == 1);

        ListView list = (ListView) hot.findViewById(R.id.listView1);
        Flow.pick(list, R.id.TextView01, "示例科技");
        Intent next = Flow.started(CompanyDetailActivity.class.getName());
        // The detail page receives the company id as a string extra.
        assertEquals("1", next.getStringExtra("companyid"));
    }
}
