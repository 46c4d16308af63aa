/*
 * Covers the settings area: the settings screen for an account with and without a company,
 * switches that stay saved, the privacy choice kept on the server, the update check with its
 * download and installer, the about screen's dial and site links, and the in-app web page's link
 * handling. Tests that need a session sign in through signIn and build activities with
 * Robolectric. They then wait with SignIn.until for asynchronous replies shown as text, toasts or
 * dialogs.
 */
package com.fennovel.cc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fennovel.cc.homepage.CompanyDetailActivity;
import com.fennovel.cclib.Global;
import com.fennovel.resources.R;
import com.qy.regedit.Flow;
import com.qy.regedit.SearchCompanyActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Signs in through the app's login controller (LoginController), without the session service. */
    static void signIn(String account, String password) {
        // Flow.signIn throws a checked exception. Wrapping it in AssertionError fails the test
        // with the cause attached and lets callers skip a throws clause.
        try {
            Flow.signIn(account, password);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void ownerSeesCompanySettingsOpensTheCompanyAndKeepsTheSwitches() {
        signIn("alice", "alice123");
        final Activity_mysetting a = Robolectric.buildActivity(Activity_mysetting.class).setup().get();
        // companyValidated turns true once the company check has answered; only then are the row
        // label and the visibility of the private setting row settled.
        SignIn.until(() -> a.companyValidated);
        assertEquals("企业设置", ((TextView) a.findViewById(R.id.tv_companysetting)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.privtesetting).getVisibility());
        a.findViewById(R.id.tvcompeny).performClick();
        assertEquals(CompanyDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        ((CheckBox) a.findViewById(R.id.isSound)).setChecked(false);
        // A second instance reads the switches back: sound stays off as set on the first instance,
        // and notification keeps its checked default.
        Activity_mysetting again = Robolectric.buildActivity(Activity_mysetting.class).setup().get();
        assertFalse(((CheckBox) again.findViewById(R.id.isSound)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.isnotity)).isChecked());
    }

    @Test
    public void withoutACompanyTheRowOpensPrivacyAndTheCompanySearch() {
        signIn("dave", "dave123");
        Activity_mysetting a = Robolectric.buildActivity(Activity_mysetting.class).setup().get();
        final TextView row = (TextView) a.findViewById(R.id.tv_companysetting);
        // Without a company, the same row is relabelled as privacy settings after the check, and
        // the private setting row is hidden.
        SignIn.until(() -> "隐私设置".equals(row.getText().toString()));
        assertEquals(View.GONE, a.findViewById(R.id.privtesetting).getVisibility());
        // The row then opens privacy, the company name opens the company search, and changing
        // account returns to login.
        a.findViewById(R.id.companysetting).performClick();
        assertEquals(PrivateSettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.tvcompeny).performClick();
        assertEquals(SearchCompanyActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.changeaccount).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacyChoiceIsSavedOnTheServerAndShownAgain() {
        signIn("carol", "carol123");
        final PrivateSettingActivity a = Robolectric.buildActivity(PrivateSettingActivity.class).setup().get();
        final TextView friend = (TextView) a.findViewById(R.id.tv_alloweveryone);
        // The label stays empty until the server's current choice arrives.
        SignIn.until(() -> friend.getText().length() > 0);
        assertEquals("允许任何人", friend.getText().toString());

        a.ToFriendyanzheng(friend);
        // The popup's second button chooses requiring verification; the toast shows that the
        // server saved it.
        a.settingPopup.getContentView().findViewById(R.id.button2).performClick();
        SignIn.until(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));

        // A new instance loads the choice from the server again, so its labels show the saved
        // value.
        PrivateSettingActivity b = Robolectric.buildActivity(PrivateSettingActivity.class).setup().get();
        final TextView again = (TextView) b.findViewById(R.id.tv_alloweveryone);
        SignIn.until(() -> again.getText().length() > 0);
        assertEquals("需要验证", again.getText().toString());
        assertEquals("对好友公开", ((TextView) b.findViewById(R.id.tv_phone)).getText().toString());
    }

    @Test
    public void settingsFindANewerVersionDownloadItAndOpenTheInstaller() {
        signIn("bob", "bob123");
        Global app = (Global) RuntimeEnvironment.getApplication();
        final Activity_mysetting a = Robolectric.buildActivity(Activity_mysetting.class).setup().get();
        // Clearing the recorded dialogs before the check means any dialog found later comes from
        // the check.
        ShadowAlertDialog.reset();
        // Totest starts the update check, and the dialog shows the server's release notes.
        a.Totest(null);
        SignIn.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修复了一些问题", shadowOf(notice).getMessage().toString());

        // Accepting downloads the package and then starts an installer intent with the APK MIME
        // type and a file URI under the app's root path.
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SignIn.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(app.getRootPath() + "/download/cc.apk");
        assertEquals("file://" + apk, install.getData().toString());
        // A non-empty file shows that the download really wrote data.
        assertTrue(apk.length() > 0);
    }

    @Test
    public void checkingWithTheNewestVersionSaysSo() {
        Global app = (Global) RuntimeEnvironment.getApplication();
        // Raising the installed version code before the check means the server's version is not
        // newer, so a toast answers and no dialog opens.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        signIn("bob", "bob123");
        Activity_mysetting a = Robolectric.buildActivity(Activity_mysetting.class).setup().get();
        ShadowAlertDialog.reset();
        a.Totest(null);
        SignIn.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("当前使用的已为最新版本,无需更新", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aboutCcDialsTheShownNumberAndOpensTheSite() {
        Activity_aboutcc a = Robolectric.buildActivity(Activity_aboutcc.class).setup().get();
        a.findViewById(R.id.cc_tel).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries tel: followed by the number the screen shows, so the two must
        // match.
        assertEquals("tel:" + ((TextView) a.findViewById(R.id.qytel)).getText(), dial.getDataString());
        a.findViewById(R.id.cc_url).performClick();
        // The site link opens a view intent on the site's address.
        assertEquals("http://www.app-home.example", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void webPageLoadsTheLinkKeepsItsOwnLinksInsideAndHandsOtherSitesAndDownloadsOn() {
        // The url extra gives the page to load, and the title2 extra gives the title text.
        Intent open = new Intent().putExtra("url", "http://www.app-home.example/").putExtra("title2", "CC");
        WebviewActivityhasTitle a = Robolectric.buildActivity(WebviewActivityhasTitle.class, open).setup().get();
        ShadowWebView web = shadowOf(a.webView);
        assertEquals("http://www.app-home.example/", web.getLastLoadedUrl());
        assertEquals("CC", a.titleText.getText().toString());

        // A link on the same site returns true and is loaded in the web view itself.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(a.webView, "http://www.app-home.example/a"));
        assertEquals("http://www.app-home.example/a", web.getLastLoadedUrl());
        // A link to another site also returns true but is not loaded; instead it is handed to
        // another activity as a view intent.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(a.webView, "http://other.example/"));
        assertEquals("http://www.app-home.example/a", web.getLastLoadedUrl());
        assertEquals("http://other.example/", shadowOf(a).getNextStartedActivity().getDataString());
        // A download is handed on as an intent on the download URL rather than fetched in the
        // page.
        web.getDownloadListener().onDownloadStart("http://download.example/cc.apk", "", "", "", 1);
        assertEquals("http://download.example/cc.apk", shadowOf(a).getNextStartedActivity().getDataString());
    }
}
