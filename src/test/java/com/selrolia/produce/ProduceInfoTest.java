/*
 * Covers the production-info screens. The tests check the four order tabs and their new-style
 * badges, a style added to the server data that appears after a pull, order pages filled after a
 * recreation, following and unfollowing orders and styles, a style's progress, dates, steps and
 * contacts, and a step's daily history. openOrders waits until the all-orders page has three
 * orders, listOf idles the main looper before finding a page's list, codes renders each order as
 * its code with its style count, and openStyle chains these to reach a style detail.
 */
package com.selrolia.produce;

import static com.selrolia.produce.ProduceScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSONObject;
import com.selrolia.Flow;
import com.selrolia.bean.ProduceOrderDetailBean;
import com.selrolia.flash.R;
import com.selrolia.produce.info.AllOrderFragment;
import com.selrolia.produce.info.ProInfoStyleDetailsActivity;
import com.selrolia.produce.info.ProduceInfoSetpHistoryActivity;

@RunWith(RobolectricTestRunner.class)
public class ProduceInfoTest {

	static ProduceInfoActivity openOrders(String user) throws Exception {
		ProduceInfoActivity info = ProduceScreens.open(user, R.id.button_info);
		// Page 1 holds all orders, and three are seeded.
		ProduceScreens.waitForSize(info.fragments[1].list, 3);
		return info;
	}

	static ExpandableListView listOf(AllOrderFragment fragment) {
		// Idling first lets any posted adapter updates lay out the rows before they are read.
		ShadowLooper.idleMainLooper();
		return (ExpandableListView) fragment.getView().findViewById(R.id.expandableListView_produce_all_order);
	}

	static String codes(List<ProduceOrderDetailBean> orders) {
		String codes = "";
		for (ProduceOrderDetailBean order : orders) {
			// For example "SO-2016-101(2) ": each order adds a trailing space, so the expected
			// strings end with one.
			codes += order.getOrderCode() + "(" + order.getOrderStyleArr().size() + ") ";
		}
		return codes;
	}

	/** Opens the orders and taps the first style of the first order, SO-2016-101 / K-1011. */
	static ProInfoStyleDetailsActivity openStyle() throws Exception {
		ProduceInfoActivity info = openOrders("admin");
		ExpandableListView all = listOf(info.fragments[1]);
		all.expandGroup(0);
		// Expanding group 0 makes flat row 1 its first style, since row 0 is the order header.
		ProInfoStyleDetailsActivity style = ProduceScreens.tapRow(info, all, 1);
		ProduceScreens.waitForSize(style.list, 4);
		return style;
	}

