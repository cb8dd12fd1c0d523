/*
 * Fetches the put-in storage list of a given type and shows it in PutInStorageActivity.
 * doInBackground returns the raw response, or null when anything throws. onPostExecute parses the
 * reply as a JSON array of PutInStorageBean. updateView then broadcasts a refresh to other
 * screens, copies the rows into the activity's list and hides the item checkboxes. The swipe
 * refresh indicator is stopped at the end whatever the outcome.
 */
package com.selrolia.async;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selrolia.bean.PutInStorageBean;
import com.selrolia.net.NetInterface;
import com.selrolia.produce.PutInStorageActivity;
import com.selrolia.util.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取入库列表接口
 */
public class PutInStorageAsyncTask extends AsyncTask<Void, Void, String> {

	private Context context;
	private LoadingDialog loadingDialog;
	/**
	 * Passed unchanged to NetInterface.getPutInStorage to select which list is requested.
	 */
	private int type; // 列表类型

	public PutInStorageAsyncTask(Context context, int type) {
		this.context = context;
		this.type = type;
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
		String response;
		try {
			response = NetInterface.getPutInStorage(type);
			Log.e("入库列表返回结果", "response--->" + response);
		} catch (Exception e) {
			e.printStackTrace();
			response = null;
		}
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		loadingDialog.dismiss();
		// A null result skips the toast and goes to the parser; any parse failure is caught and
		// the list stays as it was.
		if ("error".equals(result)) {
			Toast.makeText(context, "请确定网络连接是否正确！", Toast.LENGTH_SHORT).show();
		} else {
			// 解析数据
			try {
				List<PutInStorageBean> list = JSON.parseArray(result, PutInStorageBean.class);
				// An empty array still replaces the list and clears the screen; only a null parse
				// result leaves it unchanged.
				if (list != null) {
					updateView(list); // 更新UI
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (((PutInStorageActivity) context).swipeRefreshLayout_host.isRefreshing()) {
			((PutInStorageActivity) context).swipeRefreshLayout_host.setRefreshing(false);
		}
	}

	private void updateView(List<PutInStorageBean> list) {
		// 通知其他页面更新
		context.sendBroadcast(new Intent("PutInDetailsActivity_PUT_IN_LIST"));

		List<PutInStorageBean> list_temp = ((PutInStorageActivity) context).list;
		list_temp.clear();
		list_temp.addAll(list);
		((PutInStorageActivity) context).adapter.setCheckBoxVisibility(View.GONE);
		((PutInStorageActivity) context).adapter.notifyDataSetChanged();
	}

	/**
	 * Builds three sample beans with index-suffixed fields and returns them as a JSON array
	 * string; for index 1, purchaseNum is "2001" and orderCode ends in "1".
	 */
	public String getData() {
		List<PutInStorageBean> list = new ArrayList<PutInStorageBean>();
		for (int i = 0; i < 3; i++) {
			PutInStorageBean putInStorageBean = new PutInStorageBean();
			putInStorageBean.setRequireId(i);
			putInStorageBean.setFabricName("面料名称" + i);
			putInStorageBean.setOrderCode("订单" + i);
			putInStorageBean.setStyleName("款式" + i);
			putInStorageBean.setPurchaseNum("200" + i);
			putInStorageBean.setPurchaseTime("2015-03-12 11:12:5" + i);
			putInStorageBean.setPurchaseUser("采购员" + i);
			list.add(putInStorageBean);
		}
		return JSON.toJSONString(list);
	}
}
