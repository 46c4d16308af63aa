package com.fennovel.cc.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.fennovel.cclib.Global;
import com.fennovel.resources.R;
import com.qy.regedit.Flow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Peek;

@RunWith(RobolectricTestRunner.class)
public class CompanyDetailActivityTest {

    static CompanyDetailActivity open(String companyId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyDetailActivity.class).putExtra("companyid", companyId);
        final CompanyDetailActivity page = Robolectric.buildActivity(CompanyDetailActivity.class, intent).setup().get();
        Flow.await(() -> ((TextView) page.findViewById(R.id.textViewname)).getText().length() > 0);
        return page;
    }

    @Test
    public void showsTheCompanyAndSendsAJoinRequestWithANote() throws Exception {
        Flow.signIn(Flow.newUser("13900000201"), "pass123");
        CompanyDetailActivity page = open("3");
        assertEquals("示例物流", ((TextView) page.findViewById(R.id.textViewname)).getText().toString());

        page.toValidationpop(null);
        page.validationEdit.setText("我是新员工");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btok).performClick();
        Flow.await(() -> Peek.request("join", "13900000201", 3, "我是新员工"));
    }

    @Test
    public void joinsOpensTheStaffListAndQuits() throws Exception {
        final Global global = Flow.signIn(Flow.newUser("13900000202"), "pass123");
        final CompanyDetailActivity page = open("1");
        assertTrue(page.detailView.titleView.getText().toString().startsWith("示例科技是一家"));
        GridView staff = (GridView) page.findViewById(R.id.gallery1);
        Flow.await(() -> page.employeeAdapter.getCount() == 4);
        assertEquals("王丽", ((TextView) page.employeeAdapter.getView(0, null, staff).findViewById(R.id.textView1)).getText().toString());

        page.toJoinCompany(null);
        Flow.await(() -> "1".equals(global.getCompanyId()) && page.findViewById(R.id.button3).getVisibility() == View.VISIBLE);
        int more = page.employeeAdapter.getCount() - 1;
        page.onItemClick(staff, page.employeeAdapter.getView(more, null, staff), more, more);
        Flow.started(CompanyEmployeeActivity.class.getName());

        page.toQuitCompanyPop(null);
        page.toQuitCompany(null);
        Flow.await(() -> "0".equals(global.getCompanyId()));
        assertEquals("0", Peek.user("13900000202", "company"));
    }
}
