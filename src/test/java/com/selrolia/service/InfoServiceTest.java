/*
 * Runs InfoService against a broker that PushServices starts once for the class, and publishes
 * messages with the push library. Each test calls start first: it logs in, opens the message
 * centre, takes the service intent the centre starts and waits for the service's five topic
 * subscriptions. push then publishes a message and blocks until the centre lists its uuid. After
 * that, notified reads notification 1 and the intent behind it, and stored reads the rows in the
 * app's SQLite file. After each test the service is destroyed and a static chat id is reset.
 */
package com.selrolia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.selrolia.Flow;
import com.selrolia.bean.NewsBean;
import com.selrolia.flash.BaseApplication;
import com.selrolia.info.InfoActivity;
import com.selrolia.info.NewsDetailsWebActivity;
import com.selrolia.main.MainActivity;
import com.selrolia.manage.outorder.OutOrderChatActivity;
import com.selrolia.manage.receivedorder.ReceivedOrderChatActivity;
import com.selrolia.manage.receivedorder.ReceivedStyleOrderDetailActivity;
import com.selrolia.produce.DeliveryStorageActivity;
import com.selrolia.produce.FabricProblemActivity;
import com.selrolia.produce.PutInStorageActivity;
import com.selrolia.produce.realtime.ProduceRealTimeStyleDetailActivity;
import com.zalletia.PushServices;
import com.zalletia.apollo.publisher.ZalleTiaMsgPublish;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.activemq.broker.BrokerRegistry;
import org.apache.activemq.broker.region.AbstractRegion;
import org.apache.activemq.broker.region.RegionBroker;
import org.apache.activemq.broker.region.Subscription;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

