package com.selrolia.outsource;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.selrolia.Flow;
import com.selrolia.bean.ManageOutOrderBean;
import com.selrolia.bean.ManageOutOrderBillBean;
import com.selrolia.bean.ManageOutOrderChatDetailBean;
import com.selrolia.flash.R;
import com.selrolia.main.MainActivity;
import com.selrolia.manage.ManageActivity;
import com.selrolia.manage.OutOrderActivity;
import com.selrolia.manage.ReceivedOrderActivity;
import com.selrolia.manage.outorder.ManageOutOrderStyleDetailActivity;
import com.selrolia.manage.receivedorder.ReceivedStyleOrderDetailActivity;

/** Steps the out-sourcing tests share: the Manage tab, opening an order, a bill row, a pull, a toast. */
final class Outsource {

	private Outsource() {
	}

	/** Logs in and opens the activity of the main screen's Manage tab. */
	static <T extends Activity> T manageTab(String user, Class<T> type) throws Exception {
		MainActivity main = Flow.login(user, "123456");
		return Robolectric.buildActivity(type, shadowOf(shadowOf(main.getTabHost()).getSpecByTag("manage")).getContentAsIntent())
				.setup().get();
	}

	/** Opens an out-sourced order's style detail from the out-order list ("out" has it as its Manage tab). */
	static ManageOutOrderStyleDetailActivity outOrder(String user, String style) throws Exception {
		OutOrderActivity screen;
		if ("out".equals(user)) {
			screen = manageTab(user, OutOrderActivity.class);
		} else {
			ManageActivity hub = manageTab(user, ManageActivity.class);
			hub.findViewById(R.id.button_outOrder).performClick();
			screen = Flow.next(hub);
		}
		loaded(screen.fragments[0].list);
		return openOrder(screen, screen.fragments[0].expandableListView_outorder, screen.fragments[0].list, style);
	}

	/** Opens a received order's style detail as the receiving company's user. */
	static ReceivedStyleOrderDetailActivity receivedOrder(String style) throws Exception {
		ReceivedOrderActivity screen = manageTab("receive", ReceivedOrderActivity.class);
		loaded(screen.fragments[0].list);
		return openOrder(screen, screen.fragments[0].expandableListView_receivedOrder, screen.fragments[0].list, style);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static List<String> messages(List<ManageOutOrderChatDetailBean> list) {
		List<String> messages = new ArrayList<String>();
		for (ManageOutOrderChatDetailBean bean : list) {
			messages.add(bean.getMsg());
		}
		return messages;
	}

	static void until(Callable<Boolean> condition) throws Exception {
		Flow.waitUntil(condition);
	}

	static void loaded(final List<?> list) throws Exception {
		until(new Callable<Boolean>() {
			public Boolean call() {
				return !list.isEmpty();
			}
		});
	}

	/** Taps the first order under the group and opens the screen it starts. */
	static <T extends Activity> T openOrder(Activity from, ExpandableListView view, List<ManageOutOrderBean> groups, String group)
			throws Exception {
		for (int g = 0; g < groups.size(); g++) {
			if (groups.get(g).getOrderType().equals(group)) {
				int flat = view.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, 0));
				view.performItemClick(view.getChildAt(flat - view.getFirstVisiblePosition()), flat, 0);
				return Flow.next(from);
			}
		}
		throw new AssertionError("no group " + group);
	}

	/** The row of a bill as the list shows it. */
	static View billRow(ExpandableListView view, List<ManageOutOrderBillBean> groups, String group, int child) {
		return view.getExpandableListAdapter().getChildView(billGroup(groups, group), child, false, null, view);
	}

	static int billGroup(List<ManageOutOrderBillBean> groups, String group) {
		for (int g = 0; g < groups.size(); g++) {
			if (groups.get(g).getOrderType().equals(group)) {
				return g;
			}
		}
		throw new AssertionError("no group " + group);
	}

	/** The texts of the rows on screen: a group's title, an order's first line. */
	static List<String> rows(ExpandableListView view) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < view.getChildCount(); i++) {
			TextView group = (TextView) view.getChildAt(i).findViewById(R.id.textView_category);
			rows.add(String.valueOf(group != null ? group.getText() : ((TextView) view.getChildAt(i).findViewById(R.id.textView_content_1)).getText()));
		}
		return rows;
	}
}
