/*
 * Drives the receiving company's side as user "receive", then logs in as "normal" and reopens the
 * out-sourcing screens to check that the same server data arrived there. The tests cover the
 * received-order list grouped by client, a quantity reported from the style detail's popup and
 * then grouped by day on both sides' bill pages, the report and confirmed icons on bill rows, and
 * a chat whose messages cross from one side to the other. Each check on the other side reopens
 * screens, so it reads reloaded data rather than anything held on screen.
 */
package com.selrolia.outsource;

import static com.selrolia.outsource.Outsource.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.selrolia.Flow;
import com.selrolia.flash.R;
import com.selrolia.manage.ReceivedOrderActivity;
import com.selrolia.manage.outorder.ManageOutOrderStyleDetailActivity;
import com.selrolia.manage.outorder.OutOrderBillsActivity;
import com.selrolia.manage.outorder.OutOrderChatActivity;
import com.selrolia.manage.receivedorder.ReceivedOrderBillsActivity;
import com.selrolia.manage.receivedorder.ReceivedOrderChatActivity;
import com.selrolia.manage.receivedorder.ReceivedStyleOrderDetailActivity;

/** The receiving company's side of the same orders: its list, reports, bills and chat. */
@RunWith(RobolectricTestRunner.class)
public class ReceivedOrderTest {

	@Test
	public void receivedOrdersAreTheOnesSentToTheUsersCompany() throws Exception {
		ReceivedOrderActivity screen = Outsource.manageTab("receive", ReceivedOrderActivity.class);
		Outsource.loaded(screen.fragments[2].list);
		// Page 2 groups by client: one client title row followed by that client's two styles.
		assertEquals(Arrays.asList("客户名称：华纺服装有限公司", "HF1603-男式衬衫-缝制", "HF1605-女式连衣裙-锁钉"),
				Outsource.rows(screen.fragments[2].expandableListView_receivedOrder));
		// The second visible row on page 0 is read for its second line of content.
		View order = screen.fragments[0].expandableListView_receivedOrder.getChildAt(1);
		assertEquals("男式长袖衬衫", text(order, R.id.textView_content_2));
		Flow.pullOffline(screen.swipeRefreshLayout_host);
	}

