/*
 * Shows the cost breakdown held in BaseApplication.manageProfitBean: the search date from
 * BenefitActivity, the total cost and a list of cost entries. Nothing is read from the Intent, so
 * that shared bean must be set before this screen opens.
 */
package com.selrolia.manage.profit;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.selrolia.adapter.ManageProfitCostDetailAdapter;
import com.selrolia.bean.ManageProfitBean;
import com.selrolia.flash.BaseApplication;
import com.selrolia.flash.R;
import com.selrolia.manage.BenefitActivity;
import com.selrolia.util.Util;

/**
 * 成本明细
 */
public class CostDetailActivity extends Activity {
	private TextView textView_date;
	private TextView textView_totalCost;

	private ListView listView_cost;
	private ManageProfitCostDetailAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manage_benefit_cost_detail);
		Util.initHeadViewWithBack(this, "成本明细");
		initWidget();
	}

	private void initWidget() {
		textView_date = (TextView) findViewById(R.id.textView_date);
		textView_totalCost = (TextView) findViewById(R.id.textView_totalCost);

		ManageProfitBean manageProfitBean = BaseApplication.manageProfitBean;
		// With no bean, the screen keeps its layout defaults.
		if (manageProfitBean != null) {
			textView_date.setText(BenefitActivity.searchDate);
			// The total is formatted to two decimals, and the empty-string prefix turns the result
			// into text.
			textView_totalCost.setText("" + Util.formatDecimal(manageProfitBean.getTotalCost(), 2));

			// The list view is looked up and filled only when cost details exist.
			if (manageProfitBean.getCostDetail() != null) {
				listView_cost = (ListView) findViewById(R.id.listView_cost);
				adapter = new ManageProfitCostDetailAdapter(this, manageProfitBean.getCostDetail());
				listView_cost.setAdapter(adapter);
			}
		}
	}
}
