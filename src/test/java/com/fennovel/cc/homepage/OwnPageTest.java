/*
 * Follows a signed-in user through their own profile page. The user is renamed through
 * EditActivity, first with a rejected name and then an accepted one, and the gender screen is
 * saved unchanged. The test then checks the log for the token and uploads a new picture. SignIn.as
 * starts the app and session, and SignIn.until drives the main looper while the stub server
 * answers on background threads.
 */
package com.fennovel.cc.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.fennovel.cclib.Global;
import com.fennovel.cc.activity.SignIn;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import server.Peek;

@RunWith(RobolectricTestRunner.class)
public class OwnPageTest {

    @Test
    public void editsMyNameAndChangesMyPicture() throws Exception {
        SignIn.as("carol", "carol123");
        final Global global = (Global) RuntimeEnvironment.getApplication();
        ActivityController<PersonalActivity> controller = Robolectric.buildActivity(PersonalActivity.class,
                new Intent().putExtra("user_id", "10003")).setup();
        final PersonalActivity page = controller.get();
        // The page loads asynchronously, so user 10003's name must be showing before editing
        // starts.
        SignIn.until(() -> "张敏".equals(page.nameText.getText().toString()));

        page.To_editName(null);
        Intent edit = shadowOf(page).getNextStartedActivity();
        final EditActivity editor = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
        editor.inputEdit.setText("1敏");
        editor.rightButton.performClick();
        // A name that starts with a digit is rejected with a toast and the editor stays open, so
        // the same editor is reused for the valid name.
        assertEquals("请输入2-20个字符，非符号或数字开头的姓名", ShadowToast.getTextOfLatestToast());
        editor.inputEdit.setText("张小敏");
        editor.rightButton.performClick();
        SignIn.until(editor::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The name view is read right after pause and resume, with no wait, so the resume must
        // show the saved name.
        controller.pause().resume();
        assertEquals("张小敏", page.nameText.getText().toString());

        // Saving the gender screen untouched keeps the gender that it opened with.
        page.To_editSex(null);
        final EditActivity gender = Robolectric.buildActivity(EditActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        gender.rightButton.performClick();
        SignIn.until(gender::isFinishing);
        assertEquals("2", Peek.user("carol", "sex"));
        // The logged request addresses hide the token.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) assertFalse(item.msg, item.msg.contains("token=" + global.getTokenKey()));

        Bitmap picture = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        // Request code 3 with RESULT_OK and a bitmap under "data" starts the upload. Besides the
        // server copy, the picture is kept locally as myhead.jpg under UserData and the user id,
        // below Global's root path.
        page.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        SignIn.until(() -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(global.getRootPath() + "/UserData/10003/myhead.jpg").exists());
        // The page reloads and shows the picture from the server.
        SignIn.until(() -> !page.user.getUinfo_pic_url().isEmpty()
                && ((BitmapDrawable) page.headImage.getDrawable()).getBitmap().getWidth() == 120);
    }
}
