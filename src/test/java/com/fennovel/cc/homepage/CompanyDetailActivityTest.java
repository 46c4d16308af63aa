/*
 * Drives the company detail screen under Robolectric against the stub server. Each test signs a
 * user in through Flow, opens the page with open(), and then calls the page's click handlers
 * directly with null views instead of tapping buttons. Results are checked on the page's own
 * fields, on the Global application state, and on the server through Peek. The join test needs a
 * search screen built before the join and torn down after it.
 */
package com.fennovel.cc.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.fennovel.cclib.Global;
import com.fennovel.resources.R;
import com.qy.regedit.Flow;
import com.qy.regedit.SearchCompanyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.Peek;

@RunWith(RobolectricTestRunner.class)
public class CompanyDetailActivityTest {

    /**
     * Builds the page with the company id under the "companyid" extra and returns only once the
     * name view has text, so callers get a page whose company data has already arrived.
     */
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

        // The verification popup is opened by calling its handler with a null view. The note goes
        // into validationEdit, and the OK button, found through the application's latest popup
        // window, sends it.
        page.toValidationpop(null);
        page.validationEdit.setText("我是新员工");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btok).performClick();
        // The wait ends only when the server holds a join request from this user for company 3
        // with exactly the typed note.
        Flow.await(() -> Peek.request("join", "13900000201", 3, "我是新员工"));
    }

    @Test
    public void joinsOpensTheStaffListAndQuits() throws Exception {
        final Global global = Flow.signIn(Flow.newUser("13900000202"), "pass123");
        // The search screen is built before the page so the page is opened as if from it.
        ActivityController<SearchCompanyActivity> search = Robolectric.buildActivity(SearchCompanyActivity.class).setup();
        final CompanyDetailActivity page = open("1");
        assertTrue(page.detailView.titleView.getText().toString().startsWith("示例科技是一家"));
        GridView staff = (GridView) page.findViewById(R.id.gallery1);
        // The staff list loads asynchronously, so four entries must be present before row 0 is
        // read.
        Flow.await(() -> page.employeeAdapter.getCount() == 4);
        assertEquals("王丽", ((TextView) page.employeeAdapter.getView(0, null, staff).findViewById(R.id.textView1)).getText().toString());

        page.toJoinCompany(null);
        // The join counts as done only when the global company id is 1 and button3 has also become
        // visible.
        Flow.await(() -> "1".equals(global.getCompanyId()) && page.findViewById(R.id.button3).getVisibility() == View.VISIBLE);
        search.destroy(); // the join's broadcast finishes the search the page was opened from
        // The count is checked again because the join may reload the staff list. performItemClick
        // returns false while no item listener has run, so the wait keeps going until a click on
        // position 3 is actually handled.
        Flow.await(() -> page.employeeAdapter.getCount() == 4 && staff.performItemClick(page.employeeAdapter.getView(3, null, staff), 3, 3));
        Flow.started(CompanyEmployeeActivity.class.getName());

        // The quit popup is shown and then confirmed. Afterwards both the local company id and the
        // server record must read 0.
        page.toQuitCompanyPop(null);
        page.toQuitCompany(null);
        Flow.await(() -> "0".equals(global.getCompanyId()));
        assertEquals("0", Peek.user("13900000202", "company"));
    }

    @Test
    public void theOwnerUploadsALogoThatThePageAndTheLargeViewLoad() throws Exception {
        Flow.signIn("erin", "erin123");
        final CompanyDetailActivity page = open("3");
        // Delivers an activity result with request code 3, RESULT_OK and a 120x120 bitmap under
        // "data". The wait below shows that this leads to an upload and a non-empty logo URL on
        // the page's company.
        page.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(120, 120, Bitmap.Config.RGB_565)));
        Flow.await(() -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast()) && !page.company.getC_logo_url().isEmpty());
        page.toImage(null);
        // The large view is built from the intent that toImage started. Its image must decode to
        // width 120, the size uploaded above, which shows it loaded the new logo.
        final ImageActivity large = Robolectric.buildActivity(ImageActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        Flow.await(() -> large.imageView.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) large.imageView.getDrawable()).getBitmap().getWidth() == 120);
    }
}
