/*
 * Tests the put-in-storage flow: the list of purchased material on PutInStorageActivity, its
 * multi-select mode, submitting chosen rows through PutInDetailsActivity, and the reload of the
 * list afterwards. open logs in, builds ProduceActivity from the produce tab's intent and clicks
 * one of its buttons. DeliveryStorageTest also uses open, text and rowText. Where a test adds or
 * flags a purchase on the shared server, it does so under the server's lock and undoes it in
 * finally.
 */
package com.selrolia.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selrolia.Flow;
import com.selrolia.flash.R;
import com.selrolia.main.MainActivity;
import com.selrolia.produce.ProduceActivity;
import com.selrolia.produce.PutInStorageActivity;
import com.selrolia.produce.storage.PutInDetailsActivity;

import erp.ErpServer;

@RunWith(RobolectricTestRunner.class)
public class PutInStorageTest {

	/** Logs in and opens the Produce tab, then the stock screen behind the button. */
	static <T extends Activity> T open(String user, int button) throws Exception {
		MainActivity main = Flow.login(user, "123456");
		// The produce tab's content is an intent, so ProduceActivity is built from that intent
		// rather than taken from the tab host.
		Intent tab = shadowOf(shadowOf(main.getTabHost()).getSpecByTag("produce")).getContentAsIntent();
		ProduceActivity produce = Robolectric.buildActivity(ProduceActivity.class, tab).setup().get();
		produce.findViewById(button).performClick();
		return Flow.next(produce);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Asks the adapter for a new row view at that position, so a row can be read whether or not
	 * the list has laid it out.
	 */
	static String rowText(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static PutInStorageActivity waitForRows(final PutInStorageActivity putIn, final int rows) throws Exception {
		Flow.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return putIn.list.size() == rows;
			}
		});
		return putIn;
	}

	@Test
	public void fabricWaitingForStockListsSelectsAndRefreshes() throws Exception {
		// The three purchases on the server give three rows before anything is checked.
		final PutInStorageActivity putIn = waitForRows((PutInStorageActivity) open("normal", R.id.button_fabricIn), 3);
		ListView list = (ListView) putIn.findViewById(R.id.listView_PutInStorage);
		assertEquals("面料入库", text(putIn, R.id.textView_head));
		assertEquals("已采购面料列表", text(putIn, R.id.textView_subhead));
		assertEquals("全棉府绸", rowText(list, 0, R.id.textView_fabricName));
		assertEquals("600", rowText(list, 0, R.id.textView_puchaseNum));
		// The purchase time is shown as a date only.
		assertEquals("2015-03-12", rowText(list, 0, R.id.textView_purchaseTime));
		assertEquals("弹力牛仔布", rowText(list, 2, R.id.textView_fabricName));

		// choseMore turns on multi-select, which makes the bottom bar and each row's checkbox
		// visible.
		putIn.findViewById(R.id.button_choseMore).performClick();
		assertEquals(View.VISIBLE, putIn.findViewById(R.id.relativeLayout_bottom).getVisibility());
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.checkbox_putIn).getVisibility());
		// In select mode a click checks row 1, and both the header and the put-in button then
		// count one chosen row.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		assertEquals("已选中1项", text(putIn, R.id.textView_head));
		assertEquals("入库（1）", text(putIn, R.id.button_putIn));
		// selectAll toggles. The first press chooses all three rows and relabels the button 全不选,
		// and the second press clears the choice back to 0.
		putIn.findViewById(R.id.button_selectAll).performClick();
		assertEquals("入库（3）", text(putIn, R.id.button_putIn));
		assertEquals("全不选", text(putIn, R.id.button_selectAll));
		putIn.findViewById(R.id.button_selectAll).performClick();
		assertEquals("已选中0项", text(putIn, R.id.textView_head));

		// 另一笔采购到了：下拉刷新后出现，并退出多选
		ErpServer server = Flow.server();
		// An extra purchase of kind 0, dated later than the others; after the refresh it is
		// expected as row 3.
		JSONObject purchase = JSONObject.parseObject("{\"purchaseId\":190,\"requireId\":290,\"kind\":0,\"companyId\":1,"
				+ "\"fabricName\":\"亚麻布\",\"purchaseNum\":\"90\",\"purchaseTime\":\"2015-03-20 08:00:00\"}");
		synchronized (server) {
			server.list("stockPurchases").add(purchase);
		}
		try {
			Flow.pull((SwipeRefreshLayout) putIn.findViewById(R.id.swipeRefreshLayout_host));
			waitForRows(putIn, 4);
			// The refresh ends multi-select, so the wait is for the button to read 多选 again before
			// the header and bottom bar are checked.
			Flow.waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					return text(putIn, R.id.button_choseMore).equals("多选");
				}
			});
			assertEquals("亚麻布", rowText(list, 3, R.id.textView_fabricName));
			assertEquals("面料入库", text(putIn, R.id.textView_head));
			assertEquals(View.GONE, putIn.findViewById(R.id.relativeLayout_bottom).getVisibility());
			// Also checks that the pull's spinner has stopped after the reload.
			assertFalse(((SwipeRefreshLayout) putIn.findViewById(R.id.swipeRefreshLayout_host)).isRefreshing());
		} finally {
			synchronized (server) {
				server.list("stockPurchases").remove(purchase);
			}
		}
	}

	@Test
	public void confirmingAccessoriesPutsThemIntoStockAndReloadsTheList() throws Exception {
		final PutInStorageActivity putIn = waitForRows((PutInStorageActivity) open("normal", R.id.button_accessoryIn), 3);
		ListView list = (ListView) putIn.findViewById(R.id.listView_PutInStorage);
		putIn.findViewById(R.id.button_choseMore).performClick();
		// Rows 0 and 1 are chosen, so the details screen lists two items.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		putIn.findViewById(R.id.button_putIn).performClick();
		final PutInDetailsActivity details = Flow.next(putIn);
		assertEquals("辅料入库", text(details, R.id.textView_head));
		ListView items = (ListView) details.findViewById(R.id.listView_fabric);
		assertEquals(2, items.getAdapter().getCount());
		assertEquals("金属拉链", rowText(items, 1, R.id.textView_fabricName));
		assertEquals("1200", rowText(items, 1, R.id.textView_amount));

		// 添加一个存储位置并选中它
		details.findViewById(R.id.button_add).performClick();
		// The add button opens a popup, and its content is taken from the application's latest
		// popup window.
		View pop = shadowOf(details.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) pop.findViewById(R.id.editText_location)).setText("辅料库B-2");
		pop.findViewById(R.id.button_add_pop).performClick();
		GridView locations = (GridView) details.findViewById(R.id.gridView_location);
		assertEquals(1, locations.getAdapter().getCount());
		View location = locations.getAdapter().getView(0, null, locations).findViewById(R.id.item_text);
		assertEquals("辅料库B-2", ((TextView) location).getText().toString());
		// Clicking the new location item selects it for the record that is submitted.
		location.performClick();

		((EditText) details.findViewById(R.id.editText_remark)).setText("纽扣少两包");
		details.findViewById(R.id.button_submit).performClick();
		Flow.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return details.isFinishing();
			}
		});
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// After the submit only one purchase, 織唛, still waits for stock, which shows the two
		// submitted rows left the list.
		waitForRows(putIn, 1);
		assertEquals("织唛", putIn.list.get(0).getFabricName());

		ErpServer server = Flow.server();
		// The stored record for purchase 105 carries the amount as num, the chosen location in
		// inStoreScales, and the remark as the text of a remark object.
		JSONObject record = server.find("stockInRecords", "purchaseId", 105);
		assertEquals("1200", record.getString("num"));
		assertEquals("辅料库B-2", record.getString("inStoreScales"));
		assertEquals("纽扣少两包", record.getJSONObject("remark").getString("text"));
	}

	@Test
	public void nothingChosenOrAlreadyStockedIsNotPutIn() throws Exception {
		// Waits for any rows at all rather than a fixed count, since only the first row is used.
		final PutInStorageActivity putIn = (PutInStorageActivity) open("normal", R.id.button_fabricIn);
		Flow.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return putIn.list.size() > 0;
			}
		});
		putIn.findViewById(R.id.button_choseMore).performClick();
		// With multi-select on and nothing chosen, put-in only shows a toast asking for a choice.
		putIn.findViewById(R.id.button_putIn).performClick();
		assertEquals("请选择选项", ShadowToast.getTextOfLatestToast());

		// 打开一笔后，另一位仓管先把它入了库：提交被拒，留在本页，列表不变
		putIn.findViewById(R.id.button_choseMore).performClick();
		ListView list = (ListView) putIn.findViewById(R.id.listView_PutInStorage);
		// After the second choseMore press, clicking a row opens the details screen for that one
		// row, which Flow.next returns.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		final PutInDetailsActivity details = Flow.next(putIn);
		ErpServer server = Flow.server();
		// The server's copy of the opened purchase is found by id and flagged inStore between
		// opening and submitting.
		JSONObject purchase = server.find("stockPurchases", "purchaseId", putIn.list.get(0).getPurchaseId());
		int rows = putIn.list.size();
		synchronized (server) {
			purchase.put("inStore", true);
		}
		try {
			// Clearing toasts first makes the wait below end on the submit's own toast and not on
			// the earlier 请选择选项.
			ShadowToast.reset();
			details.findViewById(R.id.button_submit).performClick();
			Flow.waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					return ShadowToast.getLatestToast() != null;
				}
			});
			assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
			assertFalse(details.isFinishing());
			assertEquals(rows, putIn.list.size());
		} finally {
			synchronized (server) {
				// The flag is cleared even after a failure, so the purchase stays on the list for
				// later tests.
				purchase.put("inStore", false);
			}
		}
	}
}
