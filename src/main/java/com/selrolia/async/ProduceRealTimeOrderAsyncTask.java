/*
 * Fetches the real-time production order list off the main thread, stores it through DBHelper and
 * redraws the tabs of the hosting RealTimeConditionActivity. onPreExecute shows a loading dialog.
 * doInBackground returns the raw response, or null when the request throws. onPostExecute
 * dismisses the dialog, parses and persists the orders, then calls updateView to rebuild each tab
 * from the database. The context must be a RealTimeConditionActivity, because both callbacks cast
 * it to reach its public fragments, badges, tab host and refresh layout.
 */
package com.selrolia.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selrolia.bean.ProduceRealTimeOrderBean;
import com.selrolia.db.DBHelper;
import com.selrolia.net.NetInterface;
import com.selrolia.produce.RealTimeConditionActivity;
import com.selrolia.produce.realtime.RealTimeOrderFragment;
import com.selrolia.util.LoadingDialog;

import java.io.IOException;
import java.util.List;

/**
 * 获取生产实时订单列表接口
 */
public class ProduceRealTimeOrderAsyncTask extends AsyncTask<Void, Void, String> {

	private Context context;
	private LoadingDialog loadingDialog;

	public ProduceRealTimeOrderAsyncTask(Context context) {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		loadingDialog = new LoadingDialog(context, false);
		// Not cancelable, so the user stays on this screen until onPostExecute dismisses the
		// dialog.
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		String response;
		try {
			// Only IllegalArgumentException and IOException are caught; either one turns the
			// result into null, which onPostExecute treats like "error".
			response = NetInterface.getProduceRealTimeOrder();
			Log.e("生产实时订单列表返回", "response--->" + response);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			response = null;
		} catch (IOException e) {
			e.printStackTrace();
			response = null;
		}
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		loadingDialog.dismiss();
		// A null result (the request threw) shows the network toast as "error" does. Any exception
		// in parsing is swallowed, leaving the lists unchanged.
		if (result == null || "error".equals(result)) {
			Toast.makeText(context, "请确定网络连接是否正确！", Toast.LENGTH_SHORT).show();
		} else {
			// 解析数据
			try {
				ProduceRealTimeOrderBean produceRealTimeOrderBean = JSON.parseObject(result, ProduceRealTimeOrderBean.class);
				// A reply without an order array leaves the database and the tabs untouched.
				if (produceRealTimeOrderBean.getOrderArr() != null) {
					DBHelper dbHelper = new DBHelper(context);
					// Runs before the insert, so the newly fetched orders are written only after
					// the previous rows have been moved.
					dbHelper.MoveProduceRealTimeToOldTable();
					dbHelper.insertProduceRealTime(produceRealTimeOrderBean.getOrderArr());
					updateView(); // 更新UI
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 失败时也停止刷新
		((RealTimeConditionActivity) context).swipeRefreshLayout_host.setRefreshing(false);
	}

	private void updateView() {
		RealTimeOrderFragment[] tempFragments = ((RealTimeConditionActivity) context).fragments;
		TextView[] textView_orderCounts = ((RealTimeConditionActivity) context).textView_orderCounts;
		// Index i ties together the fragment, its badge in textView_orderCounts and both DB
		// queries, so the badge array must be at least as long as the fragment array. Null slots
		// are skipped. For example, if fragment 2 has 3 new orders, its badge shows "3"; if it has
		// 0, the badge is hidden.
		for (int i = 0; i < tempFragments.length; i++) {
			if (tempFragments[i] != null) {
				List<ProduceRealTimeOrderBean> list = tempFragments[i].list;
				// The list is refilled in place, so an adapter reading the fragment's list sees
				// the new rows after notifyDataSetChanged.
				list.clear();
				DBHelper dbHelper = new DBHelper(context);
				list.addAll(dbHelper.fetchProduceRealTime(i));
				if (dbHelper.fetchProduceRealTimeNew(i) == 0) {
					textView_orderCounts[i].setVisibility(View.INVISIBLE);
				} else {
					textView_orderCounts[i].setVisibility(View.VISIBLE);
					textView_orderCounts[i].setText("" + dbHelper.fetchProduceRealTimeNew(i));
				}

				if (tempFragments[i].adapter != null) {
					tempFragments[i].adapter.notifyDataSetChanged();
					// Every group is expanded again after the data change, one call per index from
					// 0 to getGroupCount() - 1.
					for (int j = 0; j < tempFragments[i].adapter.getGroupCount(); j++) {
						tempFragments[i].expandableListView_produce_all_order.expandGroup(j);
					}
				}
			}
		}

		// Runs after the loop, so the visible tab's badge is hidden whatever count the loop set
		// for it.
		textView_orderCounts[((RealTimeConditionActivity) context).tabHost.getCurrentTab()]
				.setVisibility(View.INVISIBLE);

		// The refresh indicator stops here on success; onPostExecute stops it on failure.
		if (((RealTimeConditionActivity) context).swipeRefreshLayout_host.isRefreshing()) {
			((RealTimeConditionActivity) context).swipeRefreshLayout_host.setRefreshing(false);
		}
	}

}
