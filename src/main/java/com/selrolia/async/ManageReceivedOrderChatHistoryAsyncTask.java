/*
 * Loads a page of chat history for a received order into ReceivedOrderChatActivity. A loading
 * dialog is shown while the history is fetched with the given ids, start id and page size. On
 * success, the activity's message list is replaced and its adapter is notified. The context must
 * be a ReceivedOrderChatActivity, because the post-execute steps cast it to reach the list, the
 * adapter and the swipe layout.
 */
package com.selrolia.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selrolia.bean.ManageOutOrderChatBean;
import com.selrolia.bean.ManageOutOrderChatDetailBean;
import com.selrolia.manage.receivedorder.ReceivedOrderChatActivity;
import com.selrolia.net.NetInterface;
import com.selrolia.util.LoadingDialog;

import java.io.IOException;
import java.util.List;

/**
 * @function：管理接单历史聊天记录AsyncTask类(头部下拉刷新)
 */
public class ManageReceivedOrderChatHistoryAsyncTask extends
		AsyncTask<Void, Void, String> {

	private Context context;

	private LoadingDialog loadingDialog;
	
	/** 外单id */
	private int parentOrderId;
	
	/** 对方id */
	private int outCompanyId;
	
	/** 流水id */
	private int outSourcingId;
	
	/** 样式id，固定值1 */
	private int styleId;
	
	/** 子单id */
	private int subOrderId;
	
	/** 本页大小 */
	private int count;
	
	/** 起始消息id */
	private int start;

	
	public ManageReceivedOrderChatHistoryAsyncTask(Context context, int parentOrderId, int outCompanyId, 
			int outSourcingId, int styleId, int subOrderId, int start, int count){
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

		// The dialog cannot be cancelled, and it is dismissed first thing in onPostExecute.
		loadingDialog = new LoadingDialog(context, false);
		loadingDialog.setCancelable(false);
		loadingDialog.show();
		
	}
	

	@Override
	protected String doInBackground(Void... params) {
		
		try {
			// count is passed before start, the reverse of the constructor's order. Only
			// IllegalArgumentException and IOException are caught here, and both make the task
			// return null.
			String response = NetInterface.getManageOutOrderHistrotyMsgs(parentOrderId, outCompanyId, outSourcingId, 
					styleId, subOrderId, count, start);
			Log.e("管理接单聊天记录返回","response--->" + response);
		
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
		
		try {
			// A failed request (null or "error") shows the toast and stops the pull-down indicator.
			// An unparsable result ends in the catch below.
			if(result == null || "error".equals(result)){
				Toast.makeText(context, "请确定网络连接是否正确！", Toast.LENGTH_SHORT).show();
				((ReceivedOrderChatActivity)context).swipe_msg.setRefreshing(false);
			}else{
				ManageOutOrderChatBean manageOutOrderChatBean = JSON.parseObject(result, ManageOutOrderChatBean.class);
				// When infoArr is null, the list, the adapter and the pull-down indicator are left
				// as they are.
				if(manageOutOrderChatBean.getInfoArr() != null){
					updateView(manageOutOrderChatBean);//对话消息
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
		
	/** 刷新当前界面 */
	private void updateView(ManageOutOrderChatBean manageOutOrderChatBean) {
		//对话消息
		List<ManageOutOrderChatDetailBean> list = ((ReceivedOrderChatActivity)context).list;
		// Clearing before addAll means the list holds only this page of messages rather than
		// appending it to earlier ones.
		list.clear();
		list.addAll(manageOutOrderChatBean.getInfoArr());
		((ReceivedOrderChatActivity)context).adapter.notifyDataSetChanged();
		
		//关闭下拉小菊花
		if(((ReceivedOrderChatActivity)context).swipe_msg.isRefreshing()){
			((ReceivedOrderChatActivity)context).swipe_msg.setRefreshing(false);
		}
		
	}
}
