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
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.selrolia.Flow;
import com.selrolia.bean.ManageOutOrderChatDetailBean;
import com.selrolia.flash.R;
import com.selrolia.manage.outorder.ManageOutOrderStyleDetailActivity;
import com.selrolia.manage.outorder.OutOrderChatActivity;
import com.selrolia.manage.receivedorder.ReceivedOrderChatActivity;

/** What the out-sourcing jobs rest on: a chat opened from a message, what a non-platform user sees. */
@RunWith(RobolectricTestRunner.class)
public class OutsourceRulesTest {

	@Test
	public void outOrderChatOpenedFromAMessageSendsAndRefreshesThatOrder() throws Exception {
		Outsource.outOrder("normal", "HF1603-男式衬衫-缝制");// 款式详情记下的是另一单
		OutOrderChatActivity chat = Robolectric.buildActivity(OutOrderChatActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OutOrderChatActivity.class).putExtra("parentOrderId", 102)
						.putExtra("outCompanyId", 3).putExtra("clientName", "锦绣外协加工厂")).setup().get();
		sendAndRefresh(chat, chat.list, chat.editText_inputMsg, chat.swipe_msg, "新扣子今天寄出。");
	}

	@Test
	public void receivedOrderChatOpenedFromAMessageSendsAndRefreshesThatOrder() throws Exception {
		Outsource.receivedOrder("HF1603-男式衬衫-缝制");
		ReceivedOrderChatActivity chat = Robolectric.buildActivity(ReceivedOrderChatActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ReceivedOrderChatActivity.class).putExtra("parentOrderId", 102)
						.putExtra("outCompanyId", 1).putExtra("clientName", "华纺服装有限公司")).setup().get();
		sendAndRefresh(chat, chat.list, chat.editText_inputMsg, chat.swipe_msg, "扣子收到了。");
	}

	/** Sends a message, pulls to refresh, and finds it on top of that order's conversation. */
	static void sendAndRefresh(Activity chat, List<ManageOutOrderChatDetailBean> list, final EditText input, final SwipeRefreshLayout swipe,
			String message) throws Exception {
		Outsource.loaded(list);
		input.setText(message);
		chat.findViewById(R.id.button_send).performClick();
		Outsource.until(new Callable<Boolean>() {
			public Boolean call() {
				return input.getText().length() == 0;
			}
		});
		Flow.pull(swipe);
		Outsource.until(new Callable<Boolean>() {
			public Boolean call() {
				return !swipe.isRefreshing();
			}
		});
		assertEquals(message, list.get(0).getMsg());
		assertTrue(Outsource.messages(list).contains("红色S码的扣子换成新样。"));
	}

	@Test
	public void nonPlatformUserSeesNeitherConfirmationsNorChatNorContacts() throws Exception {
		ManageOutOrderStyleDetailActivity detail = Outsource.outOrder("out", "HF1603-男式衬衫-缝制");
		for (int id : new int[] { R.id.button_chat, R.id.button_contactAdmin, R.id.button_allbills, R.id.linearLayout_needAffirmNum }) {
			assertEquals(View.GONE, detail.findViewById(id).getVisibility());
		}
		assertNull(detail.findViewById(R.id.listView_admin));
		View task = ((GridView) detail.findViewById(R.id.gridView_tasks)).getChildAt(0);
		assertEquals(View.GONE, task.findViewById(R.id.linearLayout_waitConfirm).getVisibility());
	}
}