	@Test
	public void ordersFillFourTabsAndAPullShowsNewStyles() throws Exception {
		ProduceInfoActivity info = openOrders("admin");
		assertEquals("关注订单", ProduceScreens.title(info));
		assertEquals("SO-2016-102(1) ", codes(info.fragments[0].list));
		assertEquals("SO-2016-101(2) SO-2016-102(1) SO-2016-103(1) ", codes(info.fragments[1].list));
		assertEquals("SO-2016-102(1) ", codes(info.fragments[2].list));
		// The fourth page holds the same three orders, with SO-2016-103 first.
		assertEquals("SO-2016-103(1) SO-2016-101(2) SO-2016-102(1) ", codes(info.fragments[3].list));
		assertTrue(texts(listOf(info.fragments[1]).getChildAt(0)).contains("SO-2016-101|优衣服饰|交付日期：2016-03-20|预计完成：2016-03-15|570/1000|"));
		// 第一次打开时每个款都是新的；当前标签不显示
		assertEquals(View.INVISIBLE, info.textView_orderCounts[0].getVisibility());
		// Every style is new on the first open: 4 is the 2+1+1 styles on the all-orders page, and
		// the single style on page 2 gives 1.
		assertEquals("4", info.textView_orderCounts[1].getText());
		assertEquals("1", info.textView_orderCounts[2].getText());
		JSONObject order = Flow.server().find("produceOrders", "orderId", 101);
		// A copy of order 101's second style, given id 1019 and a start time one minute ahead, is
		// added straight to the server's data.
		JSONObject style = (JSONObject) order.getJSONArray("orderStyleArr").getJSONObject(1).clone();
		style.put("styleId", 1019);
		style.put("startTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 60000)));
		order.getJSONArray("orderStyleArr").add(style);
		try {
			ProduceScreens.pull(info.swipeRefreshLayout_host);
			// The pull shows the new style in order 101, which now has 3 styles.
			assertEquals("SO-2016-101(3) SO-2016-102(1) SO-2016-103(1) ", codes(info.fragments[1].list));
			// Only the added style is new on this load, so page 1's badge drops to 1 and page 2's
			// badge hides.
			assertEquals("1", info.textView_orderCounts[1].getText());
			assertEquals(View.VISIBLE, info.textView_orderCounts[1].getVisibility());
			assertEquals(View.INVISIBLE, info.textView_orderCounts[2].getVisibility());
		} finally {
			// The added style is removed even when an assertion fails, so later reads of the
			// server data do not see it.
			order.getJSONArray("orderStyleArr").remove(style);
		}
		// 断网时下拉：提示网络错误，转圈停止
		Flow.pullOffline(info.swipeRefreshLayout_host);
	}

	@Test
	public void orderPagesShowTheirRowsAfterTheScreenIsRecreated() throws Exception {
		Flow.login("normal", "123456");
		// recreate() runs right after setup(), while the first loads may still be running, so the
		// recreated pages must refill themselves.
		ProduceInfoActivity info = Robolectric.buildActivity(ProduceInfoActivity.class).setup().recreate().get();
		RealTimeConditionActivity realTime = Robolectric.buildActivity(RealTimeConditionActivity.class).setup().recreate().get();
		ProduceScreens.waitForSize(info.fragments[1].list, 3);
		ProduceScreens.waitForSize(realTime.fragments[1].list, 3);
		// Three groups in the adapter show that the recreated page's list view displays the
		// reloaded orders.
		assertEquals(3, listOf(info.fragments[1]).getExpandableListAdapter().getGroupCount());
		assertEquals(3, RealTimeConditionTest.listOf(realTime.fragments[1]).getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void followAnOrderAndOneStyleThenUnfollowTheOrder() throws Exception {
		ProduceInfoActivity info = openOrders("normal");
		try {
			ExpandableListView all = listOf(info.fragments[1]);
			// Following order 101 from the all-orders page stores both of its styles, 1011 and
			// 1012.
			ProduceScreens.tap(all.getChildAt(0), R.id.imageView_payAttention, "关注成功");
			ExpandableListView delayed = listOf(info.fragments[2]);
			delayed.expandGroup(0);
			// Row 1 of the expanded first group on page 2 is the single style of SO-2016-102.
			ProduceScreens.tap(listOf(info.fragments[2]).getChildAt(1), R.id.imageView_payAttention, "关注成功");
			assertEquals("style 101-1011\nstyle 101-1012\nstyle 102-1021\n", ProduceScreens.follows("normal"));
			assertEquals("SO-2016-101(2) SO-2016-102(1) ", codes(info.fragments[0].list));
			ImageView icon = (ImageView) listOf(info.fragments[0]).getChildAt(0).findViewById(R.id.imageView_payAttention);
			assertEquals(R.drawable.produce_info_pay_attention_false, shadowOf(icon.getDrawable()).getCreatedFromResId());
			// 取消一个款的关注：订单还有关注的款，仍在关注订单里
			listOf(info.fragments[0]).expandGroup(0);
			// Unfollowing one of 101's styles leaves it one followed style, so it stays on the
			// follow page.
			ProduceScreens.tap(listOf(info.fragments[0]).getChildAt(1), R.id.imageView_payAttention, "取消关注成功");
			assertEquals("SO-2016-101(1) SO-2016-102(1) ", codes(info.fragments[0].list));
			// Unfollowing the order row then drops its remaining style, leaving only 102-1021.
			ProduceScreens.tap(listOf(info.fragments[0]).getChildAt(0), R.id.imageView_payAttention, "取消关注成功");
			assertEquals("style 102-1021\n", ProduceScreens.follows("normal"));
			assertEquals("SO-2016-102(1) ", codes(info.fragments[0].list));
		} finally {
			// All follows for "normal" are cleared even after a failure.
			ProduceScreens.unfollowAll("normal");
		}
	}

	@Test
	public void styleDetailShowsProgressDatesStepsAndContacts() throws Exception {
		ProInfoStyleDetailsActivity style = openStyle();
		// Each texts result ends every text with a bar, so two views give "K-1011|" followed by
		// the product name and a bar.
		assertEquals("K-1011|衬衫|", texts(style.findViewById(R.id.textView_styleName)) + texts(style.findViewById(R.id.textView_productName)));
		ProgressBar progress = (ProgressBar) style.findViewById(R.id.progressBar_finished);
		// Planned 600, with progress 420 and secondary progress 380.
		assertEquals("600 420 380", progress.getMax() + " " + progress.getProgress() + " " + progress.getSecondaryProgress());
		assertEquals("2016-02-20|2016-03-12|2016-03-20|", texts(style.findViewById(R.id.textView_startDate))
				+ texts(style.findViewById(R.id.textView_expectedDate)) + texts(style.findViewById(R.id.textView_dueDate)));
		ListView steps = (ListView) style.findViewById(R.id.listView_stepProgress);
		ShadowLooper.idleMainLooper();
		assertEquals("缝制|2016-03-08|450/600|45|150|88%|90%||", texts(steps.getChildAt(1)));
		// 工序进度条按工序颜色画出完成部分
		LayerDrawable bar = (LayerDrawable) ((ProgressBar) steps.getChildAt(1).findViewById(R.id.progressBar_finished)).getProgressDrawable();
		// A drawable's level runs from 0 to 10000, so the sewing step's 450 of 600 gives 0.75 ×
		// 10000 = 7500 on the progress layer.
		assertEquals(7500, bar.findDrawableByLayerId(android.R.id.progress).getLevel());
		// 没有靠右的抽屉时这一下会抛异常
		style.findViewById(R.id.button_contactAdmin).performClick();
		String contacts = texts(style.findViewById(R.id.linearLayout_companyLevel));
		assertTrue(contacts, contacts.matches("华纺服装有限公司\\|王经理\\|0571-88880001\\|一号线.*周组长.*二号线.*吴组长.*"));
	}

	@Test
	public void stepHistoryShowsTheGaugeDailyOutputAndBestAndWorstDay() throws Exception {
		ProInfoStyleDetailsActivity style = openStyle();
		// Row 1 of the step list is the sewing step, and tapping it opens that step's history.
		ProduceInfoSetpHistoryActivity history = ProduceScreens.tapRow(style, (ListView) style.findViewById(R.id.listView_stepProgress), 1);
		ProduceScreens.waitForSize(history.list, 5);
		assertEquals("历史记录", ProduceScreens.title(history));
		// The header is painted in the step's own colour resource.
		assertEquals(style.getResources().getColor(R.color.step_sc),
				((ColorDrawable) history.findViewById(R.id.relativeLayout_stepName).getBackground()).getColor());
		// The best day was 110 on 2016-02-28 and the worst 60 on 2016-02-29, against 450 of 600
		// done.
		assertEquals("缝制|450/600|最高日2016-02-28|110|最低日2016-02-29|60|", texts(history.findViewById(R.id.textView_stepName))
				+ texts(history.textView_finishNumToTotalNum) + texts(history.textView_maxDay) + texts(history.textView_dayMax)
				+ texts(history.textView_minDay) + texts(history.textView_dayLeast));
		ListView days = (ListView) history.findViewById(R.id.listView_overView);
		ShadowLooper.idleMainLooper();
		// Day rows go from 2016-03-01 at row 0 to 2016-02-28 at row 2.
		assertTrue(texts(days.getChildAt(0)), texts(days.getChildAt(0)).contains("2016-03-01|"));
		assertTrue(texts(days.getChildAt(2)).contains("2016-02-28|"));
		history.findViewById(R.id.button_contactAdmin).performClick();
		// The history screen's contacts drawer lists the same manager as the style detail.
		assertTrue(texts(history.linearLayout_companyLevel).contains("王经理|"));
	}
}
