/*
 * Robolectric tests of the More tab and the screens it opens, each starting from Flow.login as a
 * given user. more builds the tab's MoreActivity from the intent under the "more" tag, and open
 * taps a row and returns the started activity through Flow.next. texts, rows and switches flatten
 * visible views into "|"-joined strings that are compared as a whole. The tests cover the rows
 * each user sees, log-off and exit, company info with its level tree, bought services, about,
 * message settings, the kept interact switch, and offering a newer version for download.
 */
package com.selrolia.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.selrolia.Flow;
import com.selrolia.flash.R;
import com.selrolia.login.LoginActivity;
import com.selrolia.main.MainActivity;
import com.selrolia.service.InfoService;

import erp.ErpServer;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

	@Test
	public void moreTabShowsCompanyUserLogoAndTheRowsOfEachType() throws Exception {
		MoreActivity more = more(Flow.login("admin", "123456"));
		// Hidden views drop out of texts, so a row missing from the expected string means that row
		// is not visible for this user.
		assertEquals("更多|华纺服装有限公司|用户名：admin|企业信息|企业服务|关于我们|设置", texts(content(more)));
		final ImageView logo = (ImageView) more.findViewById(R.id.imageView_logo);
		// 公司logo从服务器加载（64x64）
		Flow.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return logo.getDrawable() instanceof BitmapDrawable
						&& ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth() == 64;
			}
		});
		more = more(Flow.login("normal", "123456"));
		assertEquals("更多|华纺服装有限公司|用户名：normal|企业信息|关于我们|设置", texts(content(more)));
		more = more(Flow.login("receive", "123456"));
		assertEquals("更多|锦绣外协加工厂|用户名：receive|关于我们|设置", texts(content(more)));
	}

	@Test
	public void userCentreListsTheUserAndLogsOff() throws Exception {
		MainActivity main = Flow.login("normal", "123456");
		UserInfoActivity user = open(more(main), R.id.relativeLayout_userInfo);
		assertEquals("个人中心", text(user, R.id.textView_head));
		assertEquals("一号线", text(user, R.id.textView_companyName));
		assertEquals("用户名|normal|用户类型|普通用户|姓名|陈主管|电话|13800000002|邮箱|chen@huafang.example|生产系统|华纺服装有限公司一号线",
				rows((ListView) user.findViewById(R.id.listView_userInfo)));
		user.findViewById(R.id.button_logOff).performClick();
		// Logging off finishes the main screen and the user centre and stops InfoService. Login
		// then opens with the user name kept and the password empty.
		waitFinishing(main);
		assertTrue(user.isFinishing());
		assertEquals(InfoService.class.getName(), shadowOf(user).getNextStoppedService().getComponent().getClassName());
		LoginActivity login = Flow.next(user);
		assertEquals("normal", text(login, R.id.editText_userName));
		assertEquals("", text(login, R.id.editText_password));
	}

	@Test
	public void exitClosesTheAppAndKeepsThePassword() throws Exception {
		MainActivity main = Flow.login("normal", "123456");
		UserInfoActivity user = open(more(main), R.id.relativeLayout_userInfo);
		user.findViewById(R.id.button_exit).performClick();
		waitFinishing(main);
		assertTrue(user.isFinishing());
		assertEquals(InfoService.class.getName(), shadowOf(user).getNextStoppedService().getComponent().getClassName());
		// Exit starts no further screen, and the password is still kept under "password" in the
		// "userInfo" preferences.
		assertNull(shadowOf(user).getNextStartedActivity());
		assertEquals("123456", user.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("password", null));
	}

	@Test
	public void companyInfoShowsFieldsTreeAndSubCompany() throws Exception {
		CompanyInfoActivity company = open(more(Flow.login("admin", "123456")), R.id.relativeLayout_companyInfo);
		assertEquals("公司名称|华纺服装有限公司|地址|工业园一路8号|联系电话|0571-88880001",
				rows((ListView) company.findViewById(R.id.listView_companyInfo)));
		ViewGroup tree = (ViewGroup) company.findViewById(R.id.linearLayout_companyLevel);
		// The tree flattens each level's name, and for each line its count and type, in layout
		// order.
		assertEquals("华纺服装有限公司|一号线|24|缝制|二号线|18|后整|华纺二分厂|分厂一线|30|缝制", texts(tree));
		for (int i = 0; i < tree.getChildCount(); i++) {
			View info = tree.getChildAt(i).findViewById(R.id.button_info);
			// Every visible info button is clicked. Flow.next then takes the started screen, which
			// the test expects to be the sub-company's.
			if (info != null && info.getVisibility() == View.VISIBLE) {
				info.performClick();
			}
		}
		SubCompanyInfoActivity sub = Flow.next(company);
		assertEquals("公司信息", text(sub, R.id.textView_head));
		assertEquals("公司名称|华纺二分厂|地址|工业园二路16号|联系电话|0571-88880002",
				rows((ListView) sub.findViewById(R.id.listView_companyInfo)));
	}

	@Test
	public void companyServicesMarkBoughtOnesAndExpandToTheirDescription() throws Exception {
		CompanyServiceActivity services = open(more(Flow.login("admin", "123456")), R.id.relativeLayout_companyService);
		ExpandableListView list = (ExpandableListView) services.findViewById(R.id.listView_conpanyService);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		StringBuilder groups = new StringBuilder();
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			View group = adapter.getGroupView(i, false, null, list);
			// A "+" after a group's text marks a visible bought icon, and every group is followed
			// by a space, hence the trailing space in the expected string.
			groups.append(texts(group)).append(group.findViewById(R.id.imageView_bought).getVisibility() == View.VISIBLE ? "+" : "")
					.append(' ');
		}
		assertEquals("订单管理+ 生产管理+ 成本分析+ 面辅料管理+ 质量追溯 ", groups.toString());
		// Child 0 of group 4 holds that service's description, read back from the shadow's last
		// loadDataWithBaseURL call.
		WebView description = (WebView) adapter.getChildView(4, 0, true, null, list).findViewById(R.id.webView_serviceIntroduction);
		assertEquals("<p>按批次追溯质检记录</p>", shadowOf(description).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void aboutListsTheAppAndItsVersion() throws Exception {
		AboutZalletiaActivity about = open(more(Flow.login("normal", "123456")), R.id.relativeLayout_aboutUs);
		assertEquals("关于我们", text(about, R.id.textView_head));
		assertEquals("应用名称|Flash|当前版本|V1.0", rows((ListView) about.findViewById(R.id.listView_aboutZalletia)));
	}

	@Test
	public void settingsFollowTheServersMessageConfig() throws Exception {
		// admin: 生产消息固定打开；normal: 新闻消息隐藏
		SetActivity set = open(more(Flow.login("admin", "123456")), R.id.relativeLayout_set);
		assertEquals("on fixed|on|on|on", switches(set));
		assertEquals("当前版本（V1.0）", text(set, R.id.textView_version));
		set = open(more(Flow.login("normal", "123456")), R.id.relativeLayout_set);
		// Each part reads as "on" or "off", with " fixed" added when the toggle cannot be clicked,
		// or "-" when the row is gone.
		assertEquals("on|on|on|-", switches(set));
	}

	@Test
	public void interactiveSwitchIsKeptAcrossANewLogin() throws Exception {
		SetActivity set = open(more(Flow.login("normal", "123456")), R.id.relativeLayout_set);
		set.findViewById(R.id.toggleButton_interact).performClick();
		assertEquals("on|on|off|-", switches(set));
		// Opening settings after a fresh login still shows interact off, so the switch state
		// outlives the login.
		set = open(more(Flow.login("normal", "123456")), R.id.relativeLayout_set);
		assertEquals("on|on|off|-", switches(set));
	}

	@Test
	public void newerServerVersionIsOfferedForDownload() throws Exception {
		ErpServer server = Flow.server();
		Object kept = server.data.get("versionInfo");
		// versionInfo is replaced only while logging in and opening settings. The finally block
		// puts the old value back even if that fails, so other tests see the usual version.
		server.data.put("versionInfo", JSON.parseObject("{\"version\":\"1.1\",\"url\":\"http://www.garment-erp.example/apk/flash.apk\"}"));
		SetActivity set;
		try {
			set = open(more(Flow.login("normal", "123456")), R.id.relativeLayout_set);
		} finally {
			server.data.put("versionInfo", kept);
		}
		assertEquals("发现新版本（V1.1）", text(set, R.id.textView_version));
		assertEquals(View.VISIBLE, set.findViewById(R.id.textView_versionLogo).getVisibility());
		set.findViewById(R.id.relativeLayout_set).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work queued on the main looper by the dialog click before the download request
		// is looked up.
		ShadowLooper.idleMainLooper();
		DownloadManager downloads = (DownloadManager) set.getSystemService(Context.DOWNLOAD_SERVICE);
		// The activity's private field id serves as the key for reading the queued request back
		// from the shadow DownloadManager.
		long id = ReflectionHelpers.getField(set, "id");
		assertEquals("http://www.garment-erp.example/apk/flash.apk",
				shadowOf(shadowOf(downloads).getRequest(id)).getUri().toString());
	}

	private static MoreActivity more(MainActivity main) {
		Intent intent = shadowOf(shadowOf(main.getTabHost()).getSpecByTag("more")).getContentAsIntent();
		return Robolectric.buildActivity(MoreActivity.class, intent).setup().get();
	}

	/** Taps a row and opens the screen it starts. */
	private static <T extends Activity> T open(Activity from, int row) throws Exception {
		from.findViewById(row).performClick();
		return Flow.next(from);
	}

	private static void waitFinishing(final Activity activity) throws Exception {
		Flow.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
	}

	private static String switches(SetActivity set) {
		StringBuilder s = new StringBuilder();
		int[] rows = { R.id.relativeLayout_produce, R.id.relativeLayout_fabric, R.id.relativeLayout_interact, R.id.relativeLayout_news };
		int[] toggles = { R.id.toggleButton_produce, R.id.toggleButton_fabric, R.id.toggleButton_interact, R.id.toggleButton_news };
		for (int i = 0; i < rows.length; i++) {
			ToggleButton toggle = (ToggleButton) set.findViewById(toggles[i]);
			// A GONE row gives "-". Otherwise the toggle's checked state is written, plus " fixed"
			// when the toggle is not clickable.
			s.append(i > 0 ? "|" : "").append(set.findViewById(rows[i]).getVisibility() == View.GONE ? "-"
					: (toggle.isChecked() ? "on" : "off") + (toggle.isClickable() ? "" : " fixed"));
		}
		return s.toString();
	}

	private static View content(Activity activity) {
		return activity.findViewById(android.R.id.content);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each position is inflated fresh with a null convertView, and its texts are joined
			// into one "|"-separated part.
			s.append(i > 0 ? "|" : "").append(texts(adapter.getView(i, null, list)));
		}
		return s.toString();
	}

	/** The texts of the shown TextViews under the view, in order, joined with "|". */
	private static String texts(View view) {
		// Any view that is not VISIBLE, whether INVISIBLE or GONE, contributes nothing, and
		// neither do its children.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder s = new StringBuilder();
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				String t = texts(group.getChildAt(i));
				// Empty child results are skipped, so no empty "|" segments appear in the joined
				// text.
				if (t.length() > 0) {
					s.append(s.length() > 0 ? "|" : "").append(t);
				}
			}
		}
		return s.toString();
	}
}
