/*
 * Tests the login screen through Flow.typeLogin and Flow.login. Blank fields must give a toast,
 * and each account must set the BaseApplication user values and get its own set of MainActivity
 * tabs. A wrong password or a stopped server must keep the login screen open with a toast, and a
 * session lost to a server restart must be renewed in the background. The toast-waiting helper is
 * needed only where the answer comes from the server; the blank-field checks read the toast right
 * away.
 */
package com.selrolia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import android.widget.EditText;
import android.widget.TabHost;

import com.selrolia.Flow;
import com.selrolia.async.TestTimeOutAsyncTask;
import com.selrolia.flash.BaseApplication;
import com.selrolia.flash.R;
import com.selrolia.info.InfoActivity;
import com.selrolia.main.MainActivity;
import com.selrolia.manage.ManageActivity;
import com.selrolia.manage.OutOrderActivity;
import com.selrolia.manage.ReceivedOrderActivity;
import com.selrolia.more.MoreActivity;
import com.selrolia.produce.FabricProblemActivity;
import com.selrolia.produce.ProduceActivity;

import erp.ErpServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	/**
	 * Every tab tag a user can get, so that the tags a user lacks can be checked as absent.
	 */
	private static final String[] ALL_TABS = { "info", "produce", "manage", "more" };

	@Test
	public void emptyUserNameAsksForIt() throws Exception {
		// Spaces alone count as an empty name.
		Flow.typeLogin("  ", "123456");
		assertEquals("请填写用户名", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyPasswordAsksForIt() throws Exception {
		Flow.typeLogin("normal", " ");
		assertEquals("请填写密码", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eachUserTypeReachesItsTabs() throws Exception {
		// The numbers are user type, company id and line id. Only normal has a line id (1), and
		// receive and out get three tabs whose manage tab holds a different activity.
		assertTabs("admin", 1, 1, -1, new String[] { "info", "produce", "manage", "more" },
				InfoActivity.class, ProduceActivity.class, ManageActivity.class, MoreActivity.class);
		assertTabs("fabric", 2, 1, -1, new String[] { "info", "produce", "manage", "more" },
				InfoActivity.class, FabricProblemActivity.class, ManageActivity.class, MoreActivity.class);
		assertTabs("receive", 3, 3, -1, new String[] { "info", "manage", "more" },
				InfoActivity.class, ReceivedOrderActivity.class, MoreActivity.class);
		assertTabs("out", 4, 1, -1, new String[] { "info", "manage", "more" },
				InfoActivity.class, OutOrderActivity.class, MoreActivity.class);
		assertTabs("normal", 2, 1, 1, new String[] { "info", "produce", "manage", "more" },
				InfoActivity.class, ProduceActivity.class, ManageActivity.class, MoreActivity.class);
		// 下次打开登录界面时填好上次的用户名和密码
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("normal", ((EditText) again.findViewById(R.id.editText_userName)).getText().toString());
		assertEquals("123456", ((EditText) again.findViewById(R.id.editText_password)).getText().toString());
	}

	/**
	 * Each expected tab is selected in order, and its tag and the activity class in its spec's
	 * intent are checked. Then every tag in ALL_TABS that is not expected must have no spec at
	 * all. The user name goes into each failure message.
	 */
	private static void assertTabs(String user, int type, int companyId, int lineId, String[] tags, Class<?>... contents)
			throws Exception {
		MainActivity main = Flow.login(user, "123456");
		assertEquals(user, BaseApplication.userName);
		assertEquals(type, BaseApplication.userType);
		assertEquals(companyId, BaseApplication.companyId);
		assertEquals(lineId, BaseApplication.lineId);
		TabHost tabHost = main.getTabHost();
		ShadowTabHost tabs = shadowOf(tabHost);
		for (int i = 0; i < tags.length; i++) {
			tabHost.setCurrentTab(i);
			assertEquals(user, tags[i], tabHost.getCurrentTabTag());
			assertEquals(user, contents[i].getName(),
					shadowOf(tabs.getSpecByTag(tags[i])).getContentAsIntent().getComponent().getClassName());
		}
		for (String tag : ALL_TABS) {
			if (!Arrays.asList(tags).contains(tag)) {
				assertNull(user + " " + tag, tabs.getSpecByTag(tag));
			}
		}
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		// Flow.server() runs first so that the rejection comes from the server.
		Flow.server();
		LoginActivity login = Flow.typeLogin("normal", "654321");
		waitForToast();
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		// A failed login neither finishes the screen nor starts MainActivity.
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void unreachableServerShowsTheNetworkToast() throws Exception {
		Flow.server();
		ErpServer.stop();
		try {
			LoginActivity login = Flow.typeLogin("normal", "123456");
			waitForToast();
			assertEquals("请确定网络连接是否正确！", ShadowToast.getTextOfLatestToast());
			assertFalse(login.isFinishing());
		} finally {
			// Calling Flow.server() again brings the server back for later tests.
			Flow.server();
		}
	}

	@Test
	public void lostSessionLogsInAgainInTheBackground() throws Exception {
		Flow.login("normal", "123456");
		// 服务器重启后会话没有了
		ErpServer.stop();
		Flow.server();
		// The old session id is captured after the restart, so the wait below ends only once a new
		// login has replaced it.
		final String lost = BaseApplication.sessionId;
		TestTimeOutAsyncTask probe = new TestTimeOutAsyncTask();
		probe.execute();
		// The first request on the dropped session returns an error JSON, and that answer starts
		// the background login.
		assertTrue(probe.get().startsWith("{\"error\":1,\"msg\":"));
		Flow.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !lost.equals(BaseApplication.sessionId);
			}
		});
		TestTimeOutAsyncTask next = new TestTimeOutAsyncTask();
		next.execute();
		// Once the session id has changed, the same request succeeds.
		assertFalse(next.get().startsWith("{\"error\""));
	}

	private static void waitForToast() throws Exception {
		Flow.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		});
	}
}
