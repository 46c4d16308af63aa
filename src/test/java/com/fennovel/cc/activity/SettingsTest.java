package com.fennovel.cc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.fennovel.cclib.ApiClient;
import com.fennovel.cclib.Global;
import com.fennovel.resources.R;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void server() throws Exception {
        StubServer.start();
    }

    /** Until the lead's SignIn lands: the token and uid the login stores in Global. */
    static void signIn(String user, String pwd) {
        String xml = (String) ApiClient.login(user, pwd, null).get("request");
        Matcher m = Pattern.compile("tokenkey=\"([^\"]*)\".*uid=\"(\\d+)\"").matcher(xml);
        m.find();
        Global app = (Global) RuntimeEnvironment.getApplication();
        app.setTokenKey(m.group(1));
        app.setUserId(m.group(2));
    }

    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void privacyChoiceIsSavedOnTheServerAndShownAgain() throws Exception {
        signIn("carol", "carol123");
        final PrivateSettingActivity a = Robolectric.buildActivity(PrivateSettingActivity.class).setup().get();
        final TextView friend = (TextView) a.findViewById(R.id.tv_alloweveryone);
        await(() -> friend.getText().length() > 0);
        assertEquals("允许任何人", friend.getText().toString());

        a.ToFriendyanzheng(friend);
        a.settingPopup.getContentView().findViewById(R.id.button2).performClick();
        await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));

        PrivateSettingActivity b = Robolectric.buildActivity(PrivateSettingActivity.class).setup().get();
        final TextView again = (TextView) b.findViewById(R.id.tv_alloweveryone);
        await(() -> again.getText().length() > 0);
        assertEquals("需要验证", again.getText().toString());
        assertEquals("对好友公开", ((TextView) b.findViewById(R.id.tv_phone)).getText().toString());
    }

    @Test
    public void aboutFindsANewerVersionDownloadsItAndOpensTheInstaller() throws Exception {
        Global app = (Global) RuntimeEnvironment.getApplication();
        app.initRootPath();
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        a.findViewById(R.id.checkupdate).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修复了一些问题", shadowOf(notice).getMessage().toString());

        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(app.getRootPath() + "/download/cc.apk");
        assertEquals("file://" + apk, install.getData().toString());
        assertTrue(apk.length() > 0);
    }

    @Test
    public void checkingWithTheNewestVersionSaysSo() throws Exception {
        Global app = (Global) RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        a.findViewById(R.id.checkupdate).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("当前使用的已为最新版本,无需更新", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aboutCcDialsTheShownNumberAndOpensTheSite() {
        Activity_aboutcc a = Robolectric.buildActivity(Activity_aboutcc.class).setup().get();
        a.findViewById(R.id.cc_tel).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + ((TextView) a.findViewById(R.id.qytel)).getText(), dial.getDataString());
        a.findViewById(R.id.cc_url).performClick();
        assertEquals("http://www.app-home.example", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void webPageLoadsTheLinkKeepsLinksInsideAndHandsDownloadsOn() {
        Intent open = new Intent().putExtra("url", "http://www.app-home.example/").putExtra("title2", "CC");
        WebviewActivityhasTitle a = Robolectric.buildActivity(WebviewActivityhasTitle.class, open).setup().get();
        ShadowWebView web = shadowOf(a.webView);
        assertEquals("http://www.app-home.example/", web.getLastLoadedUrl());
        assertEquals("CC", a.titleText.getText().toString());

        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(a.webView, "http://www.app-home.example/a"));
        assertEquals("http://www.app-home.example/a", web.getLastLoadedUrl());
        web.getDownloadListener().onDownloadStart("http://download.example/cc.apk", "", "", "", 1);
        assertEquals("http://download.example/cc.apk", shadowOf(a).getNextStartedActivity().getDataString());
    }
}
