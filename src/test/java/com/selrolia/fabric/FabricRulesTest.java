/*
 * Checks the rules around the fabric problem lists using FabricProblemTest's helpers. It covers
 * how menus filter each tab and how badges count rows, the refusal of dealing for a user without
 * that operation, and server refusals for removed problems and incomplete reports. It also covers
 * the network toast when offline, and that the lists fill their adapters after the screens are
 * recreated.
 */
package com.selrolia.fabric;

import static com.selrolia.fabric.FabricProblemTest.index;
import static com.selrolia.fabric.FabricProblemTest.menuButton;
import static com.selrolia.fabric.FabricProblemTest.popup;
import static com.selrolia.fabric.FabricProblemTest.problems;
import static com.selrolia.fabric.FabricProblemTest.report;
import static com.selrolia.fabric.FabricProblemTest.row;
import static com.selrolia.fabric.FabricProblemTest.toast;
import static com.selrolia.fabric.FabricProblemTest.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.selrolia.Flow;
import com.selrolia.bean.ProduceFabricProblemBean;
import com.selrolia.flash.R;
import com.selrolia.produce.FabricProblemActivity;
import com.selrolia.produce.FabricProblemFeedbackActivity;
import com.selrolia.produce.fabricproblem.FabricProblemAddActivity;
import com.selrolia.produce.fabricproblem.FabricProblemDetailActivity;

import erp.ErpServer;

