/*
 * Checks the single-field company editor for company 1. ownerEdits signs the owner in, gives
 * CompanyHolder an empty company, and builds the intent with the field's title, hint, old value
 * and a one-line limit. Each test then types a value or picks a list item, saves through
 * rightButton or the item click, and checks the stored value on the server with Peek and in the
 * app.
 */
package com.fennovel.cc.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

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
public class EditCompanyActivityTest {

    /** The owner of company 1, signed in, and the page that edits one field of it. */
    static Intent ownerEdits(String title, String hint, String oldValue) throws Exception {
        Flow.signIn("alice", "alice123");
        // Starting from an empty Company means any value later read from CompanyHolder was set by
        // this edit.
        CompanyHolder.getInstance().setCompany(new vo.Company());
        return new Intent(RuntimeEnvironment.getApplication(), EditCompanyActivity.class).putExtra("title2", title)
                .putExtra("hint", hint).putExtra("detail", "").putExtra("lines", "1").putExtra("oldvalue", oldValue).putExtra("company_id", "1");
    }

    @Test
    public void theOwnerSavesTheCompanyEmail() throws Exception {
        Intent intent = ownerEdits("填写邮箱", "输入邮箱信息", "");
        final EditCompanyActivity edit = Robolectric.buildActivity(EditCompanyActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.editText1)).setText("info@example.com");
        edit.rightButton.performClick();
        // Saving the email must both update the server and show a popup. edit_email_sure then
        // confirms it, and the page must be finishing afterwards.
        Flow.await(() -> "info@example.com".equals(Peek.company(1, "c_email"))
                && org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        edit.edit_email_sure(null);
        assertTrue(edit.isFinishing());
    }

    @Test
    public void theCompanyNameIsSavedAfterThePageWasPausedAndResumed() throws Exception {
        Intent intent = ownerEdits("修改企业名称", "", "示例科技");
        // The pause and resume happen before typing, so the save runs on a page that has already
        // been paused once. The saved name is then read back from Global.
        final EditCompanyActivity edit = Robolectric.buildActivity(EditCompanyActivity.class, intent).setup().pause().resume().get();
        ((EditText) edit.findViewById(R.id.editText1)).setText("示例科技");
        edit.rightButton.performClick();
        Flow.await(edit::isFinishing);
        assertEquals("示例科技", ((Global) RuntimeEnvironment.getApplication()).getCName());
    }

    @Test
    public void aFirstLevelIndustryWithoutSubItemsIsSavedAlone() throws Exception {
        Intent intent = ownerEdits("修改行业", "", "");
        // A first page is built and discarded before the insert below. The page under test is
        // built after the insert, so it loads the industry list that includes the new row.
        Robolectric.buildActivity(EditCompanyActivity.class, intent).setup();
        app.data2.DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .execSQL("INSERT OR IGNORE INTO qy_companyindustry VALUES (6, '其他', 0)");
        EditCompanyActivity edit = Robolectric.buildActivity(EditCompanyActivity.class, intent).setup().get();
        ListView industries = (ListView) edit.findViewById(R.id.joblistView);
        // populateItems lays out the rows, so getChildAt(5) returns the sixth row. Position 5 is
        // the inserted industry, as the server value 6 checked below confirms.
        org.robolectric.Shadows.shadowOf(industries).populateItems();
        industries.performItemClick(industries.getChildAt(5), 5, 5);
        Flow.await(() -> "6".equals(Peek.company(1, "c_industry")));
        // With no sub-item, the second-level industry is stored as 0, and the holder's company
        // carries the industry's name.
        assertEquals("0", Peek.company(1, "c_industry_2"));
        assertEquals("其他", CompanyHolder.getInstance().getCompany().getCd_industry());
    }
}
