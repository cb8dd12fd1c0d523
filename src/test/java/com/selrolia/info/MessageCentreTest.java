/*
 * Drives InfoActivity and the screens it opens under Robolectric after a Flow.login, checking what
 * the list shows, where taps lead, and what reaches the server's collections. Each test starts
 * with open or opened, which builds the activity from the info tab's intent and polls until the
 * adapter has rows. The helpers read the adapter as one flat list of header strings and NewsBean
 * uuids, so items, row, shown and tap all find a row by its index in that list. Background work is
 * awaited with Flow.waitUntil polls, and main-thread callbacks are run with
 * ShadowLooper.idleMainLooper. The added p-new row, the swapped versionInfo and a stopped server
 * are put back in finally blocks.
 */
package com.selrolia.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selrolia.Flow;
import com.selrolia.adapter.InfoAdapter;
import com.selrolia.async.MobileMessageByIdAsyncTask;
import com.selrolia.async.MobileMessageDetailsAsyncTask3;
import com.selrolia.bean.MobileMessage;
import com.selrolia.bean.NewsBean;
import com.selrolia.db.DBHelper;
import com.selrolia.flash.R;
import com.selrolia.main.MainActivity;
import com.selrolia.manage.outorder.OutOrderChatActivity;
import com.selrolia.produce.DeliveryStorageActivity;
import com.selrolia.produce.FabricProblemActivity;
import com.selrolia.produce.PutInStorageActivity;
import com.selrolia.produce.realtime.ProduceRealTimeStyleDetailActivity;
import com.selrolia.service.InfoService;

import erp.ErpServer;