/**
 * The app receiving pushes: InfoService, started by the message centre once its list has loaded,
 * signs in to the broker as the logged-in user; messages sent with the library's publisher are
 * stored, listed in the message centre and notified as the user's switches allow.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoServiceTest {
	/**
	 * Source of message times; each next call adds one second, so each time it gives is later than
	 * the one before.
	 */
	private static long clock = System.currentTimeMillis();

	/**
	 * Set by start; push polls its adapter to learn when a message has been handled.
	 */
	private InfoActivity info;
	private ServiceController<InfoService> service;

	@BeforeClass
	public static void startBroker() throws Exception {
		PushServices.startBroker();
	}

	@AfterClass
	public static void stopBroker() throws Exception {
		PushServices.stopBroker();
	}

	@After
	public void stopService() throws Exception {
		// The second test sets this static chat id to 3002; resetting it keeps that value out of
		// later tests.
		ReceivedStyleOrderDetailActivity.parentOrderId = 0;
		if (service != null) {
			service.destroy();
			PushServices.awaitSubscriptions();
		}
	}

	@Test
	public void eachKindIsStoredListedAndNotifiedWithTheScreenForIt() throws Exception {
		start("admin");
		String time = next();
		push("News", "{\"msgType\":\"News\",\"client\":0,\"id\":50,\"uuid\":\"news-0050\",\"title\":\"春季面料到货\",\"author\":\"admin\","
				+ "\"textAbstract\":\"新到三款面料\",\"naviIconUrlArr\":\"[]\",\"content\":\"<p>新到三款面料</p>\",\"isPublic\":1,\"language\":0,"
				+ "\"createTime\":\"" + time + "\"}");
		// stored prints one bracketed entry per row, so this shows the news was saved once, with
		// its title and the createTime it was sent with.
		assertEquals("[News|春季面料到货|" + time + "]", stored("news-0050"));
		Intent opens = notified("春季面料到货", null, NewsDetailsWebActivity.class);
		// The intent carries the news as a NewsBean under "News", and its uuid matches the one
		// published.
		assertEquals("news-0050", ((NewsBean) opens.getSerializableExtra("News")).getUuid());

		push("Product", "{\"msgType\":\"Product\",\"uuid\":\"prod-0002\",\"description\":\"S-102 已完成 300/500\",\"dataUpdateTime\":\"" + next()
				+ "\",\"processHasProblem\":false,\"lineId\":1,\"subOrderId\":1002,\"subOrderCode\":\"SO-1002-01\",\"styleId\":502,\"styleName\":\"S-102 外套\"}");
		notified("生产问题", "S-102 已完成 300/500", ProduceRealTimeStyleDetailActivity.class);
		// After the production message, the detail screen's static fields hold its subOrderId,
		// subOrderCode, styleId and styleName, which is how opening that screen finds the style.
		assertEquals("1002 SO-1002-01 502 S-102 外套", ProduceRealTimeStyleDetailActivity.suborderId + " "
				+ ProduceRealTimeStyleDetailActivity.orderCode + " " + ProduceRealTimeStyleDetailActivity.StyleId + " "
				+ ProduceRealTimeStyleDetailActivity.styleName);

		push("FabricProblem", "{\"msgType\":\"FabricProblem\",\"uuid\":\"fp-0001\",\"description\":\"面料 F-20 缩率超标\",\"dataTime\":\"" + next() + "\"}");
		notified("面辅料问题", "面料 F-20 缩率超标", FabricProblemActivity.class);

		push("Interactive", "{\"msgType\":\"Interactive\",\"uuid\":\"ia-0001\",\"msg\":\"请确认交期\",\"sendTime\":\"" + next()
				+ "\",\"isFromOutCompany\":1,\"parentOrderId\":3001,\"outCompanyId\":12,\"clientName\":\"ACME服饰\"}");
		// With isFromOutCompany set to 1 the notification opens the out-order chat, with the
		// order, company and client as extras.
		opens = notified("交互消息", "请确认交期", OutOrderChatActivity.class);
		assertEquals("3001 12 ACME服饰", opens.getIntExtra("parentOrderId", 0) + " " + opens.getIntExtra("outCompanyId", 0) + " "
				+ opens.getStringExtra("clientName"));

		// stock messages: type, its time field, notification title and text, the screen and its "type" extra
		Object[][] stock = { { 0, "purDateTime", "面料采购消息", "采购的面料：", PutInStorageActivity.class, 0 },
				{ 1, "outDateTime", "面料出库消息", "出库的面料：", DeliveryStorageActivity.class, 0 },
				{ 2, "purDateTime", "辅料采购消息", "采购的辅料：", PutInStorageActivity.class, 1 },
				{ 3, "outDateTime", "辅料出库消息", "出库的辅料：", DeliveryStorageActivity.class, 1 } };
		// Each row drives one message. Type 2, for example, sends purDateTime and expects the
		// accessory purchase title, "采购的辅料：" plus the names, PutInStorageActivity and a type extra
		// of 1. So types 0 and 1 are fabric and types 2 and 3 are accessories.
		for (Object[] kind : stock) {
			time = next();
			// The uuid is built from the type, from st-0000 to st-0003, and the time goes under
			// the field that row names.
			push("FabricAccessory", "{\"type\":" + kind[0] + ",\"uuid\":\"st-000" + kind[0] + "\",\"names\":\"纯棉府绸,涤纶里布\",\"" + kind[1] + "\":\"" + time + "\"}");
			opens = notified((String) kind[2], kind[3] + "纯棉府绸,涤纶里布", (Class<?>) kind[4]);
			assertEquals(kind[5], opens.getIntExtra("type", -1));
		}
		// time still holds the last loop value, so this checks the type 3 message: it is stored as
		// accessoryOut, with the notification's text as its title.
		assertEquals("[accessoryOut|出库的辅料：纯棉府绸,涤纶里布|" + time + "]", stored("st-0003"));
		// 收到的每条消息都已向推送服务器确认
		final AbstractRegion topics = (AbstractRegion) ((RegionBroker) BrokerRegistry.getInstance().findFirst().getRegionBroker()).getTopicRegion();
		Flow.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				int unacknowledged = 0;
				for (Subscription subscription : topics.getSubscriptions().values()) {
					unacknowledged += subscription.getDispatchedQueueSize();
				}
				return unacknowledged == 0;
			}
		});
	}

	@Test
	public void repeatedSwitchedOffAndOpenChatMessagesRaiseNoNotification() throws Exception {
		// the user has switched fabric messages off (More tab, read back at login)
		RuntimeEnvironment.getApplication().getSharedPreferences("normal", Context.MODE_PRIVATE).edit().putBoolean("FabricProblem", false).commit();
		start("normal");
		String time = next();
		push("Product", "{\"msgType\":\"Product\",\"uuid\":\"prod-0001\",\"description\":\"S-101 裁剪工序延误\",\"dataUpdateTime\":\"" + time
				+ "\",\"processHasProblem\":true,\"lineId\":1,\"subOrderId\":1001}");
		notified("生产问题", "S-101 裁剪工序延误", ProduceRealTimeStyleDetailActivity.class);
		// The broadcast list covers everything sent so far, so a size of 1 means exactly one
		// update request, from this production message.
		assertEquals(1, broadcasts("com.selrolia.produce.RealTimeConditionActivity.updateData").size());
		// Clearing now means the final assertNull covers only the messages that follow.
		notificationManager().cancelAll();

		// the same uuid again is dropped
		ZalleTiaMsgPublish.publish(ZalleTiaMsgPublish.genTopic("Product", 1, 1, "normal", null), 1,
				"{\"msgType\":\"Product\",\"uuid\":\"prod-0001\",\"description\":\"again\",\"dataUpdateTime\":\"" + next() + "\"}", false);
		// The repeat above was published directly, because push's wait would pass at once:
		// prod-0001 is already listed.
		push("FabricProblem", "{\"msgType\":\"FabricProblem\",\"uuid\":\"fp-0002\",\"description\":\"辅料 纽扣 色差\",\"dataTime\":\"" + next() + "\"}");
		push("FabricAccessory", "{\"type\":\"1\",\"uuid\":\"st-0004\",\"names\":\"牛仔布\",\"outDateTime\":\"" + next() + "\"}");

		// a message of the chat the user has open goes to that chat
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), ReceivedOrderChatActivity.class);
		// The shadow ActivityManager now reports the received-order chat as the top activity, and
		// parentOrderId is set to the message's 3002.
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
		ReceivedStyleOrderDetailActivity.parentOrderId = 3002;
		push("Interactive", "{\"msgType\":\"Interactive\",\"uuid\":\"ia-0002\",\"msg\":\"已发货\",\"sendTime\":\"" + next()
				+ "\",\"isFromOutCompany\":0,\"parentOrderId\":3002,\"outCompanyId\":15,\"clientName\":\"Bravo制衣\"}");
		// Instead of a notification, the message text reaches the open chat as a receivedOrderMsg
		// broadcast.
		assertEquals("已发货", broadcasts("receivedOrderMsg").get(0).getStringExtra("msg"));

		// Notification 1 stays empty after cancelAll: the repeated Product message, the
		// switched-off FabricProblem, the stock message and the chat message raised none.
		assertNull(notification());
		// A single row with the first text and time shows that the repeat, with description
		// "again", was not stored.
		assertEquals("[Product|S-101 裁剪工序延误|" + time + "]", stored("prod-0001"));
	}

	/**
	 * Logs the user in, opens the message centre and starts the push service as it does once its
	 * list has loaded, then waits until the service has subscribed.
	 */
	private void start(String user) throws Exception {
		MainActivity main = Flow.login(user, "123456");
		// The message centre is built from the intent behind the main screen's "info" tab.
		info = Robolectric.buildActivity(InfoActivity.class,
				shadowOf(shadowOf(main.getTabHost()).getSpecByTag("info")).getContentAsIntent()).setup().get();
		final ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
		// Uses peek so the intent stays queued for getNextStartedService below.
		Flow.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return application.peekNextStartedService() != null;
			}
		});
		service = Robolectric.buildService(InfoService.class, application.getNextStartedService()).create();
		// News is subscribed for all users and the other four kinds only under this user's name;
		// start returns once all five are in place.
		PushServices.awaitSubscriptions("News/#", "Product/+/" + user + "/#", "FabricProblem/+/" + user + "/#",
				"Interactive/+/" + user + "/#", "FabricAccessory/+/" + user + "/#");
	}

	/** Publishes with the library to the kind's topic for the logged-in user and waits until the message centre lists it. */
	private void push(String kind, String json) throws Exception {
		// The topic is built for the user start logged in, so the message reaches this service's
		// subscription.
		ZalleTiaMsgPublish.publish(ZalleTiaMsgPublish.genTopic(kind, 1, 1, BaseApplication.userName, null), 1, json, false);
		final String uuid = JSON.parseObject(json).getString("uuid");
		Flow.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Items that are not a NewsBean are skipped, so only a listed message with this
				// uuid ends the wait.
				for (int i = 0; i < info.infoAdapter.getCount(); i++) {
					Object item = info.infoAdapter.getItem(i);
					if (item instanceof NewsBean && uuid.equals(((NewsBean) item).getUuid())) {
						return true;
					}
				}
				return false;
			}
		});
	}

	/** The notification shown now: its title, text and the screen it opens. */
	private Intent notified(final String title, final String text, Class<?> screen) throws Exception {
		Flow.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Each kind is shown under id 1, so a notification being present could still be an
				// older message; the wait therefore matches the title and, when given, the text.
				return notification() != null && title.equals(String.valueOf(notification().extras.getCharSequence(Notification.EXTRA_TITLE)))
						&& (text == null || text.equals(String.valueOf(notification().extras.getCharSequence(Notification.EXTRA_TEXT))));
			}
		});
		Notification notification = notification();
		assertEquals(title, String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
		// A null expected text requires the notification to carry no text at all.
		assertEquals(text, notification.extras.getCharSequence(Notification.EXTRA_TEXT) == null ? null
				: notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(screen.getName(), opens.getComponent().getClassName());
		return opens;
	}

	private static Notification notification() {
		return shadowOf(notificationManager()).getNotification(1);
	}

	private static List<Intent> broadcasts(String action) {
		List<Intent> sent = new ArrayList<Intent>();
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) {
				sent.add(intent);
			}
		}
		return sent;
	}

	private static NotificationManager notificationManager() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** The rows stored for the uuid: type, title and time. */
	private static String stored(String uuid) {
		// Opens the app's database file read-only, so the check sees the rows the service wrote.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("selrolia.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		List<String> rows = new ArrayList<String>();
		Cursor cursor = db.rawQuery("select msgType, title, createTime from info where uuid = ?", new String[] { uuid });
		while (cursor.moveToNext()) {
			rows.add(cursor.getString(0) + "|" + cursor.getString(1) + "|" + cursor.getString(2));
		}
		cursor.close();
		db.close();
		// Sorting makes several rows for one uuid print the same way whatever order SQLite returns
		// them in; no match prints "[]".
		Collections.sort(rows);
		return rows.toString();
	}

	/** Message times one second apart and newer than anything the list holds, so each new one is listed. */
	private static String next() {
		// A full second is needed because the format keeps only whole seconds, so a smaller step
		// could give the same string twice.
		clock += 1000;
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(clock));
	}
}
