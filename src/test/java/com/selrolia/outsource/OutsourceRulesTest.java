/*
 * Checks rules the out-sourcing screens depend on. A chat opened from the message centre by a
 * message uuid must send and refresh that message's order, even when a style detail for another
 * order was opened last. Order and bill pagers rebuilt with recreate() must keep the shown page
 * attached and refill its list. User "out" must see the style detail without chat, contacts, bills
 * or confirmation counts. The helpers fromMessage, sendAndRefresh and shown hold these steps, and
 * each waits on list contents or the spinner rather than a fixed delay.
 */
package com.selrolia.outsource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.selrolia.Flow;
import com.selrolia.bean.ManageOutOrderChatDetailBean;
import com.selrolia.bean.NewsBean;
import com.selrolia.flash.R;
import com.selrolia.info.InfoActivity;
import com.selrolia.manage.OutOrderActivity;
import com.selrolia.manage.ReceivedOrderActivity;
import com.selrolia.manage.outorder.ManageOutOrderStyleDetailActivity;
import com.selrolia.manage.outorder.OutOrderBillsActivity;
import com.selrolia.manage.outorder.OutOrderChatActivity;
import com.selrolia.manage.receivedorder.ReceivedOrderBillsActivity;
import com.selrolia.manage.receivedorder.ReceivedOrderChatActivity;

/** What the out-sourcing jobs rest on: a chat opened from a message, pages kept across a recreation, what a non-platform user sees. */
@RunWith(RobolectricTestRunner.class)
public class OutsourceRulesTest {

	@Test
	public void outOrderChatOpenedFromAMessageSendsAndRefreshesThatOrder() throws Exception {
		// Opening this detail first makes sure the chat cannot pass just by reusing the last
		// detail's order.
		Outsource.outOrder("normal", "HF1605-女式连衣裙-锁钉");// 款式详情记下的是另一单
		// "i-1" is the uuid of the interactive message tied to the out-order chat.
		OutOrderChatActivity chat = fromMessage("i-1");
		// Finding the seeded reply after the refresh proves the chat loaded the message's order.
		sendAndRefresh(chat, chat.list, chat.editText_inputMsg, chat.swipe_msg, "第一批明天送到。", "收到，周四出第一批。");
	}

	@Test
	public void receivedOrderChatOpenedFromAMessageSendsAndRefreshesThatOrder() throws Exception {
		// The receiving side is entered as user "receive" before its interactive message "i-2" is
		// opened.
		Outsource.receivedOrder("HF1603-男式衬衫-缝制");
		ReceivedOrderChatActivity chat = fromMessage("i-2");
		sendAndRefresh(chat, chat.list, chat.editText_inputMsg, chat.swipe_msg, "扣子收到了。", "红色S码的扣子换成新样。");
	}

	@Test
	public void orderAndBillPagesShowAgainWhenTheScreenIsRecreated() throws Exception {
		Outsource.outOrder("normal", "HF1603-男式衬衫-缝制");// 流水看的是款式详情记下的订单
		// Built without an intent, so this screen depends on state left by the detail opened just
		// before.
		ActivityController<OutOrderActivity> orders = Robolectric.buildActivity(OutOrderActivity.class).setup();
		Outsource.loaded(orders.get().fragments[0].list);
		// Arguments are evaluated left to right, so recreate() runs before orders.get(); the list
		// passed in therefore belongs to the new activity.
		shown(orders.recreate().get().fragments[0], orders.get().fragments[0].list);
		ActivityController<OutOrderBillsActivity> bills = Robolectric.buildActivity(OutOrderBillsActivity.class).setup();
		Outsource.loaded(bills.get().fragments[1].list);
		shown(bills.recreate().get().fragments[1], bills.get().fragments[1].list);
		// This switches to the receiving user and records a received order before the
		// received-side screens are built.
		Outsource.receivedOrder("HF1603-男式衬衫-缝制");
		ActivityController<ReceivedOrderActivity> received = Robolectric.buildActivity(ReceivedOrderActivity.class).setup();
		Outsource.loaded(received.get().fragments[0].list);
		shown(received.recreate().get().fragments[0], received.get().fragments[0].list);
		ActivityController<ReceivedOrderBillsActivity> receivedBills = Robolectric.buildActivity(ReceivedOrderBillsActivity.class).setup();
		Outsource.loaded(receivedBills.get().fragments[1].list);
		shown(receivedBills.recreate().get().fragments[1], receivedBills.get().fragments[1].list);
	}

