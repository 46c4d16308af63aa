/*
 * A new user signs in, searches companies and presses the join button on a listed company,
 * expecting a join request to company 3 with a blank note. A search for an unmatched name then
 * offers creation. Creating the company opens InviteFriendActivity and makes the user the owner of
 * Global's current company.
 */
package com.qy.regedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fennovel.cclib.Global;
import com.fennovel.resources.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Peek;

@RunWith(RobolectricTestRunner.class)
public class SearchCompanyActivityTest {

    @Test
    public void asksToJoinAFoundCompanyThenCreatesOne() throws Exception {
        final Global global = Flow.signIn(Flow.newUser("13900000101"), "pass123");
        final SearchCompanyActivity search = Robolectric.buildActivity(SearchCompanyActivity.class).setup().get();
        search.searchEditText.searchField.setText("示例");
        // Typing the query starts the search; two results are expected.
        Flow.await(() -> search.adapter.getCount() == 2);
        ListView list = (ListView) search.findViewById(R.id.listView1);
        Flow.row(list, R.id.TextView01, "示例物流").findViewById(R.id.button1).performClick();
        Flow.await(() -> Peek.request("join", "13900000101", 3, ""));

        search.searchEditText.searchField.setText("新建测试公司");
        // find_results becoming visible is taken as the offer to create the typed company.
        Flow.await(() -> search.findViewById(R.id.find_results).getVisibility() == View.VISIBLE);
        search.findViewById(R.id.find_results).performClick();
        Flow.started(InviteFriendActivity.class.getName());
        assertEquals(Peek.user("13900000101", "id"), Peek.company(Integer.parseInt(global.getCompanyId()), "owner"));
    }
}
