/*
 * Requests production profit figures for the period given by monthDay and isMonth and hands the
 * parsed result to BenefitActivity, which must be the context. A successful parse is also kept in
 * the static BaseApplication.manageProfitBean, and an "error" reply clears it. When the reply
 * cannot be parsed or parses to null, the activity still receives an empty ManageProfitBean so it
 * can redraw with no data. getData builds a fixed sample bean in the same JSON shape the parser
 * reads.
 */
package com.selrolia.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selrolia.bean.ManageProfitBean;
import com.selrolia.bean.ManageProfitCostBean;
import com.selrolia.bean.ManageProfitIncomeBean;
import com.selrolia.flash.BaseApplication;
import com.selrolia.manage.BenefitActivity;
import com.selrolia.net.NetInterface;
import com.selrolia.util.LoadingDialog;
import com.selrolia.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能说明：生产盈利AsyncTask
 */
public class ManageProfitAsyncTask extends AsyncTask<Void, Void, String> {
	private Context context;
	private LoadingDialog loadingDialog;
	private String monthDay;
	private int isMonth;


	public ManageProfitAsyncTask(Context context, String monthDay, int isMonth) {
		super();
		this.context = context;
		this.monthDay = monthDay;
		this.isMonth = isMonth;

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		loadingDialog = new LoadingDialog(context, false);
		loadingDialog.setCancelable(false);
		loadingDialog.show();

	}

	@Override
	protected String doInBackground(Void... params) {
		String doString = null;
		try {
			doString = NetInterface.getManageProfit(monthDay, isMonth);
			Log.e("生产盈利返回", "response--->" + doString);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return doString;

	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		loadingDialog.dismiss();
		// Only the literal "error" clears the shared bean; a null reply falls through to the
		// parser.
		if ("error".equals(result)) {
			BaseApplication.manageProfitBean = null;
			Toast.makeText(context, "请确定网络连接是否正确！", Toast.LENGTH_SHORT).show();
		} else {
			ManageProfitBean manageProfitBean;
			try {
				manageProfitBean = JSON.parseObject(result, ManageProfitBean.class);
			} catch (Exception e) {
				Util.showToast(context, "没有数据!");
				e.printStackTrace();
				manageProfitBean = new ManageProfitBean();
				updateView(manageProfitBean);
			}
			// A null bean is replaced by an empty one so updateView never receives null.
			if (manageProfitBean == null) {
				Util.showToast(context, "没有数据");
				manageProfitBean = new ManageProfitBean();
				updateView(manageProfitBean);
			} else {
				BaseApplication.manageProfitBean = manageProfitBean;
				updateView(manageProfitBean);
			}

		}
	}

	/**
	 * 功能：更新界面 <br>
	 */
	private void updateView(ManageProfitBean manageProfitBean) {
		((BenefitActivity) context).updateView(manageProfitBean);
	}

	/**   
	 * 功能：获取模拟数据 <br>
	 */
	public String getData() {
		// Every value here is fixed: 20 cost rows and 20 income rows, each income row with cost 50
		// and income 100, so the income rows add up to 1000 cost and 2000 income.
		ManageProfitBean manageProfitBean = new ManageProfitBean();
		manageProfitBean.setTotalCost(5000);
		manageProfitBean.setProfitTime("9:00");
		List<ManageProfitCostBean> listProfitCostBeans = new ArrayList<ManageProfitCostBean>();
		for (int i = 0; i < 20; i++) {
			ManageProfitCostBean profitCostBean = new ManageProfitCostBean();
			profitCostBean.setCostName("成本" + i);
			// i + 2000 gives 2000 for i = 0 up to 2019 for i = 19.
			profitCostBean.setCostVal(i + 2000);
			listProfitCostBeans.add(profitCostBean);
		}
		manageProfitBean.setCostDetail(listProfitCostBeans);
		manageProfitBean.setTotalProfit(2000);
		manageProfitBean.setTotalIncome(3000);
		manageProfitBean.setProductNum(300);
		manageProfitBean.setStyles(new String[] { "", "", "", "", "", "" });

		List<ManageProfitIncomeBean> manageProfitIncomeBeans = new ArrayList<ManageProfitIncomeBean>();
		for (int i = 0; i < 20; i++) {
			ManageProfitIncomeBean manageProfitIncomeBean = new ManageProfitIncomeBean();
			manageProfitIncomeBean.setTime("2012-12-" + i);
			manageProfitIncomeBean.setCost(50);
			manageProfitIncomeBean.setIncome(100);
			manageProfitIncomeBeans.add(manageProfitIncomeBean);
		}
		manageProfitBean.setProfitDetail(manageProfitIncomeBeans);
		manageProfitBean.setGpm("0.8235");
		manageProfitBean.setPgpm("5000");
		manageProfitBean.setPgpmTime("2012-04-25");
		// Serialized with fastjson so the string has the form onPostExecute parses as a
		// ManageProfitBean.
		return JSON.toJSONString(manageProfitBean);
	}

}