	/** After a recreation (as after a rotation) the array holds the page that the pager shows, and the reload fills it. */
	static void shown(Fragment page, List<?> list) throws Exception {
		// A page left over from the destroyed activity would not be added, so this catches an
		// array that was not refreshed.
		assertTrue(page.isAdded());
		Outsource.loaded(list);
	}

	/** Opens the message centre and taps the interactive message: the chat that it starts. */
	static <T extends Activity> T fromMessage(String uuid) throws Exception {
		// setup() runs the activity through create, start and resume, which starts the message
		// load; the loop below waits until the adapter has items.
		final InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
		Outsource.until(new Callable<Boolean>() {
			public Boolean call() {
				return info.infoAdapter.getCount() > 0;
			}
		});
		for (int i = 0; i < info.infoAdapter.getCount(); i++) {
			Object item = info.infoAdapter.getItem(i);
			// Only news items whose uuid matches are tapped; items of any other type are skipped.
			if (item instanceof NewsBean && uuid.equals(((NewsBean) item).getUuid())) {
				info.listView_info.performItemClick(null, i, 0);
			}
		}
		return Flow.next(info);
	}

	/**
	 * Sends a message, pulls to refresh, and finds it on top of that order's conversation, after its seeded history.
	 * A pull with the server down shows the network toast and stops the spinner.
	 */
	static void sendAndRefresh(Activity chat, List<ManageOutOrderChatDetailBean> list, final EditText input, final SwipeRefreshLayout swipe,
			String message, String seeded) throws Exception {
		Outsource.loaded(list);
		input.setText(message);
		chat.findViewById(R.id.button_send).performClick();
		Outsource.until(new Callable<Boolean>() {
			public Boolean call() {
				return input.getText().length() == 0;
			}
		});
		// The pull reloads the conversation from the server, so the checks below read stored data
		// rather than the local echo.
		Flow.pull(swipe);
		Outsource.until(new Callable<Boolean>() {
			public Boolean call() {
				return !swipe.isRefreshing();
			}
		});
		// The sent message is at index 0, on top of the conversation.
		assertEquals(message, list.get(0).getMsg());
		// The seeded history is still in the reloaded list along with the new message.
		assertTrue(Outsource.messages(list).contains(seeded));
		Flow.pullOffline(swipe);
	}

	@Test
	public void nonPlatformUserSeesNeitherConfirmationsNorChatNorContacts() throws Exception {
		// As user "out" the detail is opened straight from its Manage tab.
		ManageOutOrderStyleDetailActivity detail = Outsource.outOrder("out", "HF1603-男式衬衫-缝制");
		for (int id : new int[] { R.id.button_chat, R.id.button_contactAdmin, R.id.button_allbills, R.id.linearLayout_needAffirmNum }) {
			assertEquals(View.GONE, detail.findViewById(id).getVisibility());
		}
		// Null means the admin list is not in the view hierarchy at all, not merely hidden.
		assertNull(detail.findViewById(R.id.listView_admin));
		// The first laid-out grid cell is read here, so the grid must already have been laid out.
		View task = ((GridView) detail.findViewById(R.id.gridView_tasks)).getChildAt(0);
		assertEquals(View.GONE, task.findViewById(R.id.linearLayout_waitConfirm).getVisibility());
	}
}
