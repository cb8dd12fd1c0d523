/*
 * Drives the out-of-stock record screen under Robolectric. It opens DeliveryStorageActivity from
 * the Produce tab, waits for each tab's fragment to load its batches from the ErpServer stub,
 * reads group headers through the fragment's adapter, and taps batches to open
 * DeliveryStorageDetailActivity. Tab 0 holds all batches, tab 1 the unconfirmed ones and tab 2 the
 * confirmed ones. A record a test adds to the shared server is removed in a finally block, so
 * later tests start from the same three batches.
 */
package com.selrolia.stock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selrolia.Flow;
import com.selrolia.bean.DeliveryStorageFrameBean;
import com.selrolia.flash.R;
import com.selrolia.manage.ProblemActivityTest;
import com.selrolia.produce.DeliveryStorageActivity;
import com.selrolia.produce.storage.DeliveryStorageDetailActivity;
import com.selrolia.produce.storage.DeliveryStorageFragment;
import com.selrolia.util.Util;

import erp.ErpServer;

@RunWith(RobolectricTestRunner.class)
public class DeliveryStorageTest {

	/**
	 * The fragment list fills some time after the screen opens, so the wait is for an exact group
	 * count rather than a single read. Returning the activity lets the call wrap the open step.
	 */
	static DeliveryStorageActivity waitForGroups(final DeliveryStorageActivity out, final int tab, final int groups) throws Exception {
		Flow.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return out.fragments[tab].list.size() == groups;
			}
		});
		return out;
	}

	/** The group header's text views, as the tab shows them. */
	static String header(DeliveryStorageActivity out, int tab, int group, int id) {
		DeliveryStorageFragment fragment = out.fragments[tab];
		// Passes no view to recycle, so each call builds a fresh header for that group.
		View view = fragment.adapter.getGroupView(group, true, null, fragment.expandableListView_produce_all_order);
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Taps the first item of a group, and opens the batch's detail screen it starts. */
	static DeliveryStorageDetailActivity tapBatch(DeliveryStorageActivity out, int tab, int group) throws Exception {
		ExpandableListView list = out.fragments[tab].expandableListView_produce_all_order;
		list.expandGroup(group);
		// An item click takes a flat list position, so the first child's packed position is
		// converted. expandGroup comes first so that the child has a row in the flat list.
		int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0));
		list.performItemClick(null, position, 0);
		return Flow.next(out);
	}

	/**
	 * Matches on the receiver name and on the day as a prefix of the out-store time. -1 means no
	 * group matches, which the confirm test uses to show that a batch left a tab.
	 */
	static int receiverGroup(List<DeliveryStorageFrameBean> groups, String receiver, String day) {
		for (int i = 0; i < groups.size(); i++) {
			if (groups.get(i).getOrderType().getReceiverName().equals(receiver)
					&& groups.get(i).getOrderType().getOutStoreDateTime().startsWith(day)) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void accessoryOutOfStockRecordsShowInTabsAndRefresh() throws Exception {
		// Three batches on the all tab mark the first load as done before any header is read.
		final DeliveryStorageActivity out = waitForGroups(
				(DeliveryStorageActivity) PutInStorageTest.open("normal", R.id.button_accessoryOut), 0, 3);
		assertEquals("辅料出库记录", PutInStorageTest.text(out, R.id.textView_head));
		assertEquals("2015-04-11", header(out, 0, 0, R.id.textView_category));
		assertEquals("已确认", header(out, 0, 0, R.id.textView_isConfirmed));
		assertEquals("14:00", header(out, 0, 0, R.id.textView_outStoreDateTime));
		assertEquals("一号线", header(out, 0, 1, R.id.textView_receiverName));
		// Group 1, the 一号线 batch, holds two records as children.
		assertEquals(2, out.fragments[0].adapter.getChildrenCount(1));
		assertEquals("马仓管", header(out, 0, 2, R.id.textView_outStoreUserName));
		// Tabs 1 and 2 split the three batches two to one by confirmed state.
		assertEquals(2, out.fragments[1].list.size());
		assertEquals("未确认", header(out, 1, 0, R.id.textView_isConfirmed));
		assertEquals(1, out.fragments[2].list.size());
		// 第一次加载时每条都是新的：未确认3条、已确认1条；当前标签不显示
		assertEquals("3 1", out.textView_orderCounts[1].getText() + " " + out.textView_orderCounts[2].getText());
		assertEquals(View.VISIBLE, out.textView_orderCounts[1].getVisibility());
		// Switching the tab host moves the ViewPager to the same page index.
		out.tabHost.setCurrentTab(2);
		assertEquals(2, ((ViewPager) out.findViewById(R.id.pager)).getCurrentItem());

		// 又出了一批：下拉刷新后出现在"所有"和"未确认"里
		ErpServer server = Flow.server();
		// Dated the 12th, later than every loaded batch, so it should become group 0 on the all
		// tab. Its isConfirmed "0" also adds it to tab 1.
		JSONObject record = JSONObject.parseObject("{\"outStoreId\":390,\"kind\":1,\"companyId\":1,\"batch\":\"FL-0412-1\","
				+ "\"fabricName\":\"肩垫\",\"amount\":\"300\",\"unit\":\"对\",\"outStoreUserName\":\"刘仓管\","
				+ "\"outStoreDateTime\":\"2015-04-12 09:00:00\",\"receiverName\":\"一号线\",\"isConfirmed\":\"0\"}");
		// The server's list is changed under the server's lock, as every edit of server data in
		// these tests is.
		synchronized (server) {
			server.list("stockOutRecords").add(record);
		}
		// The finally block removes the record even when an assertion fails, so the server keeps
		// its original batches for the other tests.
		try {
			Flow.pull((SwipeRefreshLayout) out.findViewById(R.id.swipeRefreshLayout_host));
			// Four groups on the all tab show that the pulled refresh has reloaded.
			waitForGroups(out, 0, 4);
			assertEquals("2015-04-12", header(out, 0, 0, R.id.textView_category));
			assertEquals(3, out.fragments[1].list.size());
			assertEquals(1, out.fragments[2].list.size());
			// 新的一批出库时间早于上次刷新，不算新的
			assertEquals(View.INVISIBLE, out.textView_orderCounts[1].getVisibility());
		} finally {
			synchronized (server) {
				server.list("stockOutRecords").remove(record);
			}
		}
	}

	@Test
	public void recordsShowInTheirTabAfterTheScreenIsRecreated() throws Exception {
		// setup() followed by recreate() checks that the recreated fragments load again. The count
		// is read from the list view's own adapter, not only from the fragment's list.
		Flow.login("normal", "123456");
		DeliveryStorageActivity out = waitForGroups(Robolectric.buildActivity(DeliveryStorageActivity.class,
				new Intent().putExtra("type", 1)).setup().recreate().get(), 0, 3);
		assertEquals(3, out.fragments[0].expandableListView_produce_all_order.getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void confirmingABatchMovesItToConfirmedAndKeepsItsRemark() throws Exception {
		final DeliveryStorageActivity out = waitForGroups(
				(DeliveryStorageActivity) PutInStorageTest.open("normal", R.id.button_fabricOut), 0, 3);
		// The 二号线 batch of 2015-04-10 is found by its content on the unconfirmed tab rather than
		// by a fixed index.
		int group = receiverGroup(out.fragments[1].list, "二号线", "2015-04-10");
		final DeliveryStorageDetailActivity detail = tapBatch(out, 1, group);
		assertEquals("面料出库详情", PutInStorageTest.text(detail, R.id.textView_head));
		assertEquals("二号线", PutInStorageTest.text(detail, R.id.textView_receiverName));
		ListView items = (ListView) detail.findViewById(R.id.listView_fabric);
		assertEquals("300米", PutInStorageTest.rowText(items, 0, R.id.textView_amount));
		// 这一批还没有备注：可直接填写
		Flow.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return detail.findViewById(R.id.editText_remark).getVisibility() == View.VISIBLE;
			}
		});
		((EditText) detail.findViewById(R.id.editText_remark)).setText("二号线已点收");
		// A three-byte file is handed back as the photo chooser's result. The same bytes are
		// checked on the server after the second opening.
		File photo = File.createTempFile("receipt", ".jpg");
		Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		detail.findViewById(R.id.button_chosePhoto).performClick();
		// Answers the chooser intent that the button started with RESULT_OK and the file's Uri.
		shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(photo)));
		ProblemActivityTest.recordReleasesItsPlayer(detail, detail.additionalWidget);
		detail.findViewById(R.id.button_submit).performClick();
		// The detail screen finishing is awaited before the toast is read.
		Flow.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return detail.isFinishing();
			}
		});
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// Two confirmed batches mean the list reloaded, with the confirmed batch joining the one
		// already on tab 2.
		waitForGroups(out, 2, 2);
		assertEquals(-1, receiverGroup(out.fragments[1].list, "二号线", "2015-04-10"));

		// 再打开这一批：备注只读显示
		final DeliveryStorageDetailActivity again = tapBatch(out, 2, receiverGroup(out.fragments[2].list, "二号线", "2015-04-10"));
		Flow.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return PutInStorageTest.text(again, R.id.textView_remark).equals("二号线已点收");
			}
		});
		assertEquals(View.GONE, again.findViewById(R.id.editText_remark).getVisibility());
		String url = again.additionalWidget.getList_photo().get(0);
		// The photo URL is Util.FILE_BASE_URL followed by the stored key, so stripping the prefix
		// finds the uploaded bytes in the server's store.
		assertArrayEquals(new byte[] { 1, 2, 3 }, Flow.server().stored.get(url.substring(Util.FILE_BASE_URL.length())));
		assertEquals(View.VISIBLE, again.findViewById(R.id.imageButton_edit).getVisibility());
	}
}
