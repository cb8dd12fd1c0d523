/*
 * Checks the rules of the local message store (DBHelper) that the message list relies on. Each
 * test first sets the static BaseApplication.userName and then builds the helper. Rows go in
 * either directly through InsertInfo or through server replies parsed into InfoBean. The tests
 * then read back the newest-first list, read status, deletion and the update times. The user name
 * is switched in the middle of some tests to check that rows and times are kept apart per user.
 */
package com.selrolia.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;
import com.selrolia.bean.InfoBean;
import com.selrolia.bean.NewsBean;
import com.selrolia.flash.BaseApplication;

/** The rules of the message store that the message centre's list rests on. */
@RunWith(RobolectricTestRunner.class)
public class InfoRulesTest {

	private DBHelper db;

	/**
	 * The user must be set before the helper is built. Later tests change this static value to
	 * check that each user's rows and times stay separate.
	 */
	@Before
	public void user() {
		BaseApplication.userName = "normal";
		db = new DBHelper(RuntimeEnvironment.getApplication());
	}

	@Test
	public void listHoldsTheUsersNewestThreeOfEachSection() {
		// Five news rows are dated the 1st to the 5th. Only n5, n4 and n3 are expected back,
		// newest first.
		for (int day = 1; day <= 5; day++) {
			db.InsertInfo(news("n" + day, "2016-03-0" + day + " 08:00:00"));
		}
		// A row stored under another user is newer than all of normal's rows. It must not push any
		// of them out of normal's list.
		BaseApplication.userName = "admin";
		db.InsertInfo(news("other", "2016-03-09 08:00:00"));
		BaseApplication.userName = "normal";
		// Four product messages arrive in one reply, but the list is expected to hold only three
		// of them.
		db.updateInfo(JSON.parseObject("{\"produceArr\":[" + produce("p1") + "," + produce("p2") + "," + produce("p3") + "," + produce("p4") + "]}", InfoBean.class));

		List<String> news = new ArrayList<String>();
		int produce = 0;
		for (NewsBean bean : db.fetchInfo()) {
			if ("News".equals(bean.getMsgType())) {
				news.add(bean.getUuid());
			} else {
				produce++;
			}
		}
		assertEquals("[n5, n4, n3]", news.toString());
		assertEquals(3, produce);
	}

	@Test
	public void newsIsStoredOnceAndNotWhenMeantForTheWebOnly() {
		// One news entry has client 0 and the other has client 1. Only the client 0 entry, uuid a,
		// is expected to be stored.
		String reply = "{\"newsArr\":[{\"uuid\":\"a\",\"title\":\"A\",\"client\":0},{\"uuid\":\"web\",\"title\":\"W\",\"client\":1}],"
				+ "\"produceArr\":[" + produce("p1") + "]}";
		assertTrue(db.updateInfo(JSON.parseObject(reply, InfoBean.class)));
		// The same reply is stored a second time, and the store must not keep a second copy of
		// entry a.
		db.updateInfo(JSON.parseObject(reply, InfoBean.class));
		List<NewsBean> news = db.fetchNews("News");
		assertEquals(1, news.size());
		assertEquals("a", news.get(0).getUuid());
		assertEquals("News", news.get(0).getMsgType());
		// The product's title is expected to come from the description field of its entry.
		assertEquals("上衣p1", db.fetchNews("Product").get(0).getTitle());
	}

	@Test
	public void newMessagesAreUnreadUntilOpenedAndCanBeDeletedOnce() {
		db.InsertInfo(news("a", "2016-03-01 08:00:00"));
		// A new row starts at status 1 and becomes 2 once changeInfoStatus marks it. The second
		// delete returns false because the row is already gone.
		assertEquals(1, db.fetchNews("News").get(0).getStatus());
		assertTrue(db.changeInfoStatus("a"));
		assertEquals(2, db.fetchNews("News").get(0).getStatus());
		assertTrue(db.deleteInfo("a"));
		assertFalse(db.deleteInfo("a"));
	}

	@Test
	public void updateTimesAreKeptPerUser() {
		// There are four slots, all empty strings before any update. The first reply fills slot 0
		// (produce) and slot 3 (news). The second reply overwrites only slot 0, and slots 1 and 2
		// are expected as null.
		assertArrayEquals(new String[] { "", "", "", "" }, db.fetchUpdateTime());
		db.updateTime(JSON.parseObject("{\"produceLatestUpdateTime\":\"2016-03-01 10:31:00\",\"newsLatestUpdateTime\":\"2016-02-29 08:30:00\"}", InfoBean.class));
		db.updateTime(JSON.parseObject("{\"produceLatestUpdateTime\":\"2016-03-02 08:00:00\"}", InfoBean.class));
		assertArrayEquals(new String[] { "2016-03-02 08:00:00", null, null, "2016-02-29 08:30:00" }, db.fetchUpdateTime());
		BaseApplication.userName = "admin";
		assertArrayEquals(new String[] { "", "", "", "" }, db.fetchUpdateTime());
	}

	private static NewsBean news(String uuid, String createTime) {
		NewsBean bean = new NewsBean();
		bean.setUuid(uuid);
		bean.setTitle(uuid);
		bean.setMsgType("News");
		bean.setCreateTime(createTime);
		return bean;
	}

	private static String produce(String uuid) {
		// The object text is passed through JSON.toJSONString, so each produce entry lands in
		// produceArr as a quoted JSON string rather than a nested object.
		return JSON.toJSONString("{\"uuid\":\"" + uuid + "\",\"description\":\"上衣" + uuid + "\",\"msgType\":\"Product\"}");
	}
}