/** The filter and badge rules of the problem lists, and the refusals the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class FabricRulesTest {

	/**
	 * Two fabric menu items are tapped in turn, and rows of both fabrics are expected. The
	 * selections therefore combine rather than replace each other.
	 */
	@Test
	public void menusFilterTheirTabAndTheBadgeCountsTheRows() throws Exception {
		FabricProblemActivity screen = problems("fabric");
		menuButton(screen.fragments[0].fabricMenuAdpter, "帆布").performClick();
		menuButton(screen.fragments[0].fabricMenuAdpter, "棉卡其").performClick();
		boolean[] seen = new boolean[2];
		for (ProduceFabricProblemBean bean : screen.fragments[0].list) {
			seen[bean.getFabricName().equals("帆布") ? 0 : 1] = true;
			assertTrue(bean.getFabricName().equals("帆布") || bean.getFabricName().equals("棉卡其"));
		}
		assertTrue(seen[0] && seen[1]);
		// The badge of tab 0 shows the number of rows left after filtering.
		assertEquals(String.valueOf(screen.fragments[0].list.size()), screen.textView_orderCounts[0].getText().toString());

		// 生产线菜单为"公司-生产线"
		menuButton(screen.fragments[2].fabricMenuAdpter, "华纺二分厂-分厂一线").performClick();
		assertTrue(screen.fragments[2].list.size() > 0);
		for (ProduceFabricProblemBean bean : screen.fragments[2].list) {
			assertEquals("华纺二分厂", bean.getCompanyName());
			assertEquals("分厂一线", bean.getLineName());
		}

		// The style menu in the second tab of the reported problems screen filters that tab by
		// style.
		FabricProblemFeedbackActivity mine = FabricProblemTest.feedback();
		menuButton(mine.fragments[1].fabricMenuAdpter, "儿童卫衣").performClick();
		assertTrue(mine.fragments[1].list.size() > 0);
		for (ProduceFabricProblemBean bean : mine.fragments[1].list) {
			assertEquals("儿童卫衣", bean.getStyleName());
		}
	}

	@Test
	public void badgesCountProblemsNewerThanTheLastLoad() throws Exception {
		final FabricProblemActivity screen = problems("fabric");
		String all = String.valueOf(screen.fragments[0].list.size());
		// After the first load, the current tab's badge is hidden (INVISIBLE). The other two tabs
		// show every row as new.
		assertEquals(View.INVISIBLE, screen.textView_orderCounts[0].getVisibility());
		assertEquals(View.VISIBLE, screen.textView_orderCounts[1].getVisibility());
		assertEquals(all, screen.textView_orderCounts[1].getText().toString());
		assertEquals(all, screen.textView_orderCounts[2].getText().toString());
		// Switching to tab 1 hides its badge entirely (GONE).
		screen.tabHost.setCurrentTab(1);
		assertEquals(View.GONE, screen.textView_orderCounts[1].getVisibility());

		// A reload with nothing newer than the last load is expected to hide the badge of tab 2 as
		// well.
		Flow.pull(screen.swipeRefreshLayout_host);
		Flow.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return screen.textView_orderCounts[2].getVisibility() == View.INVISIBLE;
			}
		});
		assertEquals(View.INVISIBLE, screen.textView_orderCounts[0].getVisibility());
	}

	@Test
	public void withoutTheOperationDealingIsRefused() throws Exception {
		FabricProblemActivity screen = problems("fabric");
		ProduceFabricProblemBean bean = screen.fragments[0].list.get(0);
		// The user fabric lacks the operation. The row's deal button shows the refusal toast and
		// opens no popup.
		row(screen.fragments[0].listView_fabric, 0).findViewById(R.id.button_dealwith).performClick();
		assertEquals("您没有开启该操作", toast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

		shadowOf(screen.fragments[0].listView_fabric).performItemClick(0);
		FabricProblemDetailActivity detail = Flow.next(screen);
		// The detail screen refuses the same way, and the server's progress for the row stays as
		// it was.
		detail.button_dealwith.performClick();
		assertEquals("您没有开启该操作", toast());
		assertEquals(bean.getProgress(), Flow.server().find("fabricProblems", "id", bean.getId()).getIntValue("progress"));
	}

	@Test
	public void theServerRefusesUnknownProblemsAndReportsWithoutOrder() throws Exception {
		FabricProblemActivity screen = problems("normal");
		final JSONObject gone = report("fabric-gone", "nobody");
		Flow.pull(screen.swipeRefreshLayout_host);
		waitForRow(screen, gone.getIntValue("id"));
		// The row is removed from the server while it is still on screen. Submitting a deal for it
		// must fail, and the row must stay in the list.
		synchronized (Flow.server()) {
			Flow.server().list("fabricProblems").remove(gone);
		}
		row(screen.fragments[0].listView_fabric, index(screen.fragments[0].list, gone.getIntValue("id")))
				.findViewById(R.id.button_dealwith).performClick();
		popup().findViewById(R.id.button_submit).performClick();
		assertEquals("提交失败！", toast());
		assertTrue(index(screen.fragments[0].list, gone.getIntValue("id")) >= 0);

		final FabricProblemAddActivity add = Robolectric.buildActivity(FabricProblemAddActivity.class).setup().get();
		Flow.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return add.orders.size() > 0;
			}
		});
		// The count is taken before the failing submits so the test can check that none of them
		// adds a row.
		int problems = Flow.server().list("fabricProblems").size();
		((EditText) add.findViewById(R.id.editText_remark)).setText("没选订单");
		// Submitting with only a remark and no order fails, and the add screen stays open.
		add.findViewById(R.id.button_submit).performClick();
		assertEquals("提交失败", toast());
		assertFalse(add.isFinishing());
		assertEquals(problems, Flow.server().list("fabricProblems").size());

		// 换了款式或订单，先前为别的款式选的面料和款式不再提交
		add.findViewById(R.id.relativeLayout_order).performClick();
		// Both popups are kept so that later picks can be made in them again without reopening
		// them.
		View orders = popup();
		pick(orders, R.id.listView_order, 0);
		pick(orders, R.id.listView_style, 0);
		add.findViewById(R.id.relativeLayout_fabric).performClick();
		View fabrics = popup();
		pick(fabrics, R.id.listView_fabric, 1);
		// Picking another style after choosing a fabric makes the submit fail.
		pick(orders, R.id.listView_style, 1);
		add.findViewById(R.id.button_submit).performClick();
		assertEquals("提交失败", toast());
		// Picking a fabric again and then another order fails too, and the server row count stays
		// unchanged throughout.
		pick(fabrics, R.id.listView_fabric, 0);
		pick(orders, R.id.listView_order, 1);
		add.findViewById(R.id.button_submit).performClick();
		assertEquals("提交失败", toast());
		assertEquals(problems, Flow.server().list("fabricProblems").size());

		// 断网时：带照片的提交和下拉都提示网络错误，转圈停止
		FabricProblemTest.takePhoto(add);
		// The server is stopped after a photo is attached. Both the submit and a pull on the list
		// screen must show the network toast, and the spinner must stop. The finally block
		// restarts the server.
		ErpServer.stop();
		try {
			add.findViewById(R.id.button_submit).performClick();
			assertEquals("请确定网络连接是否正确！", toast());
			Flow.pull(screen.swipeRefreshLayout_host);
			assertEquals("请确定网络连接是否正确！", toast());
			assertFalse(screen.swipeRefreshLayout_host.isRefreshing());
		} finally {
			Flow.server();
		}
	}

	@Test
	public void problemPagesShowTheirRowsAfterTheScreenIsRecreated() throws Exception {
		Flow.login("normal", "123456");
		// recreate() tears the activity down and builds it again, and get() returns the rebuilt
		// one whose fragments must load their lists.
		final FabricProblemActivity screen = Robolectric.buildActivity(FabricProblemActivity.class).setup().recreate().get();
		final FabricProblemFeedbackActivity feedback = Robolectric.buildActivity(FabricProblemFeedbackActivity.class).setup().recreate().get();
		Flow.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return screen.fragments[0].list.size() > 0 && feedback.fragments[1].list.size() > 0;
			}
		});
		// The adapter's count must match the list size, which shows that the recreated lists are
		// bound to the adapters their ListViews use.
		assertEquals(screen.fragments[0].list.size(), screen.fragments[0].listView_fabric.getAdapter().getCount());
		assertEquals(feedback.fragments[1].list.size(), feedback.fragments[1].listView_fabric.getAdapter().getCount());
	}

	/**
	 * Taps the item at the given position in the list with the given id inside the popup's
	 * content.
	 */
	private static void pick(View popup, int list, int position) {
		shadowOf((ListView) popup.findViewById(list)).performItemClick(position);
	}
}
