/*
 * Fetches the additions for one fabric id and hands the first one to a listener. A non-cancelable
 * loading dialog runs while the request is in progress. The JSON response is parsed as an array of
 * FabricAdditionBean. Only element 0 is passed on, and only if the array is non-empty and a
 * listener is set.
 */
package com.selrolia.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selrolia.bean.FabricAdditionBean;
import com.selrolia.net.NetInterface;
import com.selrolia.util.LoadingDialog;

import java.io.IOException;
import java.util.List;

public class FabricDetailsAsyncTask extends AsyncTask<Void, Void, String> {

	private Context context;
	private int id;
	private LoadingDialog loadingDialog;
	private OnGetDetailListener onGetDetailListener;

	public FabricDetailsAsyncTask(Context context, int id) {
		this.context = context;
		this.id = id;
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
		try {
			String response = NetInterface.getFabricAddition(id);
			Log.e("获取面料问题备注返回结果", "response--->" + response);
			// Only IllegalArgumentException and IOException are caught and turned into a null
			// result. Other exceptions are not caught here.
			return response;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		loadingDialog.dismiss();
		if ("error".equals(result)) {
			Toast.makeText(context,
					"请确定网络连接是否正确！",
					Toast.LENGTH_SHORT).show();
		} else {
			try {
				List<FabricAdditionBean> fabricAdditionBean = JSON.parseArray(
						result, FabricAdditionBean.class);
				// An empty array calls no listener. A null result makes this line throw, the catch
				// prints it, and the listener is again not called.
				if (fabricAdditionBean.size() > 0) {
					if (onGetDetailListener != null) {
						onGetDetailListener.onGetDetail(fabricAdditionBean.get(0));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Receives the first parsed addition on the UI thread, from onPostExecute.
	 */
	public interface OnGetDetailListener {
		public void onGetDetail(FabricAdditionBean fabricAdditionBean);
	}

	/**
	 * The listener is optional, and it must be set before the task finishes to receive the result.
	 */
	public void setOnGetDetailListener(OnGetDetailListener onGetDetailListener) {
		this.onGetDetailListener = onGetDetailListener;
	}

}
