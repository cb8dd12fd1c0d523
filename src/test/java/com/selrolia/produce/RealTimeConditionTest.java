/*
 * Drives the real-time production screen against the server data Flow serves. openRealTime taps
 * the Produce menu button and waits until the all-lines tab holds three groups, so each test
 * starts after the first download. The first test follows a row, pushes an update and pulls,
 * checking the "new" badge and the follow flag each time; finally then restores the server store.
 * The second goes from an order row to the style detail, then to the staff and chart screens of
 * two procedures. The third opens the style detail for a sub-order with no data.
 */
package com.selrolia.produce;

import static com.selrolia.produce.ProduceScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;
import com.selrolia.Flow;
import com.selrolia.bean.ProduceRealTimeOrderBean;
import com.selrolia.flash.R;
import com.selrolia.produce.realtime.ProduceRealTimeProcedureDetailActivity;
import com.selrolia.produce.realtime.ProduceRealTimeProcedureDetailChartActivity;
import com.selrolia.produce.realtime.ProduceRealTimeStyleDetailActivity;
import com.selrolia.produce.realtime.RealTimeOrderFragment;

@RunWith(RobolectricTestRunner.class)
public class RealTimeConditionTest {

	static RealTimeConditionActivity openRealTime(String user) throws Exception {
		RealTimeConditionActivity realTime = ProduceScreens.open(user, R.id.button_condition);
		ProduceScreens.waitForSize(realTime.fragments[1].list, 3);
		return realTime;
	}

	/**
	 * Idles the main looper first, so posted adapter updates and layout have run before the caller
	 * reads child views.
	 */
	static ExpandableListView listOf(RealTimeOrderFragment fragment) {
		ShadowLooper.idleMainLooper();
		return fragment.expandableListView_produce_all_order;
	}

	/**
	 * Sums up groups as type and row count, such as "SO-2016-101(2) "; each entry ends in a space,
	 * and an empty list gives "".
	 */
	static String groups(List<ProduceRealTimeOrderBean> groups) {
		String all = "";
		for (ProduceRealTimeOrderBean group : groups) {
			all += group.getOrderType() + "(" + group.getOrderArr().size() + ") ";
		}
		return all;
	}

