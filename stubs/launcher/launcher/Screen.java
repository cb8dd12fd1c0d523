/*
 * The launcher's run inside Robolectric: logs in through LoginActivity and prints what shows.
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.selrolia.flash.R;
import com.selrolia.login.LoginActivity;
import com.selrolia.main.MainActivity;

import erp.ErpServer;

@RunWith(RobolectricTestRunner.class)
public class Screen {

	@Test
	public void run() throws Exception {
		if (portFree(80)) {
			ErpServer.start(80);
		}
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.editText_userName)).setText(System.getProperty("launcher.user"));
		((EditText) login.findViewById(R.id.editText_password)).setText(System.getProperty("launcher.password"));
		login.findViewById(R.id.button_login).performClick();
		long end = System.currentTimeMillis() + 20000;
		while (!login.isFinishing() && ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		Intent next = shadowOf(login).getNextStartedActivity();
		if (next == null) {
			print(login);
			return;
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		System.out.println("activity: " + main.getClass().getName());
		TabHost tabs = main.getTabHost();
		ShadowTabHost shadowTabs = shadowOf(tabs);
		for (int i = 0; i < tabs.getTabWidget().getChildCount() || i < 4; i++) {
			TabHost.TabSpec spec = shadowTabs.getSpecByTag(new String[] { "info", "produce", "manage", "more" }[i]);
			if (spec != null) {
				Intent content = shadowOf(spec).getContentAsIntent();
				System.out.println("tab " + spec.getTag() + " -> " + content.getComponent().getClassName());
			}
		}
		System.out.println("current tab: " + tabs.getCurrentTabTag());
		Intent first = shadowOf(shadowTabs.getSpecByTag("info")).getContentAsIntent();
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(first.getComponent().getClassName());
		Activity tab = Robolectric.buildActivity(type, first).setup().get();
		for (int i = 0; i < 250; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		print(tab);
	}

	private static void print(Activity activity) {
		System.out.println("screen: " + activity.getClass().getName());
		print(activity.getWindow().getDecorView(), "  ");
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			Adapter rows = ((AdapterView<?>) view).getAdapter();
			for (int i = 0; i < rows.getCount(); i++) {
				System.out.println(indent + "row " + i + ":");
				print(rows.getView(i, null, (ViewGroup) view), indent + "    ");
			}
			return;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent);
			}
		}
	}

	private static boolean portFree(int port) {
		try {
			new ServerSocket(port).close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
