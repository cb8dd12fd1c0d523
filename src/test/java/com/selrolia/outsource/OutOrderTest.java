/*
 * Drives the out-sourcing company's screens under Robolectric. Each test logs in through the
 * Outsource helpers, which reach a style detail by tapping its row in the out-order list, and then
 * follows Flow.next into whatever screen a button starts. The tests check the grouped out-order
 * list and its new-order badges, the detail's counts, progress bar and contacts drawer, that an
 * edited received quantity is still there when the bills are reopened, and that chat messages both
 * sent and pushed show up. Background loads are awaited by polling list contents or the spinner
 * before any assertion reads them.
 */
package com.selrolia.outsource;

import static com.selrolia.outsource.Outsource.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.selrolia.Flow;
import com.selrolia.flash.R;
import com.selrolia.manage.OutOrderActivity;
import com.selrolia.manage.outorder.ManageOutOrderStyleDetailActivity;
import com.selrolia.manage.outorder.OutOrderBillsActivity;
import com.selrolia.manage.outorder.OutOrderChatActivity;

/** The out-sourcing company's side: its out-orders, a style's detail, the week's bills, the chat. */
@RunWith(RobolectricTestRunner.class)
public class OutOrderTest {

	@Test
	public void outOrdersByStyleDeliveryDateAndCompanyWithBadgesAndRefresh() throws Exception {
		// User "out" has the out-order screen as its Manage tab, so it opens without the hub and
		// with its back arrow hidden.
		final OutOrderActivity screen = Outsource.manageTab("out", OutOrderActivity.class);
		Outsource.loaded(screen.fragments[2].list);
		assertEquals(View.GONE, screen.findViewById(R.id.imageView_back).getVisibility());
		// Page 0 lists orders by style, so its first visible row is a style line.
		assertEquals("HF1603-男式衬衫-缝制", Outsource.rows(screen.fragments[0].expandableListView_outorder).get(0));
		// Page 2 groups by company: each company title row is followed by that company's orders,
		// here one under the first company and two under the second.
		assertEquals(Arrays.asList("外包公司：华纺二分厂", "HF1606-儿童卫衣-印花", "外包公司：锦绣外协加工厂", "HF1603-男式衬衫-缝制", "HF1605-女式连衣裙-锁钉"),
				Outsource.rows(screen.fragments[2].expandableListView_outorder));
		// 第一次刷新时三单都是新的；当前标签不显示数目
		assertEquals(View.INVISIBLE, screen.textView_orderCounts[0].getVisibility());
		// The badge on page 2 counts the three orders that are new on the first load.
		assertEquals(View.VISIBLE, screen.textView_orderCounts[2].getVisibility());
		assertEquals("3", screen.textView_orderCounts[2].getText().toString());
		// Pull to refresh, then wait for the spinner to stop so the recount has been applied
		// before the badge is read.
		Flow.pull(screen.swipeRefreshLayout_host);
		Outsource.until(new Callable<Boolean>() {
			public Boolean call() {
				return !screen.swipeRefreshLayout_host.isRefreshing();
			}
		});
		// On the second load none of the three orders is new, so the badge hides but keeps its
		// space.
		assertEquals(View.INVISIBLE, screen.textView_orderCounts[2].getVisibility());
		// With the server unreachable, a pull must show the network toast and stop the spinner.
		Flow.pullOffline(screen.swipeRefreshLayout_host);
	}

