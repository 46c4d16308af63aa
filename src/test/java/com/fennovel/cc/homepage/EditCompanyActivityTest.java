package com.fennovel.cc.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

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

    @Test
    public void theOwnerSavesTheCompanyEmail() throws Exception {
        Flow.signIn("alice", "alice123");
        CompanyHolder.getInstance().setCompany(new vo.Company());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditCompanyActivity.class).putExtra("title2", "填写邮箱")
                .putExtra("hint", "输入邮箱信息").putExtra("detail", "").putExtra("lines", "1").putExtra("oldvalue", "").putExtra("company_id", "1");
        final EditCompanyActivity edit = Robolectric.buildActivity(EditCompanyActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.editText1)).setText("info@example.com");
        edit.rightButton.performClick();
        Flow.await(() -> "info@example.com".equals(Peek.company(1, "c_email"))
                && org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        edit.edit_email_sure(null);
        assertTrue(edit.isFinishing());
    }

    @Test
    public void theCompanyNameIsSavedAfterThePageWasPausedAndResumed() throws Exception {
        Flow.signIn("alice", "alice123");
        CompanyHolder.getInstance().setCompany(new vo.Company());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditCompanyActivity.class).putExtra("title2", "修改企业名称")
                .putExtra("hint", "").putExtra("detail", "").putExtra("lines", "1").putExtra("oldvalue", "示例科技").putExtra("company_id", "1");
        final EditCompanyActivity edit = Robolectric.buildActivity(EditCompanyActivity.class, intent).setup().pause().resume().get();
        ((EditText) edit.findViewById(R.id.editText1)).setText("示例科技");
        edit.rightButton.performClick();
        Flow.await(edit::isFinishing);
        assertEquals("示例科技", ((Global) RuntimeEnvironment.getApplication()).getCName());
    }
}