/** The Info tab's jobs, after login, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

	@Test
	public void listShowsEachSectionAndRefreshes() throws Exception {
		InfoActivity info = open("normal");
		List<String> items = items(info);
		// sorted keeps the headers where they are and sorts only the rows inside each section, so
		// this check pins section membership but not row order. News shows n-2 to n-4 here, while
		// NewsListActivity later lists four stored items including n-1.
		assertEquals("[Product, p-1, p-2, FabricProblem, f-1, f-2, f-3, Interactive, i-1, News, n-2, n-3, n-4]", sorted(items));
		assertEquals("三月生产计划发布", ((TextView) row(info, "n-4").findViewById(R.id.textView_title)).getText().toString());
		// The first service started during setup must be InfoService.
		assertEquals(InfoService.class.getName(), shadowOf(info).getNextStartedService().getComponent().getClassName());

		// 下拉刷新：只多出服务器上新出的一条
		JSONObject added = JSONObject.parseObject("{\"uuid\":\"p-new\",\"description\":\"新消息\",\"msgType\":\"Product\",\"companyId\":1,\"updateTime\":\"2016-03-02 08:00:00\"}");
		// The extra row goes into the server's infoProduce list only for this pull, and is removed
		// in finally so later tests see the original two Product rows.
		Flow.server().list("infoProduce").add(added);
		try {
			Flow.pull(info.swipe_info);
			waitForTasks();
		} finally {
			Flow.server().list("infoProduce").remove(added);
		}
		// Two stored Product rows plus p-new gives 3, so the refresh saved only the new row and
		// did not duplicate the two already stored.
		assertEquals(3, new DBHelper(info).fetchNews("Product").size());
		assertTrue(items(info).contains("p-new"));

		// 别处存入的消息随更新广播显示
		new DBHelper(info).InsertInfo(news("n-local", "2016-03-05 08:00:00"));
		info.sendBroadcast(new Intent(InfoActivity.UPDATE_INFO));
		ShadowLooper.idleMainLooper();
		// n-local has the latest create time, and it must sit directly after the News header,
		// which makes it first in its section.
		assertEquals(items(info).indexOf("News") + 1, items(info).indexOf("n-local"));
		Flow.pullOffline(info.swipe_info);
	}

	@Test
	public void rowTapOpensTheScreenOfItsType() throws Exception {
		InfoActivity info = open("normal");
		// tap returns the intent it consumed, and the detail screen's static fields must already
		// carry the row's suborder, order code and style.
		assertEquals(ProduceRealTimeStyleDetailActivity.class.getName(), tap(info, "p-1").getComponent().getClassName());
		assertEquals(5011, ProduceRealTimeStyleDetailActivity.suborderId);
		assertEquals("SO-2016-101-01", ProduceRealTimeStyleDetailActivity.orderCode);
		assertEquals(1011, ProduceRealTimeStyleDetailActivity.StyleId);
		// After the tap this row's status reads 2, while an untouched row in
		// longPressDeletesTheMessage reads 1.
		assertEquals(2, ((NewsBean) info.infoAdapter.getItem(items(info).indexOf("p-1"))).getStatus());

		assertEquals(FabricProblemActivity.class.getName(), tap(info, "f-1").getComponent().getClassName());
		Intent in = tap(info, "f-2");
		// Joining the class name and the type extra checks both in one assert: f-2 must give
		// PutInStorageActivity with type 0, and f-3 must give DeliveryStorageActivity with type 1.
		assertEquals(PutInStorageActivity.class.getName() + 0, in.getComponent().getClassName() + in.getIntExtra("type", -1));
		Intent out = tap(info, "f-3");
		assertEquals(DeliveryStorageActivity.class.getName() + 1, out.getComponent().getClassName() + out.getIntExtra("type", -1));

		Intent chat = tap(info, "i-1");
		assertEquals(OutOrderChatActivity.class.getName(), chat.getComponent().getClassName());
		// The chat intent carries the parent order, outside company and client name taken from the
		// i-1 message.
		assertEquals(101, chat.getIntExtra("parentOrderId", 0));
		assertEquals(3, chat.getIntExtra("outCompanyId", 0));
		assertEquals("锦绣外协加工厂", chat.getStringExtra("clientName"));

		Intent news = tap(info, "n-3");
		assertEquals(NewsDetailsWebActivity.class.getName(), news.getComponent().getClassName());
		// The news item travels whole as the Serializable extra "News".
		assertEquals("二号线新设备投产", ((NewsBean) news.getSerializableExtra("News")).getTitle());
	}

	@Test
	public void longPressDeletesTheMessage() throws Exception {
		InfoActivity info = open("normal");
		View row = shown(info, "n-2");
		// Holding for 1000 ms must raise the delete dialog rather than count as a tap; the next
		// two asserts show that no screen opened and that the status stayed at 1.
		touch(info, row, 1000);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否删除该消息", shadowOf(dialog).getTitle().toString());
		assertNull(shadowOf(info).getNextStartedActivity());
		assertEquals(1, ((NewsBean) info.infoAdapter.getItem(items(info).indexOf("n-2"))).getStatus());
		// Confirming deletes the row from both the list and the database: four stored News become
		// 3.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(-1, items(info).indexOf("n-2"));
		assertEquals(3, new DBHelper(info).fetchNews("News").size());
	}

	@Test
	public void tapOnANewsTitleOpensTheNews() throws Exception {
		InfoActivity info = open("normal");
		// A 50 ms press on the title view inside the row's ViewHolder counts as a tap and opens
		// that news item.
		touch(info, ((InfoAdapter.ViewHolder) shown(info, "n-4").getTag()).textView_title, 50);
		assertEquals("n-4", ((NewsBean) shadowOf(info).getNextStartedActivity().getSerializableExtra("News")).getUuid());
	}

	@Test
	public void newsItemShowsItsContentAndCanBeDeleted() throws Exception {
		InfoActivity info = open("normal");
		// The detail screen is built from the exact intent a tap on n-3 produced.
		NewsDetailsWebActivity detail = Robolectric.buildActivity(NewsDetailsWebActivity.class, tap(info, "n-3")).setup().get();
		assertEquals("二号线新设备投产", ((TextView) detail.findViewById(R.id.textView_head)).getText().toString());
		assertEquals("生产部", ((TextView) detail.findViewById(R.id.textView_author)).getText().toString());
		assertEquals("2016-02-28", ((TextView) detail.findViewById(R.id.textView_time)).getText().toString());
		String html = shadowOf((WebView) detail.findViewById(R.id.webView_detail)).getLastLoadDataWithBaseURL().data;
		// The checked HTML is the data the WebView last received through loadDataWithBaseURL.
		assertTrue(html, html.contains("<img src=\"http://www.newsimages.example/news/line1.png\"/>"));

		// Deleting from the detail screen finishes it with result code 1 and removes the item from
		// the database.
		detail.findViewById(R.id.button_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(detail.isFinishing());
		assertEquals(1, shadowOf(detail).getResultCode());
		assertEquals(3, new DBHelper(info).fetchNews("News").size());
	}

	@Test
	public void newsRowsLoadTheirImages() throws Exception {
		InfoActivity info = open("normal");
		// In the Info list n-3 is the item with four images and n-2 the one with two.
		fourImagesThenTwo(info.infoAdapter, info.listView_info, items(info).indexOf("n-3"), items(info).indexOf("n-2"));
	}

	/** A row shows the third of four images; drawn again for an item with two, it shows none there. */
	private static void fourImagesThenTwo(android.widget.Adapter adapter, ListView list, int four, int two) throws Exception {
		final View row = adapter.getView(four, null, list);
		Flow.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((ImageView) row.findViewById(R.id.imageView_news3)).getDrawable() != null;
			}
		});
		assertNull(((ImageView) adapter.getView(two, row, list).findViewById(R.id.imageView_news3)).getDrawable());
	}

	@Test
	public void newsMoreListsAllStoredNewsNewestFirst() throws Exception {
		InfoActivity info = open("normal");
		// Clicking the view with id 3 in the News header row opens NewsListActivity, which
		// Flow.next takes from the started intents.
		row(info, "News").findViewById(3).performClick();
		final NewsListActivity list = Flow.next(info);
		final ListView listView = (ListView) list.findViewById(R.id.listView_news);
		// The list fills in the background, so the test polls until all four stored items are
		// there.
		Flow.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return listView.getAdapter().getCount() == 4;
			}
		});
		// Newest first gives n-4, n-3, n-2, n-1, so index 0 carries n-4's title and index 3 is
		// n-1, as the click below confirms.
		assertEquals("三月生产计划发布", ((NewsBean) listView.getAdapter().getItem(0)).getTitle());
		assertEquals("春季面料展开幕", ((NewsBean) listView.getAdapter().getItem(3)).getTitle());
		// Positions 1 and 2 in this order are n-3 and n-2, the same four-image and two-image pair
		// used for the Info list.
		fourImagesThenTwo(listView.getAdapter(), listView, 1, 2);
		listView.performItemClick(null, 3, 0);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals("n-1", ((NewsBean) detail.getSerializableExtra("News")).getUuid());
	}

	@Test
	public void pushedMessageShowsAsItsSectionsLatest() throws Exception {
		InfoActivity info = open("normal");
		// The logged-in user's company is 1, so a push addressed to company "3" stores nothing.
		push(info, 2, "3", null);
		assertEquals("", prefs(info).getString("produceTitle", ""));
		// A matching company saves the message id as produceId. The p-1 row's view with id 20 then
		// shows the pushed title, and its time view shows the send time.
		push(info, 2, "1", "{\"kind\":\"produce\"}");
		assertEquals("2", prefs(info).getString("produceId", ""));
		TextView title = (TextView) row(info, "p-1").findViewById(20);
		assertEquals("K-1011 缝制进度落后", title.getText().toString());
		assertEquals("2016-03-01 10:40:00", ((TextView) row(info, "p-1").findViewById(R.id.textView_time)).getText().toString());
	}

	@Test
	public void aClosedMessageCentreHearsNoMore() throws Exception {
		ActivityController<InfoActivity> screen = opened("normal");
		InfoActivity info = screen.get();
		// Destroying the screen must unregister its receivers, so a later push saves nothing and
		// no download-complete receiver is left.
		screen.pause().stop().destroy();
		push(info, 2, "1", null);
		assertEquals("", prefs(info).getString("produceTitle", ""));
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)));
	}

	@Test
	public void latestMessageScreenBeforeAnyPushLoadsAndSendsNothing() throws Exception {
		InfoActivity info = open("normal");
		// No push has been received yet, so the screen opened here has no message; a submitted
		// reply must show nothing and add no row on the server.
		row(info, "p-1").findViewById(20).performClick();
		ProduceListActivity2 detail = Flow.next(info);
		int before = Flow.server().list("mobileMessageDetails").size();
		detail.findViewById(R.id.button_dealwith2).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) popup.getContentView().findViewById(R.id.editText_problemDetail2)).setText("收到");
		popup.getContentView().findViewById(R.id.button_submit2).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("", detail.messageBody.getText().toString());
		assertEquals(before, Flow.server().list("mobileMessageDetails").size());
	}

	@Test
	public void storedMessagesOfATypeReachTheListOnTheMainThread() throws Exception {
		open("normal");
		// The lock is the DBConnection Class object itself, so holding it blocks any code that
		// synchronizes on that class or calls its static synchronized methods while setup() runs.
		Object dbLock = Class.forName("com.selrolia.db.DBHelper$DBConnection");
		ProduceListActivity list;
		// 读库的线程等到列表第一次排版之后
		synchronized (dbLock) {
			list = Robolectric.buildActivity(ProduceListActivity.class,
					new Intent().putExtra(ProduceListActivity.INFO_TYPE, "Product")).setup().get();
		}
		// Every NewsThread is joined, so the database read has finished before the checks.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getName().endsWith("ProduceListActivity$NewsThread")) {
				thread.join();
			}
		}
		ListView view = (ListView) list.findViewById(R.id.listView_news);
		// Before the main looper runs, the ListView's count still matches its adapter. After
		// idling, the two Product rows are shown, which puts the result into the adapter on the
		// main thread.
		assertEquals(view.getCount(), view.getAdapter().getCount());
		ShadowLooper.idleMainLooper();
		assertEquals(2, view.getCount());
		assertEquals("Product", ((NewsBean) view.getAdapter().getItem(0)).getMsgType());
	}

	@Test
	public void latestPushedMessageShowsItsConversationAndTakesAReply() throws Exception {
		InfoActivity info = open("normal");
		push(info, 2, "1", null);
		row(info, "p-1").findViewById(20).performClick();
		// Opening the latest message stores "1" under colorProduce.
		assertEquals("1", prefs(info).getString("colorProduce", ""));
		final ProduceListActivity2 detail = Flow.next(info);
		// The conversation loads in the background, so the test polls until the body has text.
		Flow.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return detail.messageBody.getText().length() > 0;
			}
		});
		assertEquals("K-1011 缝制进度落后", ((TextView) detail.findViewById(R.id.textView2)).getText().toString());
		// Each line of the conversation starts with its speaker and ends with a newline.
		assertEquals("服务端：请今天下班前回复。\n我：缝制二组缺人，明天补上。\n服务端：好的。\n", detail.messageBody.getText().toString());

		int before = Flow.server().list("mobileMessageDetails").size();
		// The '&' shows that the text reaches the server intact, and the reply view shows only the
		// new line.
		reply(detail, "今晚加班 & 赶进度");
		assertEquals("我：今晚加班 & 赶进度\n", ((TextView) detail.findViewById(R.id.messageBody2)).getText().toString());
		JSONObject saved = Flow.server().list("mobileMessageDetails").getJSONObject(before);
		// without drops sendTime, which changes from run to run, and the TreeMap sorts the keys so
		// the JSON string always comes out the same.
		assertEquals("{\"content\":\"今晚加班 & 赶进度\",\"pid\":2,\"user\":\"normal\",\"usersort\":1}", without(saved, "sendTime"));
	}

	@Test
	public void messageScreenStaysAsItIsWhenItsMessageCannotBeHad() throws Exception {
		open("normal");
		MessageActivity message = Robolectric.buildActivity(MessageActivity.class,
				new Intent().putExtra("id", "99").putExtra("user", "normal")).setup().get();
		// A fetch for id 99 with the server up, then fetches for id 2 with it stopped, must all
		// leave both text views empty.
		new MobileMessageByIdAsyncTask(message, 99).execute().get();
		ShadowLooper.idleMainLooper();
		ErpServer.stop();
		try {
			new MobileMessageByIdAsyncTask(message, 2).execute().get();
			new MobileMessageDetailsAsyncTask3(message, 2, "normal").execute().get();
			ShadowLooper.idleMainLooper();
		} finally {
			// Calling Flow.server() again brings the server back for later tests.
			Flow.server();
		}
		assertEquals("", message.textViewId.getText().toString() + message.messageBody.getText());
	}

	@Test
	public void moreListsTheTypesMessagesFromTheServer() throws Exception {
		InfoActivity info = open("normal");
		// Resetting the toasts first lets the poll wait for a new toast and not one left over from
		// login.
		ShadowToast.reset();
		// The Interactive header's view with id 2 asks the server for more and must end with the
		// "无数据" toast.
		row(info, "Interactive").findViewById(2).performClick();
		Flow.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		assertEquals("无数据", ShadowToast.getTextOfLatestToast());

		row(info, "Product").findViewById(0).performClick();
		// waitForScreen only peeks at the started intent, so Flow.next can still take it.
		waitForScreen(info);
		ProduceListActivity3 history = Flow.next(info);
		ListView listView = (ListView) history.findViewById(R.id.listView_news);
		assertEquals(2, listView.getAdapter().getCount());
		assertEquals("K-1011 缝制进度落后", ((MobileMessage) listView.getAdapter().getItem(0)).getTitle());
		listView.performItemClick(null, 1, 0);
		Intent opened = shadowOf(history).getNextStartedActivity();
		// The history row's intent is used twice, so the second screen must read the saved reply
		// back from the server rather than from the first screen.
		final ProduceListActivity4 message = Robolectric.buildActivity(ProduceListActivity4.class, opened).setup().get();
		assertEquals("一号线今日产量目标", ((TextView) message.findViewById(R.id.textView2)).getText().toString());
		reply(message, "收到");
		final ProduceListActivity4 again = Robolectric.buildActivity(ProduceListActivity4.class, opened).setup().get();
		Flow.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return again.messageBody.getText().toString().contains("我：收到\n");
			}
		});
	}

	@Test
	public void newerVersionOffersTheDownload() throws Exception {
		ErpServer server = Flow.server();
		Object kept = server.data.get("versionInfo");
		// The newer version info is in place only while the screen opens, because the version
		// check runs during that opening.
		server.data.put("versionInfo", JSONObject.parseObject("{\"version\":\"2.0\",\"url\":\"http://www.garment-erp.example/app/flash-2.0.apk\"}"));
		InfoActivity info;
		try {
			info = open("normal");
		} finally {
			server.data.put("versionInfo", kept);
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版是否更新", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		DownloadManager downloads = (DownloadManager) info.getSystemService(Context.DOWNLOAD_SERVICE);
		// Accepting the dialog must queue exactly one download. Its request is looked up by the
		// activity's private id field, read with ReflectionHelpers.
		assertEquals(1, shadowOf(downloads).getRequestCount());
		assertEquals("http://www.garment-erp.example/app/flash-2.0.apk", shadowOf(shadowOf(downloads).getRequest((Long) ReflectionHelpers.getField(info, "id"))).getUri().toString());
	}

	// ---- helpers ----

	private static InfoActivity open(String user) throws Exception {
		return opened(user).get();
	}

	/** Logs in, opens the Info tab and waits for its first load. */
	private static ActivityController<InfoActivity> opened(String user) throws Exception {
		// Every test logs in with password 123456.
		MainActivity main = Flow.login(user, "123456");
		// The intent comes from the info tab's spec, so InfoActivity starts with the same intent
		// as it has under the tab.
		Intent tab = shadowOf(shadowOf(main.getTabHost()).getSpecByTag("info")).getContentAsIntent();
		ActivityController<InfoActivity> screen = Robolectric.buildActivity(InfoActivity.class, tab).setup();
		final InfoActivity info = screen.get();
		Flow.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return info.infoAdapter.getCount() > 0;
			}
		});
		return screen;
	}

	private static void waitForScreen(final InfoActivity info) throws Exception {
		Flow.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// peekNextStartedActivity leaves the intent in the queue for the caller to take.
				return shadowOf(info).peekNextStartedActivity() != null;
			}
		});
	}

	private static void waitForTasks() throws Exception {
		Flow.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The end of background work is taken as the moment the most recently shown dialog
				// stops showing.
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
	}

	/** The list as header names and row uuids. */
	private static List<String> items(InfoActivity info) {
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < info.infoAdapter.getCount(); i++) {
			Object item = info.infoAdapter.getItem(i);
			items.add(item instanceof String ? (String) item : ((NewsBean) item).getUuid());
		}
		return items;
	}

	/** Headers in their order, each section's rows sorted. */
	private static String sorted(List<String> items) {
		List<String> out = new ArrayList<String>();
		List<String> rows = new ArrayList<String>();
		for (String item : items) {
			if (item.indexOf('-') < 0) {
				java.util.Collections.sort(rows);
				out.addAll(rows);
				rows.clear();
				out.add(item);
			} else {
				rows.add(item);
			}
		}
		java.util.Collections.sort(rows);
		out.addAll(rows);
		return out.toString();
	}

	private static View row(InfoActivity info, String item) {
		// A fresh view is built with no view to reuse, not the one on screen, but its listeners
		// are the ones getView binds.
		return info.infoAdapter.getView(items(info).indexOf(item), null, info.listView_info);
	}

	/** Scrolls the row into the list's view and returns it as the list shows it. */
	private static View shown(InfoActivity info, String item) {
		int position = items(info).indexOf(item);
		// setSelection followed by an idle brings the row into layout; the child index is then
		// relative to the first visible position.
		info.listView_info.setSelection(position);
		ShadowLooper.idleMainLooper();
		return info.listView_info.getChildAt(position - info.listView_info.getFirstVisiblePosition());
	}

	/** A finger on the middle of the view, held for the given time, then lifted. */
	private static void touch(InfoActivity info, View view, long millis) {
		int[] list = new int[2];
		int[] at = new int[2];
		info.listView_info.getLocationInWindow(list);
		view.getLocationInWindow(at);
		// The coordinates are the view's centre relative to the list. With the list at y 100 and a
		// row at y 300 of height 80 and width 480, x is 240 and y is 240.
		float x = at[0] - list[0] + view.getWidth() / 2f;
		float y = at[1] - list[1] + view.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		info.listView_info.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// The main looper advances by the hold time between DOWN and UP, and both events share the
		// same down time; the one-second idle afterwards runs any delayed click or long-press
		// callbacks.
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
		info.listView_info.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	private static Intent tap(InfoActivity info, String uuid) {
		// A null view is passed, so only the item listener's position argument counts. The next
		// started activity is consumed, so each tap reads its own intent.
		info.listView_info.performItemClick(null, items(info).indexOf(uuid), 0);
		ShadowLooper.idleMainLooper();
		return shadowOf(info).getNextStartedActivity();
	}

	private static NewsBean news(String uuid, String createTime) {
		NewsBean bean = new NewsBean();
		bean.setUuid(uuid);
		// The title equals the uuid, so the row can be recognized by either.
		bean.setTitle(uuid);
		bean.setMsgType("News");
		bean.setCreateTime(createTime);
		return bean;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("data", Context.MODE_PRIVATE);
	}

	/** Hands on the server's message the way the push SDK does, addressed to the company. */
	private static void push(InfoActivity info, int id, String companyId, String extras) throws Exception {
		JSONObject m = Flow.server().find("mobileMessages", "id", id);
		JSONObject json = new JSONObject();
		json.put("companyId", companyId);
		json.put("receiveName", m.getString("receiveName"));
		json.put("id", String.valueOf(id));
		json.put("senderName", m.getString("sendername"));
		json.put("title", m.getString("title"));
		json.put("content", m.getString("content"));
		json.put("sendTime", m.getString("sendTime"));
		json.put("messageType", m.getString("messagetype"));
		LocalBroadcastManager.getInstance(info).sendBroadcast(
				new Intent(InfoActivity.MESSAGE_RECEIVED_ACTION).putExtra(InfoActivity.KEY_MESSAGE, json.toJSONString())
						.putExtra(InfoActivity.KEY_EXTRAS, extras));
		// The local broadcast is delivered on the main looper, and then waitForTasks waits for any
		// work it started.
		ShadowLooper.idleMainLooper();
		waitForTasks();
	}

	/** Opens the reply popup, types the text and submits; waits until the server has it. */
	private static void reply(android.app.Activity screen, String text) throws Exception {
		screen.findViewById(R.id.button_dealwith2).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) popup.getContentView().findViewById(R.id.editText_problemDetail2)).setText(text);
		// The count is taken before submitting, so the poll ends when the server list grows by the
		// new reply.
		final int before = Flow.server().list("mobileMessageDetails").size();
		popup.getContentView().findViewById(R.id.button_submit2).performClick();
		Flow.waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return Flow.server().list("mobileMessageDetails").size() > before;
			}
		});
	}

	private static String without(JSONObject o, String key) {
		// The copy is sorted by key and the caller's object is left unchanged.
		JSONObject copy = new JSONObject(new java.util.TreeMap<String, Object>(o));
		copy.remove(key);
		return copy.toJSONString();
	}
}
