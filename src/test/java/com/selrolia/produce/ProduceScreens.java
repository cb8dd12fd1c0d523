package com.selrolia.produce;

import static org.robolectric.Shadows.shadowOf;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selrolia.Flow;
import com.selrolia.flash.R;

/** What the produce tests share: the Produce tab of a logged-in user, waits, pulls and the texts a view shows. */
final class ProduceScreens {

	private ProduceScreens() {
	}

	/** Logs in and builds the Produce tab's activity from the main screen's tab. */
	static ProduceActivity produceTab(String user) throws Exception {
		Intent intent = shadowOf(shadowOf(Flow.login(user, "123456").getTabHost()).getSpecByTag("produce")).getContentAsIntent();
		return Robolectric.buildActivity(ProduceActivity.class, intent).setup().get();
	}

	/** Taps a menu button and opens the screen it starts. */
	static <T extends Activity> T open(String user, int button) throws Exception {
		ProduceActivity menu = produceTab(user);
		menu.findViewById(button).performClick();
		return Flow.next(menu);
	}

	static void waitForSize(final List<?> list, final int size) throws Exception {
		Flow.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.size() == size;
			}
		});
	}

	static void waitForToast(final String text) throws Exception {
		Flow.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Taps the view with the id inside the row and waits for the toast. */
	static void tap(View row, int id, String toast) throws Exception {
		ShadowToast.reset();
		row.findViewById(id).performClick();
		waitForToast(toast);
	}

	/** Pulls the list down: the layout's refresh listener runs as after a drag; waits until the spinner stops. */
	static void pull(final SwipeRefreshLayout swipe) throws Exception {
		Flow.pull(swipe);
		Flow.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !swipe.isRefreshing();
			}
		});
	}

	/** Taps a list row and opens the screen it starts. */
	static <T extends Activity> T tapRow(Activity from, ListView list, int position) throws Exception {
		ShadowLooper.idleMainLooper();
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
		return Flow.next(from);
	}

	/** Every text the view shows, each followed by "|". */
	static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "|";
		}
		StringBuilder all = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			all.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return all.toString();
	}

	static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.textView_head)).getText().toString();
	}

	/** The user's follow flags in the stand-in's store, as "kind orderId-styleId" lines. */
	static String follows(String user) throws Exception {
		StringBuilder all = new StringBuilder();
		for (Object o : Flow.server().list("produceFocus")) {
			JSONObject focus = (JSONObject) o;
			if (focus.getString("userName").equals(user)) {
				all.append(focus.getString("kind") + " " + focus.get("orderId") + "-" + focus.get("styleId") + "\n");
			}
		}
		return all.toString();
	}

	/** Drops the user's follow flags from the store again. */
	static void unfollowAll(String user) throws Exception {
		Iterator<Object> all = Flow.server().list("produceFocus").iterator();
		while (all.hasNext()) {
			if (((JSONObject) all.next()).getString("userName").equals(user)) {
				all.remove();
			}
		}
	}
}
