package com.fennovel.cc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennovel.cc.util.LoginDbHelper;
import com.fennovel.cclib.Global;
import com.fennovel.download.LoginActivity2;
import com.fennovel.resources.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

	static String screen(Intent intent) {
		return intent.getComponent().getClassName();
	}

	static String alertText() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return ((TextView) popup.getContentView().findViewById(R.id.msgtext)).getText().toString();
	}

	@Test
	public void firstStartShowsTheGuideWhoseLastPageLeadsToLogin() {
		Intent guide = SignIn.launch(false);
		assertEquals(GuideActivity.class.getName(), screen(guide));
		GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
		assertEquals(4, activity.pageViews.size());
		((View) activity.pageViews.get(3)).performClick();
		assertEquals(LoginActivity.class.getName(), screen(shadowOf(activity).getNextStartedActivity()));
		assertEquals(LoginActivity.class.getName(), screen(SignIn.launch(false)));
	}

	@Test
	public void aSeededUserLogsInToTheMainScreenAndIsRemembered() {
		LoginActivity login = SignIn.as("alice", "alice123");
		assertEquals(MainActivity.class.getName(), screen(shadowOf(login).getNextStartedActivity()));
		Global global = (Global) RuntimeEnvironment.getApplication();
		assertEquals("10001", global.getUserId());
		assertEquals("1", global.getCompanyId());
		assertEquals("alice", LoginDbHelper.queryLastLogin(global).getString("user"));
	}

	@Test
	public void aWrongPasswordOrAnEmptyFieldIsToldOnTheLoginScreen() {
		LoginActivity login = SignIn.submit(SignIn.launch(true), "alice", "wrong");
		SignIn.until(() -> !LoginActivity2.getInstance().loginInProgress);
		assertEquals("帐号或者密码错误,请重新填写", alertText());
		assertTrue(login.findViewById(R.id.loginbut).isEnabled());
		SignIn.submit(SignIn.launch(true), "", "x");
		assertEquals("用户名密码不能为空!", alertText());
	}

	@Test
	public void theMainScreenHasItsTabsAndMarksUnreadNotices() {
		LoginActivity login = SignIn.as("alice", "alice123");
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		for (String tab : new String[] { "home", "notify", "search", "setting" }) {
			assertTrue(shadowOf(main.getTabHost()).getSpecByTag(tab) != null);
		}
		assertEquals("home", main.getTabHost().getCurrentTabTag());
		((Global) RuntimeEnvironment.getApplication()).setNoRead(1, true);
		main.sendBroadcast(new Intent("reload"));
		SignIn.until(() -> main.notifyTab.getText().toString().contains("●"));
	}
}
