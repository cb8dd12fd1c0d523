/*
 * Loads one page of chat history for an outsourced order and replaces the chat list shown by
 * OutOrderChatActivity, which must be the context. A blocking dialog covers the request, and
 * onPostExecute swaps the list contents and notifies the activity's adapter.
 */
package com.selrolia.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selrolia.bean.ManageOutOrderChatBean;
import com.selrolia.bean.ManageOutOrderChatDetailBean;
import com.selrolia.manage.outorder.OutOrderChatActivity;
import com.selrolia.net.NetInterface;
import com.selrolia.util.LoadingDialog;

import java.io.IOException;
import java.util.List;

/**
 * 功能说明：管理外单聊天记录AsyncTask
 */
public class ManageOutOrderChatHistoryAsyncTask extends AsyncTask<Void, Void, String> {
	private Context context;
	private LoadingDialog loadingDialog;
	private int parentOrderId;
	private int outCompanyId;
	private int outSourcingId;
	private int styleId;
	private int subOrderId;
	/**
	 * start and count select the page and are passed straight to the request.
	 */
	private int count;
	private int start;

	public ManageOutOrderChatHistoryAsyncTask(Context context, int parentOrderId, int outCompanyId, int outSourcingId, int styleId,
			int subOrderId, int start, int count) {
		super();
		this.context = context;
		this.parentOrderId = parentOrderId;
		this.outCompanyId = outCompanyId;
		this.outSourcingId = outSourcingId;
		this.styleId = styleId;
		this.subOrderId = subOrderId;
		this.count = count;
		this.start = start;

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
			doString = NetInterface.getManageOutOrderHistrotyMsgs(parentOrderId, outCompanyId, outSourcingId, styleId, subOrderId, count,
					start);
			Log.e("管理外单聊天记录返回", "response--->" + doString);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return doString;

	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		loadingDialog.dismiss();
		// The failure branch stops the pull-to-refresh spinner itself; on success updateView stops
		// it.
		if (result == null || "error".equals(result)) {
			Toast.makeText(context, "请确定网络连接是否正确！", Toast.LENGTH_SHORT).show();
			((OutOrderChatActivity) context).swipe_msg.setRefreshing(false);
		} else {
			try {
				ManageOutOrderChatBean manageOutOrderChatBean = JSON.parseObject(result, ManageOutOrderChatBean.class);
				if (manageOutOrderChatBean.getInfoArr() != null) {
					updateView(manageOutOrderChatBean);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 功能：更新界面 <br>
	 */
	private void updateView(ManageOutOrderChatBean manageOutOrderChatBean) {
		List<ManageOutOrderChatDetailBean> list = ((OutOrderChatActivity) context).list;
		// Clear then addAll keeps the same list object the adapter holds, so notifyDataSetChanged
		// sees the new rows; the fetched page replaces earlier rows rather than adding to them.
		list.clear();
		list.addAll(manageOutOrderChatBean.getInfoArr());
		((OutOrderChatActivity) context).adapter.notifyDataSetChanged();

		if (((OutOrderChatActivity) context).swipe_msg.isRefreshing()) {
			((OutOrderChatActivity) context).swipe_msg.setRefreshing(false);
		}
	}

}
