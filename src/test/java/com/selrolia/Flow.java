package com.selrolia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;

import com.selrolia.flash.R;
import com.selrolia.login.LoginActivity;
import com.selrolia.main.MainActivity;

import erp.ErpServer;

/** What the tests share: the stand-in server, waiting for the app's tasks, and a login. */
public final class Flow {

	private Flow() {
	}

	public static ErpServer server() throws Exception {
		return ErpServer.start(80);
	}

	/** Runs the main looper until the condition holds (the app's AsyncTasks run on their own threads). */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			Thread.sleep(20);
		}
	}

	/** Types the user and password into the login screen and taps login; returns the login screen. */
	public static LoginActivity typeLogin(String user, String password) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.editText_userName)).setText(user);
		((EditText) login.findViewById(R.id.editText_password)).setText(password);
		ShadowToast.reset();
		login.findViewById(R.id.button_login).performClick();
		return login;
	}

	/** Logs in through the login screen against the stand-in server and opens the main screen it starts. */
	public static MainActivity login(String user, String password) throws Exception {
		server();
		final LoginActivity login = typeLogin(user, password);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing() || ShadowToast.getLatestToast() != null;
			}
		});
		Intent main = shadowOf(login).getNextStartedActivity();
		if (main == null) {
			throw new AssertionError("login failed: " + ShadowToast.getTextOfLatestToast());
		}
		return Robolectric.buildActivity(MainActivity.class, main).setup().get();
	}

	/** Pulls the list down: the spinner shows and the layout's refresh listener runs, as after a drag. */
	public static void pull(SwipeRefreshLayout layout) {
		layout.setRefreshing(true);
		((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
	}

	/** Pulls each list down with the server unreachable: the network toast shows and the spinner stops. */
	public static void pullOffline(SwipeRefreshLayout... swipes) throws Exception {
		ErpServer.stop();
		try {
			for (final SwipeRefreshLayout swipe : swipes) {
				ShadowToast.reset();
				pull(swipe);
				waitUntil(new Callable<Boolean>() {
					public Boolean call() {
						return ShadowToast.getLatestToast() != null && !swipe.isRefreshing();
					}
				});
				assertEquals("请确定网络连接是否正确！", ShadowToast.getTextOfLatestToast());
			}
		} finally {
			server();
		}
	}


	/** Taps the view and returns the toast the app shows for it. */
	public static String tapForToast(View view) throws Exception {
		ShadowToast.reset();
		view.performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		return ShadowToast.getTextOfLatestToast();
	}

	/** Opens the screen that the activity started last. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
