/*
 * Loads fabric properties from the server off the main thread and merges the returned orders into
 * the calling FabricProblemAddActivity's lists. onPreExecute shows a non-cancelable loading dialog
 * and doInBackground fetches the raw response. onPostExecute dismisses the dialog, parses the
 * JSON, and appends the orders plus the first order's styles to lists the activity owns.
 */
package com.selrolia.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selrolia.bean.FabricPropertyBean;
import com.selrolia.bean.OrdersBean;
import com.selrolia.net.NetInterface;
import com.selrolia.produce.fabricproblem.FabricProblemAddActivity;
import com.selrolia.util.LoadingDialog;

import java.io.IOException;
import java.util.List;

/**
 * 获取面料属性
 */
public class FabricPropertyAsyncTask extends AsyncTask<Void, Void, String> {

	private LoadingDialog loadingDialog;

	/**
	 * Must be a FabricProblemAddActivity, since updateView casts it to reach the shared orders and
	 * styles lists.
	 */
	private Context context;

	public FabricPropertyAsyncTask(Context context) {
		this.context = context;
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
		String response = null;
		try {
			response = NetInterface.getFabricProperty();
			Log.e("获取面料属性返回结果", "response--->" + response);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		loadingDialog.dismiss();
		// Only the literal string "error" triggers the network toast; any other result, including
		// null, goes to parsing, where exceptions are printed and swallowed.
		if ("error".equals(result)) {
			Toast.makeText(context, "请确定网络连接是否正确！", Toast.LENGTH_SHORT)
					.show();
			return;
		} else {
			try {
				FabricPropertyBean bean = JSON.parseObject(result,
						FabricPropertyBean.class);
				updateView(bean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 更新界面
	 */
	private void updateView(FabricPropertyBean bean) {
		// Appends rather than replaces, so running the task twice leaves the earlier orders and
		// styles in the lists.
		List<OrdersBean> orders = ((FabricProblemAddActivity) context).orders;
		if (bean.getOrders() != null) {
			orders.addAll(bean.getOrders());
		}
		if (orders.get(0).getStyles() != null) {
			((FabricProblemAddActivity) context).styles.addAll(orders.get(0)
					.getStyles());
		}
	}
}