	@Test
	public void styleDetailShowsCountsTasksAndContacts() throws Exception {
		// User "normal" reaches the out-order list through the hub's out-order button.
		ManageOutOrderStyleDetailActivity detail = Outsource.outOrder("normal", "HF1606-儿童卫衣-印花");
		View screen = detail.getWindow().getDecorView();
		assertEquals("华纺二分厂", text(screen, R.id.textView_companyName));
		assertEquals("童趣服饰", text(screen, R.id.textView_clientName));
		// Planned 200, finished 100 and 30 still awaiting confirmation.
		assertEquals(Arrays.asList("200", "100", "30"), Arrays.asList(text(screen, R.id.textView_planNum),
				text(screen, R.id.textView_finishedNum), text(screen, R.id.textView_needAffirmNum)));
		ProgressBar progress = (ProgressBar) detail.findViewById(R.id.progressBar_finished);
		// The bar's maximum is the planned 200 and its progress the finished 100; the secondary
		// level is pinned at 70.
		assertEquals(Arrays.asList(200, 100, 70), Arrays.asList(progress.getMax(), progress.getProgress(), progress.getSecondaryProgress()));
		GridView tasks = (GridView) detail.findViewById(R.id.gridView_tasks);
		// The first cell is built straight from the adapter, so no layout pass is needed before
		// reading it.
		View task = tasks.getAdapter().getView(0, null, tasks);
		// The task cell shows the same figures per colour and size, and 100 of 200 renders as 50%.
		assertEquals(Arrays.asList("灰色/110", "100/200", "50%", "30"), Arrays.asList(text(task, R.id.textView_colorSize),
				text(task, R.id.textView_finishNumToTotalNum), text(task, R.id.textView_finishedPercent), text(task, R.id.textView_waitConfirm)));
		detail.findViewById(R.id.button_contactAdmin).performClick();
		// Idling 300 ms lets the drawer's open animation run before the draw pulls it out.
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		screen.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));// 抽屉在绘制时滑出
		assertTrue(((DrawerLayout) detail.findViewById(R.id.drawer_layout)).isDrawerVisible(Gravity.RIGHT));
		ListView admins = (ListView) detail.findViewById(R.id.listView_admin);
		View admin = admins.getAdapter().getView(0, null, admins);
		// The first admin row's key and value, joined with a space: a name and a phone number.
		assertEquals("李厂长 0571-88880002", text(admin, R.id.textView_key) + " " + text(admin, R.id.textView_value));
	}

	@Test
	public void confirmedReceivedQuantityIsKept() throws Exception {
		ManageOutOrderStyleDetailActivity detail = Outsource.outOrder("normal", "HF1603-男式衬衫-缝制");
		detail.findViewById(R.id.button_allbills).performClick();
		OutOrderBillsActivity bills = Flow.next(detail);
		// Page 1 groups the bills by colour and size.
		Outsource.loaded(bills.fragments[1].list);
		View row = Outsource.billRow(bills.fragments[1].expandableListView_outorder, bills.fragments[1].list, "蓝色/M", 0);
		// The seeded received quantity for the first blue/M bill is 60.
		assertEquals("60", text(row, R.id.editText_recieveNum));
		// 点过的数量框重画时取回焦点，别组同一位置的框不抢
		row.findViewById(R.id.editText_recieveNum).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertFalse(Outsource.billRow(bills.fragments[1].expandableListView_outorder, bills.fragments[1].list, "白色/M", 0)
				.findViewById(R.id.editText_recieveNum).isFocused());
		assertTrue(Outsource.billRow(bills.fragments[1].expandableListView_outorder, bills.fragments[1].list, "蓝色/M", 0)
				.findViewById(R.id.editText_recieveNum).isFocused());
		((EditText) row.findViewById(R.id.editText_recieveNum)).setText("58");
		assertEquals("提交成功！", Flow.tapForToast(row.findViewById(R.id.imageView_confirm)));

		// The bills screen is reopened from the same detail so the rows are reloaded; seeing 58
		// proves the edit was stored and is not just still on screen.
		detail.findViewById(R.id.button_allbills).performClick();
		OutOrderBillsActivity again = Flow.next(detail);
		Outsource.loaded(again.fragments[1].list);
		row = Outsource.billRow(again.fragments[1].expandableListView_outorder, again.fragments[1].list, "蓝色/M", 0);
		assertEquals("58", text(row, R.id.editText_recieveNum));
		// Once the quantity has been confirmed, the confirm button shows the modify icon.
		assertEquals(R.drawable.manage_outorder_allbills_modify,
				shadowOf(((ImageView) row.findViewById(R.id.imageView_confirm)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void chatShowsHistorySendsAndTakesPushedMessages() throws Exception {
		ManageOutOrderStyleDetailActivity detail = Outsource.outOrder("normal", "HF1603-男式衬衫-缝制");
		detail.findViewById(R.id.button_chat).performClick();
		final OutOrderChatActivity chat = Flow.next(detail);
		Outsource.loaded(chat.list);
		List<String> history = Outsource.messages(chat.list);
		assertTrue(history.indexOf("蓝色M码面料到了，今天开始做。") >= 0);
		// The history keeps its seeded order: the fabric-arrived message comes before the reply.
		assertTrue(history.indexOf("蓝色M码面料到了，今天开始做。") < history.indexOf("收到，周四出第一批。"));
		chat.editText_inputMsg.setText("明天上午来取第一批。");
		chat.findViewById(R.id.button_send).performClick();
		// The input field being cleared is taken as the sign that the send has finished.
		Outsource.until(new Callable<Boolean>() {
			public Boolean call() {
				return chat.editText_inputMsg.getText().length() == 0;
			}
		});

		detail.findViewById(R.id.button_chat).performClick();
		OutOrderChatActivity again = Flow.next(detail);
		Outsource.loaded(again.list);
		// The reopened chat holds the newest message at index 0 of its list.
		assertEquals("明天上午来取第一批。", again.list.get(0).getMsg());
		// A broadcast with action "OutOrderMsg" stands for a pushed message; idling the looper
		// delivers it to the open chat.
		again.sendBroadcast(new Intent("OutOrderMsg").putExtra("msg", "好的，十点等您。").putExtra("sendTime", "2016-03-10 09:00:00"));
		ShadowLooper.idleMainLooper();
		ListView rows = (ListView) again.findViewById(R.id.listView_msg);
		// The pushed message is read from the ListView's last row and must be drawn in the
		// received-message layout.
		View newest = rows.getAdapter().getView(rows.getCount() - 1, null, rows);
		assertEquals(View.VISIBLE, newest.findViewById(R.id.linearLayout_receive).getVisibility());
		assertEquals("好的，十点等您。", text(newest, R.id.textView_receiveContent));
	}
}
