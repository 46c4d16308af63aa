/*
 * Drives the app's sign-in journey from start to finish under Robolectric: the first-start guide,
 * login through the SignIn helpers, the session kept alive by heartbeats and renewed by
 * LocalService, the main tabs, the home list menu, being sent out by a login elsewhere, logging
 * out and the about page. Each test signs in afresh with a seeded account and waits on
 * asynchronous work with SignIn.until. It then checks the next started activity, a popup or the
 * state held in Global. The helpers screen and alertText read back what the app showed, and Stack
 * stands in for the home tab's activity group so that its pushes can be inspected.
 */
package com.fennovel.cc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennovel.cc.service.LocalService;
import com.fennovel.cc.util.LoginDbHelper;
import com.fennovel.cclib.ByteUtil;
import com.fennovel.cclib.Global;
import com.fennovel.cclib.PulsePacket;
import com.fennovel.download.LoginController;
import com.fennovel.resources.R;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

	/**
	 * Returns the class name of the activity an explicit intent targets. An intent without a
	 * component would throw NullPointerException here, so it is only given intents built for a
	 * named class.
	 */
	static String screen(Intent intent) {
		return intent.getComponent().getClassName();
	}

	/**
	 * Reads the message of the most recent popup window shown anywhere in the application. It must
	 * be called after the popup under test appeared and before any other popup is shown.
	 */
	static String alertText() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return ((TextView) popup.getContentView().findViewById(R.id.msgtext)).getText().toString();
	}

	@Test
	public void firstStartShowsTheGuideWhoseLastPageLeadsToLogin() {
		// With false, the launch helper picks the guide on a first start. Once the guide has been
		// left, the same call yields the login screen, as the last assertion shows.
		Intent guide = SignIn.launch(false);
		assertEquals(GuideActivity.class.getName(), screen(guide));
		GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
		// The guide has four pages; clicking the view at index 3, the last page, is what moves on
		// to login.
		assertEquals(4, activity.pageViews.size());
		((View) activity.pageViews.get(3)).performClick();
		assertEquals(LoginActivity.class.getName(), screen(shadowOf(activity).getNextStartedActivity()));
		assertEquals(LoginActivity.class.getName(), screen(SignIn.launch(false)));
	}

	@Test
	public void aSeededUserLogsInToTheMainScreenAndIsRemembered() {
		// Signs in with a seeded account and returns the login activity; its next started activity
		// must be the main screen.
		LoginActivity login = SignIn.as("alice", "alice123");
		assertEquals(MainActivity.class.getName(), screen(shadowOf(login).getNextStartedActivity()));
		// The user and company ids come from the seeded account on the server. The account name is
		// stored as the last login.
		Global global = (Global) RuntimeEnvironment.getApplication();
		assertEquals("10001", global.getUserId());
		assertEquals("1", global.getCompanyId());
		assertEquals("alice", LoginDbHelper.queryLastLogin(global).getString("user"));
		// the session keeps itself: the heartbeat that follows the UDP login is answered
		SignIn.until(() -> PulsePacket.lastHeartbeatTime != 0);
		// the network comes back: the service logs in again off the receive thread, and the new session is answered too
		long old = global.getSessionId();
		// Clearing the timestamp first makes the following wait see a heartbeat of the new
		// session, not the one already answered.
		PulsePacket.lastHeartbeatTime = 0;
		// Starting LocalService with the "login" action asks it to log in again; startCommand(0,
		// 2) passes no flags and a start id of 2.
		Robolectric.buildService(LocalService.class, new Intent("login")).create().startCommand(0, 2);
		SignIn.until(() -> global.getSessionId() != old && PulsePacket.lastHeartbeatTime != 0);
		// the phone moves from mobile data to Wi-Fi: the running service's receiver asks it to log in again
		ConnectivityManager manager = (ConnectivityManager) global.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wi-Fi is marked connected, mobile data disconnected, and Wi-Fi is made the active
		// network, so the broadcast below reports a move to Wi-Fi.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		shadowOf(manager).setActiveNetworkInfo(wifi);
		// Dropping the services started earlier leaves only the one the receiver starts, which the
		// last assertion reads.
		shadowOf(global).clearStartedServices();
		global.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		SignIn.until(() -> "wifi".equals(global.getNetType()));
		assertEquals("login", shadowOf(global).getNextStartedService().getAction());
	}

	@Test
	public void aWrongPasswordOrAnEmptyFieldIsToldOnTheLoginScreen() {
		// Launching with true goes straight to the login screen. The alert is read only after the
		// controller reports that no login is still running.
		LoginActivity login = SignIn.submit(SignIn.launch(true), "alice", "wrong");
		SignIn.until(() -> !LoginController.getInstance().loginInProgress);
		assertEquals("帐号或者密码错误,请重新填写", alertText());
		// The login button is enabled again after the failure, so the user can retry.
		assertTrue(login.findViewById(R.id.loginbut).isEnabled());
		login.findViewById(R.id.repwd).performClick();
		// The forgotten-password link starts a web view whose url extra is fetched directly and
		// must serve the password-recovery page.
		assertTrue(app.data2.HttpUtils.httpGet(shadowOf(login).getNextStartedActivity().getStringExtra("url")).contains("<h3>找回密码</h3>"));
		// Empty fields are refused without waiting on any reply, so the alert is checked at once.
		SignIn.submit(SignIn.launch(true), "", "x");
		assertEquals("用户名密码不能为空!", alertText());
	}

	@Test
	public void theMainScreenHasItsTabsAndMarksUnreadNotices() {
		LoginActivity login = SignIn.as("alice", "alice123");
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		// Each of the five tab tags must exist, and home must be the tab selected first.
		for (String tab : new String[] { "home", "notify", "search", "setting", "about" }) {
			assertTrue(shadowOf(main.getTabHost()).getSpecByTag(tab) != null);
		}
		assertEquals("home", main.getTabHost().getCurrentTabTag());
		((Global) RuntimeEnvironment.getApplication()).setNoRead(1, true);
		// Marking unread slot 1 and broadcasting reload is what makes the notify tab's label gain
		// the dot marker.
		main.sendBroadcast(new Intent("reload"));
		SignIn.until(() -> main.notifyTab.getText().toString().contains("●"));
	}

	/** The home tab's stack, recording what is pushed (Robolectric runs no LocalActivityManager at SDK 35). */
	public static class Stack extends StackActivityGroup {
		/**
		 * Ids in the order pushActivity was called; the home test compares this list with the
		 * expected order.
		 */
		java.util.List<String> pushed = new java.util.ArrayList<String>();

		@Override
		public void pushActivity(String id, Intent intent) {
			pushed.add(id);
		}
	}

	@Test
	public void theHomePageShowsMeAndOpensTheListsInItsStack() {
		SignIn.as("alice", "alice123");
		Stack home = Robolectric.buildActivity(Stack.class).setup().get();
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
		// The info page pushes its lists through tabGroup, so pointing it at the recording stack
		// captures each push.
		info.tabGroup = home;
		assertEquals("王丽", ((TextView) info.findViewById(R.id.username)).getText().toString());
		ListView menu = (ListView) info.findViewById(android.R.id.list);
		// Clicking menu rows 0 to 4 in turn must push five activities, one per row, in that same
		// order.
		for (int i = 0; i < 5; i++) {
			menu.performItemClick(null, i, i);
		}
		assertEquals(java.util.Arrays.asList("ConverActivity", "FriendActivity", "GroupActivity",
				"DiscusGroupActivity", "GroupbookActivity"), home.pushed);
	}

	@Test
	public void aLoginElsewhereSendsThisClientBackToTheLoginScreen() throws Exception {
		LoginActivity login = SignIn.as("alice", "alice123");
		// Consumes the main-screen intent left by sign-in, so the later check sees only the intent
		// caused by the UDP frame.
		shadowOf(login).getNextStartedActivity();
		Global global = (Global) RuntimeEnvironment.getApplication();
		// The frame puts the current session's token packet behind a fixed header; the first
		// argument to concat is the total length, 32 plus the data length.
		byte[] data = PulsePacket.buildTokenPacket(global);
		byte[] frame = ByteUtil.concat(32 + data.length, "QY".getBytes(), ByteUtil.longToBytes(1),
				ByteUtil.shortToBytes((short) 0), new byte[] { 1 }, new byte[] { 1 }, ByteUtil.shortToBytes((short) 1),
				ByteUtil.shortToBytes((short) data.length), new byte[14], data);
		// Sent from a separate socket to the loopback address, the frame must make the client
		// return to the login screen with a message in the showtext extra.
		DatagramSocket elsewhere = new DatagramSocket();
		elsewhere.send(new DatagramPacket(frame, frame.length, InetAddress.getByName("127.0.0.1"), 9100));
		SignIn.until(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), screen(next));
		assertEquals("您的帐户在其它地方登录!", next.getStringExtra("showtext"));
		elsewhere.close();
	}

	@Test
	public void loggingOutFromTheSettingsEndsTheSession() {
		LoginActivity login = SignIn.as("alice", "alice123");
		// Consumes the main-screen intent so the final check reads the intent started by logging
		// out.
		shadowOf(login).getNextStartedActivity();
		Activity_mysetting settings = Robolectric.buildActivity(Activity_mysetting.class).setup().get();
		// toexit opens the exit confirmation, and its OK button ends the session; an empty token
		// key marks that end.
		settings.toexit(settings.getWindow().getDecorView());
		settings.okButton.performClick();
		SignIn.until(() -> ((Global) RuntimeEnvironment.getApplication()).getTokenKey().isEmpty());
		assertEquals(LoginActivity.class.getName(), screen(shadowOf(settings).getNextStartedActivity()));
	}

	@Test
	public void theAboutTabShowsTheVersionAndChecksForAnUpdate() throws Exception {
		// The about page's update check talks to the stub server, which must be running before the
		// page is built.
		server.StubServer.start();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("开发版 V1.0", ((TextView) about.findViewById(R.id.vercode)).getText().toString());
		about.findViewById(R.id.checkupdate).performClick();
		// Any alert dialog counts here as the update check's answer.
		SignIn.until(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
	}
}