	@Test
	public void threeTabsRefreshOnPushAndPullAndFollowARow() throws Exception {
		RealTimeConditionActivity realTime = openRealTime("normal");
		// The copy of row 5012 under order id 5013 is the extra row the next download will hold.
		// Cloning leaves the stored original unchanged, and the copy is made before try so finally
		// can remove it.
		JSONObject row = (JSONObject) Flow.server().find("produceRealTime", "orderId", 5012).clone();
		row.put("orderId", 5013);
		try {
			assertEquals("实时生产信息", ProduceScreens.title(realTime));
			assertEquals("", groups(realTime.fragments[0].list));
			assertEquals("华纺二分厂-分厂一线(1) 华纺服装有限公司-一号线(1) 华纺服装有限公司-二号线(1) ", groups(realTime.fragments[1].list));
			assertEquals("SO-2016-101(2) SO-2016-102(1) ", groups(realTime.fragments[2].list));
			assertEquals(View.INVISIBLE, realTime.textView_orderCounts[0].getVisibility());
			// None of the three rows was in an earlier download, so the all-lines badge counts 3,
			// while the followed tab has nothing new and hides its badge.
			assertEquals("3", realTime.textView_orderCounts[1].getText());
			// Child 1 is the first row under the first group, SO-2016-101.
			View first = listOf(realTime.fragments[2]).getChildAt(1);
			assertEquals("K-1011-缝制|订单：|华纺服装有限公司-一号线|08:00|10:30|180|300|60%|", texts(first));
			assertEquals(View.VISIBLE, first.findViewById(R.id.imageView_hasProblem).getVisibility());
			ProduceScreens.tap(first, R.id.imageButton_payAttention, "关注成功");
			// The follow is stored as kind "row" with order 5011 and style 1011, and the followed
			// tab then shows that row's line.
			assertEquals("row 5011-1011\n", ProduceScreens.follows("normal"));
			assertEquals("华纺服装有限公司-一号线(1) ", groups(realTime.fragments[0].list));
			// 推送来的刷新：多了一条，徽标数出新的一条，关注仍在
			Flow.server().list("produceRealTime").add(row);
			realTime.sendBroadcast(new Intent(RealTimeConditionActivity.UPDATE_DATA));
			final RealTimeOrderFragment lines = realTime.fragments[1];
			Flow.waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					// The wait ends only once the second line group holds both 5012 and its copy,
					// which shows the broadcast led to a new download.
					return groups(lines.list).endsWith("华纺服装有限公司-二号线(2) ");
				}
			});
			// Compared with the previous download only the copy is new, so the badge goes from 3
			// to 1 and shows, while the follow of 5011 survives the refresh.
			assertEquals("1", realTime.textView_orderCounts[1].getText());
			assertEquals(View.VISIBLE, realTime.textView_orderCounts[1].getVisibility());
			assertEquals("华纺服装有限公司-一号线(1) ", groups(realTime.fragments[0].list));
			ProduceScreens.pull(realTime.swipeRefreshLayout_host);
			assertEquals(View.INVISIBLE, realTime.textView_orderCounts[1].getVisibility());
			ProduceScreens.tap(listOf(realTime.fragments[0]).getChildAt(1), R.id.imageButton_payAttention, "取消关注成功");
			assertEquals("", groups(realTime.fragments[0].list));
		} finally {
			// Removing the copy and the user's follows gives later tests the store without them,
			// even when an assertion above failed.
			Flow.server().list("produceRealTime").remove(row);
			ProduceScreens.unfollowAll("normal");
		}
		// 断网时下拉：提示网络错误，转圈停止
		Flow.pullOffline(realTime.swipeRefreshLayout_host);
	}

	@Test
	public void styleDetailOpensStaffAnalysisAndTheChart() throws Exception {
		RealTimeConditionActivity realTime = openRealTime("admin");
		ExpandableListView orders = listOf(realTime.fragments[2]);
		orders.performItemClick(orders.getChildAt(1), 1, 0);
		// Only create runs here, so the observer below is registered on the adapter before start
		// and resume begin loading the detail.
		ActivityController<ProduceRealTimeStyleDetailActivity> opened = Robolectric.buildActivity(ProduceRealTimeStyleDetailActivity.class,
				shadowOf(realTime).getNextStartedActivity()).create();
		final ProduceRealTimeStyleDetailActivity detail = opened.get();
		// 列表收到通知时已有首尾两行
		final int[] told = new int[1];
		detail.adapter.registerDataSetObserver(new DataSetObserver() {
			public void onChanged() {
				// Keeps the count seen at the latest change notice, which the check after
				// waitForSize compares with 6.
				told[0] = detail.adapter.getCount();
			}
		});
		opened.start().postCreate(null).resume().visible();
		ProduceScreens.waitForSize(detail.list, 6);
		assertEquals(6, told[0]);
		assertEquals("华纺服装有限公司-一号线|SO-2016-101-01-K-1011|缝制|08:00|10:30|45|180|300|5|35.5|0.9|",
				texts(detail.findViewById(R.id.textView_produceLine)) + texts(detail.findViewById(R.id.textView_styleName))
						+ texts(detail.findViewById(R.id.textView_stepName)) + texts(detail.findViewById(R.id.textView_startDate))
						+ texts(detail.findViewById(R.id.textView_updateDate)) + texts(detail.findViewById(R.id.textView_todayFinishedNum))
						+ texts(detail.findViewById(R.id.textView_finishedNum)) + texts(detail.findViewById(R.id.textView_planNum))
						+ texts(detail.findViewById(R.id.textView_workerNum)) + texts(detail.findViewById(R.id.textView_totalTime))
						+ texts(detail.findViewById(R.id.textView_todayEfficiency)));
		detail.findViewById(R.id.button_contactAdmin).performClick();
		String contacts = texts(detail.linearLayout_companyLevel);
		assertTrue(contacts, contacts.contains("王经理|") && contacts.contains("周组长|") && !contacts.contains("吴组长|"));
		detail.findViewById(R.id.button_matchScreen).performClick();
		assertEquals(View.GONE, detail.findViewById(R.id.linearLayout_baseInfo).getVisibility());
		// tapRow subtracts the first visible position, so positions 1 and 2 below reach the right
		// child views even if the list has scrolled.
		ListView procedures = (ListView) detail.findViewById(R.id.listView_procedure);

		// 上领：分配不足，员工按人分组，后面是可用工位的推荐
		ProduceRealTimeProcedureDetailActivity staff = ProduceScreens.tapRow(detail, procedures, 1);
		assertEquals("上领    加工不足    原因：分配不足", texts(staff.findViewById(R.id.textView_procedureName)).replace("|", ""));
		ListView staffRows = (ListView) staff.findViewById(R.id.listView_procedureDetail);
		assertEquals(7, staffRows.getAdapter().getCount());
		assertEquals("上领|35|2.50|4.30|3.20|3.50|", texts(staffRows.getAdapter().getView(1, null, staffRows).findViewById(R.id.linearLayout_contentData)));

		// 装袖：受前道工序影响，按小时的图表，两个开关至少开一个
		ProduceRealTimeProcedureDetailChartActivity chart = ProduceScreens.tapRow(detail, procedures, 2);
		assertEquals("装袖    加工不足    原因：受前道工序影响", texts(chart.findViewById(R.id.textView_procedureName)).replace("|", ""));
		assertEquals(5, ((ListView) chart.findViewById(R.id.listView_procedureDetail)).getAdapter().getCount());
		ToggleButton finished = (ToggleButton) chart.findViewById(R.id.toggleButton_finished);
		ToggleButton unfinished = (ToggleButton) chart.findViewById(R.id.toggleButton_unfinished);
		// Both series start on. The first click turns finished off. Turning unfinished off as well
		// would leave none on, so after the second click finished is checked and unfinished is
		// not.
		assertTrue(finished.isChecked() && unfinished.isChecked());
		finished.performClick();
		unfinished.performClick();
		assertTrue(finished.isChecked());
		assertFalse(unfinished.isChecked());
		chart.findViewById(R.id.button_workJbobCondition).performClick();
		// The work-job button opens the staff screen class again, this time with its problem panel
		// hidden and four rows.
		ProduceRealTimeProcedureDetailActivity workers = Flow.next(chart);
		assertEquals(View.GONE, workers.findViewById(R.id.linearLayout_problem).getVisibility());
		assertEquals(4, ((ListView) workers.findViewById(R.id.listView_procedureDetail)).getAdapter().getCount());
	}

	@Test
	public void aRowTheServerNoLongerHasShowsNoData() throws Exception {
		Flow.login("admin", "123456");
		// The screen is built with no intent, so this static sub-order id, one the server has no
		// data for, decides what the detail loads.
		ProduceRealTimeStyleDetailActivity.suborderId = 9999;
		Robolectric.buildActivity(ProduceRealTimeStyleDetailActivity.class).setup();
		ProduceScreens.waitForToast("没有数据");
	}
}
