package com.fennovel.cc.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.fennovel.cc.service.LocalService;
import com.fennovel.download.UpdateChecker;
import com.fennovel.resources.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test support: the app from its launcher against the server replacement, and a seeded user signed in. */
public class SignIn {

	/** Runs the main looper until done() holds; background threads (HTTP, UDP) go on meanwhile. */
	public static void until(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 60000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
			}
		}
	}

	/** The app's singletons keep the application they were made with; each test has its own. */
	public static void freshSingletons() {
		org.robolectric.util.ReflectionHelpers.setStaticField(app.data.EntityStore.class, "instance", null);
		org.robolectric.util.ReflectionHelpers.setStaticField(app.data.NoticeDb.class, "instance", null);
		org.robolectric.util.ReflectionHelpers.setStaticField(app.data.FriendCache.class, "instance", null);
		org.robolectric.util.ReflectionHelpers.setStaticField(app.data.SearchResultCache.class, "instance", null);
		org.robolectric.util.ReflectionHelpers.setStaticField(app.data.UserPageCache.class, "instance", null);
		org.robolectric.util.ReflectionHelpers.setStaticField(app.data.ChatApiManager.class, "instance", null);
		app.data.ChatApiManager.syncing = false;
		com.fennovel.cc.homepage.UserHolder.instance = null;
		com.fennovel.cc.homepage.CompanyHolder.instance = null;
	}

	/** Starts the app from its launcher; returns the intent of the screen it opens a second later. */
	public static Intent launch(boolean guideSeen) {
		freshSingletons();
		try {
			server.StubServer.start();
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		Application app = RuntimeEnvironment.getApplication();
		if (guideSeen) {
			app.getSharedPreferences("runinfo", 0).edit()
					.putBoolean(String.valueOf(UpdateChecker.getVersionCode(app)), false).commit();
		}
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		return shadowOf(welcome).getNextStartedActivity();
	}

	/** Types the account on the login screen and submits it. */
	public static LoginActivity submit(Intent toLogin, String account, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		((EditText) login.findViewById(R.id.usertxt)).setText(account);
		((EditText) login.findViewById(R.id.pwd)).setText(password);
		login.findViewById(R.id.loginbut).performClick();
		return login;
	}

	/** Runs the session service that a successful HTTP login starts. */
	public static LocalService runService() {
		Application app = RuntimeEnvironment.getApplication();
		until(() -> shadowOf(app).peekNextStartedService() != null);
		return Robolectric.buildService(LocalService.class, shadowOf(app).getNextStartedService())
				.create().startCommand(0, 1).get();
	}

	/** Signs the user in from the launcher; returns the login screen once it has opened the main screen. */
	public static LoginActivity as(String account, String password) {
		LoginActivity login = submit(launch(true), account, password);
		runService();
		until(() -> shadowOf(login).peekNextStartedActivity() != null);
		return login;
	}
}
