/*
 * Checks how DBHelper.fetchDeliveryStorage groups stored out-of-stock rows into batches for each
 * tab, and how DeliveryStorageAdapter draws the batch headers, using a Robolectric database. The
 * helpers build rows, flatten groups into one bracketed id string so a single assertEquals checks
 * both grouping and order, and read one header label, giving "(hidden)" when that label is not
 * visible.
 */
package com.selrolia.stock;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.selrolia.adapter.DeliveryStorageAdapter;
import com.selrolia.bean.DeliverySotrageBean;
import com.selrolia.bean.DeliveryStorageFrameBean;
import com.selrolia.db.DBHelper;
import com.selrolia.flash.R;

/** How the out-of-stock list groups its rows into batches and splits them over the tabs. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryStorageRulesTest {

	static DeliverySotrageBean row(int id, String time, String user, String receiver, String confirmed) {
		DeliverySotrageBean bean = new DeliverySotrageBean();
		bean.setOutStoreId(id);
		bean.setOutStoreDateTime(time);
		bean.setOutStoreUserName(user);
		bean.setReceiverName(receiver);
		bean.setIsConfirmed(confirmed);
		return bean;
	}

	/**
	 * Each group becomes "[" then each id followed by a space, then "]". Rows 1 and 2 in one batch
	 * give "[1 2 ]", and an empty group gives "[]".
	 */
	static String ids(List<DeliveryStorageFrameBean> groups) {
		StringBuilder ids = new StringBuilder();
		for (DeliveryStorageFrameBean group : groups) {
			ids.append('[');
			for (DeliverySotrageBean bean : group.getDeliverySotrageBeans()) {
				ids.append(bean.getOutStoreId()).append(' ');
			}
			ids.append(']');
		}
		return ids.toString();
	}

	/**
	 * Builds a fresh header with no view to recycle and the group marked as expanded. Any
	 * visibility other than VISIBLE returns the marker, so a hidden label is told apart from one
	 * showing empty text.
	 */
	static String header(DeliveryStorageAdapter adapter, ExpandableListView list, int group, int id) {
		View view = adapter.getGroupView(group, true, null, list);
		TextView text = (TextView) view.findViewById(id);
		return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "(hidden)";
	}

	@Test
	public void groupsAreRowsOfOneDayUserReceiverAndStateNewestFirst() {
		DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
		// Clears earlier rows first, so the groups come only from the six rows inserted below.
		db.deleteDeliveryStorage();
		db.insertDeliveryStorage(Arrays.asList(
				row(5, "2015-04-09 23:00:00", "刘仓管", "二号线", "1"),
				row(1, "2015-04-10 09:30:00", "刘仓管", "一号线", "0"),
				row(2, "2015-04-10 08:00:00", "刘仓管", "一号线", "0"),
				row(3, "2015-04-10 07:00:00", "刘仓管", "二号线", "0"),
				row(4, "2015-04-10 06:00:00", "刘仓管", "二号线", "1"),
				row(6, "2015-04-09 22:00:00", "马仓管", "二号线", "1")));

		// 同一天、同一出库人、同一领用人、同一确认状态的相邻记录为一批，时间不同也不分开
		List<DeliveryStorageFrameBean> all = db.fetchDeliveryStorage(0);
		// Rows 1 and 2 share day, user, receiver and state. Row 3 differs by receiver, 4 by state,
		// 5 by day and 6 by user, which gives five groups with the newest first.
		assertEquals("[1 2 ][3 ][4 ][5 ][6 ]", ids(all));
		// Tab 1 gets only the batches with state "0" (rows 1 to 3), and tab 2 only those with "1"
		// (rows 4 to 6).
		assertEquals("[1 2 ][3 ]", ids(db.fetchDeliveryStorage(1)));
		assertEquals("[4 ][5 ][6 ]", ids(db.fetchDeliveryStorage(2)));

		// 日期标题只在每天的第一批显示；确认状态按 "1" 显示
		ExpandableListView list = new ExpandableListView(RuntimeEnvironment.getApplication());
		DeliveryStorageAdapter adapter = new DeliveryStorageAdapter(RuntimeEnvironment.getApplication(), all, 0);
		// Group 0 opens 2015-04-10 and group 3 (row 5) is the first batch of 2015-04-09, so only
		// these two show a date. Groups 1 and 4 follow a group of the same day.
		assertEquals("2015-04-10", header(adapter, list, 0, R.id.textView_category));
		assertEquals("(hidden)", header(adapter, list, 1, R.id.textView_category));
		assertEquals("2015-04-09", header(adapter, list, 3, R.id.textView_category));
		assertEquals("(hidden)", header(adapter, list, 4, R.id.textView_category));
		assertEquals("未确认", header(adapter, list, 1, R.id.textView_isConfirmed));
		assertEquals("已确认", header(adapter, list, 2, R.id.textView_isConfirmed));
		// Group 0 shows row 1's 09:30, the latest time in its batch, cut to hours and minutes.
		assertEquals("09:30", header(adapter, list, 0, R.id.textView_outStoreDateTime));
	}
}