	@Test
	public void quantityReportedFromTheDetailAwaitsConfirmationOnTheOtherSide() throws Exception {
		ReceivedStyleOrderDetailActivity detail = Outsource.receivedOrder("HF1605-女式连衣裙-锁钉");
		assertEquals("印花连衣裙", text(detail.getWindow().getDecorView(), R.id.textView_clientName));
		// Cell 1 of the laid-out grid is the red/M task.
		View task = ((GridView) detail.findViewById(R.id.gridView_tasks)).getChildAt(1);
		assertEquals("红色/M", text(task, R.id.textView_colorSize));
		ToggleButton report = (ToggleButton) task.findViewById(R.id.toggleButton_report);
		// Checking the toggle opens the report popup, which is then fetched as the application's
		// latest popup window.
		report.setChecked(true);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) popup.findViewById(R.id.editText_reportNum)).setText("99999999999");// 超出 int
		// A number too large for an int gets the same prompt as a missing number.
		assertEquals("请输入汇报数目", Flow.tapForToast(popup.findViewById(R.id.button_submit)));
		// Checking the toggle again opens a new popup, so its views are looked up once more.
		report.setChecked(true);
		popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((Spinner) popup.findViewById(R.id.spinner_pickDate)).setSelection(1);// 昨天，种子里红色/S 也报在昨天
		// Idling lets the spinner's selection listener run before the quantity is typed.
		ShadowLooper.idleMainLooper();
		((EditText) popup.findViewById(R.id.editText_reportNum)).setText("35");
		assertEquals("提交成功！", Flow.tapForToast(popup.findViewById(R.id.button_submit)));
		// 同一天的两次汇报在“日期”页是一组
		detail.findViewById(R.id.button_allbills).performClick();
		ReceivedOrderBillsActivity bills = Flow.next(detail);
		Outsource.loaded(bills.fragments[0].list);
		// The date page holds one group with two details: the seeded red/S report and the 35 just
		// sent, both dated yesterday.
		assertEquals(1, bills.fragments[0].list.size());
		assertEquals(2, bills.fragments[0].list.get(0).getDetails().size());

		ManageOutOrderStyleDetailActivity other = Outsource.outOrder("normal", "HF1605-女式连衣裙-锁钉");
		// On the out-sourcing side the style's awaiting-confirmation total is 75, and the red/M
		// cell's own figure is exactly the 35 reported.
		assertEquals("75", text(other.getWindow().getDecorView(), R.id.textView_needAffirmNum));
		GridView tasks = (GridView) other.findViewById(R.id.gridView_tasks);
		assertEquals("35", text(tasks.getAdapter().getView(1, null, tasks), R.id.textView_waitConfirm));
		other.findViewById(R.id.button_allbills).performClick();
		OutOrderBillsActivity otherBills = Flow.next(other);
		Outsource.loaded(otherBills.fragments[0].list);
		// The out-sourcing bills' date page shows the same single group of two reports.
		assertEquals(1, otherBills.fragments[0].list.size());
		assertEquals(2, otherBills.fragments[0].list.get(0).getDetails().size());
		// Both bill screens are pulled with the server down, checking the network toast and that
		// the spinner stops on each.
		Flow.pullOffline(bills.swipeRefreshLayout_host, otherBills.swipeRefreshLayout_host);
	}

	@Test
	public void billRowReportsAndShowsWhichAreConfirmed() throws Exception {
		ReceivedStyleOrderDetailActivity detail = Outsource.receivedOrder("HF1603-男式衬衫-缝制");
		detail.findViewById(R.id.button_allbills).performClick();
		ReceivedOrderBillsActivity bills = Flow.next(detail);
		Outsource.loaded(bills.fragments[1].list);
		// The first white/M row was already confirmed at 120 and shows the confirmed icon.
		View confirmed = Outsource.billRow(bills.fragments[1].expandableListView_outorder, bills.fragments[1].list, "白色/M", 0);
		assertEquals("120", text(confirmed, R.id.editText_recieveNum));
		assertEquals(R.drawable.manage_receivedorder_bills_confirmed, icon(confirmed));
		View waiting = Outsource.billRow(bills.fragments[1].expandableListView_outorder, bills.fragments[1].list, "白色/M", 1);
		// The second white/M row still waits for confirmation, so it shows the report icon.
		assertEquals(R.drawable.manage_receivedorder_bills_report, icon(waiting));
		((EditText) waiting.findViewById(R.id.editText_recieveNum)).setText("95");
		assertEquals("提交成功！", Flow.tapForToast(waiting.findViewById(R.id.imageView_confirm)));

		detail.findViewById(R.id.button_allbills).performClick();
		ReceivedOrderBillsActivity again = Flow.next(detail);
		Outsource.loaded(again.fragments[1].list);
		// 一周前的那条不在近一周流水里
		assertEquals(2, again.fragments[1].list.get(Outsource.billGroup(again.fragments[1].list, "白色/M")).getDetails().size());
		waiting = Outsource.billRow(again.fragments[1].expandableListView_outorder, again.fragments[1].list, "白色/M", 1);
		// After reloading, the reported 95 is kept, and the row still shows the report icon
		// because reporting does not confirm it.
		assertEquals("95", text(waiting, R.id.editText_recieveNum));
		assertEquals(R.drawable.manage_receivedorder_bills_report, icon(waiting));
	}

	@Test
	public void chatFromTheReceivingSideReachesTheOutSourcingSide() throws Exception {
		ReceivedStyleOrderDetailActivity detail = Outsource.receivedOrder("HF1603-男式衬衫-缝制");
		detail.findViewById(R.id.button_chat).performClick();
		final ReceivedOrderChatActivity chat = Flow.next(detail);
		Outsource.loaded(chat.list);
		assertTrue(Outsource.messages(chat.list).contains("收到，周四出第一批。"));
		// On this side the push action is "receivedOrderMsg", which differs from the out side's
		// "OutOrderMsg".
		chat.sendBroadcast(new Intent("receivedOrderMsg").putExtra("msg", "第一批什么时候到？").putExtra("sendTime", "2016-03-10 09:00:00"));
		ShadowLooper.idleMainLooper();
		// The pushed message is placed at index 0, the newest end of the list.
		assertEquals("第一批什么时候到？", chat.list.get(0).getMsg());
		chat.editText_inputMsg.setText("第一批已发出。");
		chat.findViewById(R.id.button_send).performClick();
		Outsource.until(new Callable<Boolean>() {
			public Boolean call() {
				return chat.editText_inputMsg.getText().length() == 0;
			}
		});

		ManageOutOrderStyleDetailActivity other = Outsource.outOrder("normal", "HF1603-男式衬衫-缝制");
		other.findViewById(R.id.button_chat).performClick();
		OutOrderChatActivity otherChat = Flow.next(other);
		Outsource.loaded(otherChat.list);
		assertEquals("第一批已发出。", otherChat.list.get(0).getMsg());
		// On the out-sourcing side, the message sent from the receiving side carries flag 1.
		assertEquals(1, otherChat.list.get(0).getIsFromOutCompany());
	}

	static int icon(View row) {
		// Robolectric records the resource id a drawable was created from, so the result can be
		// compared with R.drawable ids.
		return shadowOf(((ImageView) row.findViewById(R.id.imageView_confirm)).getDrawable()).getCreatedFromResId();
	}

}
