/*
 * Robolectric tests of the Manage tab and its profit screens. hub builds the tab's ManageActivity
 * from the intent the logged-in main screen put under the "manage" tag. opened taps a button and
 * reports either the started screen's short class name or the latest toast. waitForText polls a
 * TextView until data loaded in the background appear. One test checks which buttons each user
 * gets and what happens when a service flag is off. The other walks from a picked day's profit to
 * the month view and on to the month's cost breakdown.
 */
package com.selrolia.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.selrolia.Flow;
import com.selrolia.adapter.ManageProfitCostAdapter;
import com.selrolia.flash.BaseApplication;
import com.selrolia.flash.R;
import com.selrolia.manage.profit.CostDetailActivity;

/** The Manage tab's hub, and profit for a day or a month with its cost breakdown. */
@RunWith(RobolectricTestRunner.class)
public class ManageActivityTest {

	static ManageActivity hub(String user) throws Exception {
		// Taking the intent from the tab spec gives the hub exactly the intent MainActivity set
		// for that tab.
		Intent tab = shadowOf(shadowOf(Flow.login(user, "123456").getTabHost()).getSpecByTag("manage")).getContentAsIntent();
		return Robolectric.buildActivity(ManageActivity.class, tab).setup().get();
	}

	static String opened(Activity from, int button) {
		from.findViewById(button).performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		// A null next intent means the click started no activity, so the latest toast text is
		// returned instead. That toast can be left over from an earlier action if this click
		// showed none.
		return next == null ? ShadowToast.getTextOfLatestToast() : next.getComponent().getShortClassName();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void eachButtonOpensItsScreenWhenTheServicesAllowIt() throws Exception {
		ManageActivity hub = hub("normal");
		assertEquals("com.selrolia.manage.BenefitActivity", opened(hub, R.id.button_benefit));
		assertEquals("com.selrolia.manage.ReceivedOrderActivity", opened(hub, R.id.button_receivedOrder));
		assertEquals("com.selrolia.manage.OutOrderActivity", opened(hub, R.id.button_outOrder));
		assertEquals("com.selrolia.manage.ProblemActivity", opened(hub, R.id.button_feedback));
		// serviceAndOp is static application state. Setting index 3 to false is what turns the
		// next benefit click into the toast instead of a started screen.
		BaseApplication.serviceAndOp[3] = false;
		assertEquals("您没有开启该服务", opened(hub, R.id.button_benefit));

		hub = hub("fabric");
		// The "fabric" user's hub has no benefit button at all, so findViewById returns null,
		// while the feedback button still opens its screen.
		assertNull(hub.findViewById(R.id.button_benefit));
		assertEquals("com.selrolia.manage.ProblemActivity", opened(hub, R.id.button_feedback));
	}

	@Test
	public void profitOfAPickedDayThenItsMonthAndTheMonthsCosts() throws Exception {
		ManageActivity hub = hub("normal");
		hub.findViewById(R.id.button_benefit).performClick();
		final BenefitActivity benefit = Flow.next(hub);
		// The total starts at "0"; waiting for it makes sure the first load has finished before
		// the picker is opened.
		waitForText(benefit, R.id.textView_totalProfit, "0");

		benefit.findViewById(R.id.linearLayout_date).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month index 2 is the third month of the year.
		picker.updateDate(2016, 2, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForText(benefit, R.id.textView_totalProfit, "1140");
		assertEquals("9380", text(benefit, R.id.textView_totalCost));
		assertEquals("14:00", text(benefit, R.id.textView_profitTime));
		assertEquals("260", text(benefit, R.id.textView_productNum));
		ListView bars = (ListView) benefit.findViewById(R.id.listView_Benifit);
		// The day view has 12 rows. Row 1 is the 8:00 slot, whose two bar widgets take the profit
		// 380 and the cost 880 as their progress.
		assertEquals(12, bars.getAdapter().getCount());
		ManageProfitCostAdapter.ViewHolder row = (ManageProfitCostAdapter.ViewHolder) bars.getAdapter().getView(1, null, bars).getTag();
		assertEquals("8:00", row.textView_time.getText().toString());
		assertEquals(380, row.barWidget_profit.getProgress());
		assertEquals(880, row.barWidget_cost.getProgress());
		// 前一天的盈利点在一小时之内：服务器给的是"11.58"点
		benefit.findViewById(R.id.linearLayout_date).performClick();
		picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2016, 2, 4);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForText(benefit, R.id.textView_totalProfit, "1530");
		// The assertion expects the fractional hour turned into minutes: 0.58 × 60 = 34.8, shown
		// as 35.
		assertEquals("11:35", text(benefit, R.id.textView_profitTime));

		benefit.findViewById(R.id.toggleButton_month).performClick();
		// Switching to the month waits for the month's total. It then expects 4 rows, each
		// labelled by a full date instead of an hour.
		waitForText(benefit, R.id.textView_totalProfit, "2670");
		assertEquals(4, bars.getAdapter().getCount());
		row = (ManageProfitCostAdapter.ViewHolder) bars.getAdapter().getView(2, null, bars).getTag();
		assertEquals("2016-03-05", row.textView_time.getText().toString());

		benefit.findViewById(R.id.button_costDetail).performClick();
		CostDetailActivity costs = Flow.next(benefit);
		// The cost screen shows the month as its header and amounts with two decimals, like the
		// first of its 4 rows.
		assertEquals("2016年03月", text(costs, R.id.textView_date));
		assertEquals("18820.00", text(costs, R.id.textView_totalCost));
		ListView rows = (ListView) costs.findViewById(R.id.listView_cost);
		assertEquals(4, rows.getAdapter().getCount());
		// getView is called twice with a null convertView, so the key and the value are read from
		// two separately inflated copies of row 0.
		TextView name = (TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.textView_key);
		TextView value = (TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.textView_value);
		assertEquals("人工 10680.00", name.getText() + " " + value.getText());
	}

	/**
	 * Compares the whole text, so the wait ends only on an exact match.
	 */
	static void waitForText(final Activity activity, final int id, final String expected) throws Exception {
		Flow.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return expected.equals(text(activity, id));
			}
		});
	}
}
