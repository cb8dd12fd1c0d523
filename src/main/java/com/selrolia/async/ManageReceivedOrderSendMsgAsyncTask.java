/*
 * Sends one chat message for a received order. On success, the message is shown at the top of
 * ReceivedOrderChatActivity's list without reloading the history. A loading dialog covers the
 * request, and the reply is parsed as a ResultBean. A failure shows a short toast and keeps the
 * typed text. The context must be a ReceivedOrderChatActivity, because updateView casts it to
 * reach the list, the adapter and the input field.
 */
package com.selrolia.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selrolia.bean.ManageOutOrderChatDetailBean;
import com.selrolia.bean.ResultBean;
import com.selrolia.manage.receivedorder.ReceivedOrderChatActivity;
import com.selrolia.net.NetInterface;
import com.selrolia.util.LoadingDialog;
import com.selrolia.util.Util;

import java.io.IOException;
import java.util.List;

/**
 * @function：管理接单发送消息AsyncTask类
 */
public class ManageReceivedOrderSendMsgAsyncTask extends AsyncTask<Void, Void, String> {

	private Context context;

	private LoadingDialog loadingDialog;

	/** 父单id */
	private int parentOrderId;
	
	/** 线上外单，外部企业id */
	private int outCompanyId;
	
	/** 外单流水id */
	private int outSourcingId;
	
	/** 工序id */
	private int styleId;
	
	/** 子单id */
	private int subOrderId;
	
	/** 交流消息 */
	private String msg;
	
	public ManageReceivedOrderSendMsgAsyncTask(Context context, int parentOrderId, 
			int outCompanyId, int outSourcingId, int styleId, int subOrderId, String msg) {
		this.context = context;
		this.outCompanyId = outCompanyId;
		this.outSourcingId = outSourcingId;
		this.styleId = styleId;
		this.subOrderId = subOrderId;
		this.msg = msg;
		this.parentOrderId = parentOrderId;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// The dialog cannot be cancelled, and onPostExecute always dismisses it before handling
		// the reply.
		loadingDialog = new LoadingDialog(context, false);
		loadingDialog.setCancelable(false);
		loadingDialog.show();

	}

	@Override
	protected String doInBackground(Void... params) {

		try {
			// The argument order differs from the constructor's: parentOrderId moves to sixth
			// place, followed by the fixed sender marker.
			String response = NetInterface.sendManageOutOrderChatMsg(outCompanyId, outSourcingId, styleId, subOrderId, msg, parentOrderId, 1);//1表示接单发
			Log.e("管理外单发送消息返回", "response--->" + response);

			// Only IllegalArgumentException and IOException are caught, and both return null.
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

		// Only the literal "error" gets the network toast here; any other reply goes on to
		// parsing, and parse exceptions are printed.
		if ("error".equals(result)) {
			Toast.makeText(context, "请确定网络连接是否正确！", Toast.LENGTH_SHORT).show();
		} else {
			try {
				ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
				// The input field is cleared only in updateView, so after a failed send the typed
				// text stays available to resend.
				if(resultBean.isSuccess()){
					updateView();
				}else {
					Util.showToast(context, "发送失败");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	

	/**
	 * 刷新当前界面
	 */
	private void updateView() {
		
		List<ManageOutOrderChatDetailBean> list = ((ReceivedOrderChatActivity) context).list;
		
		// The entry is built locally from the sent text and the device's current time, not from a
		// server reply, and is marked with isFromOutCompany 1.
		ManageOutOrderChatDetailBean manageOutOrderChatDetailBean = new  ManageOutOrderChatDetailBean();
		manageOutOrderChatDetailBean.setIsFromOutCompany(1);//isFromOutComanpy 是否由外部企业发送 0否 1是
		manageOutOrderChatDetailBean.setMsg(msg);//消息内容
		manageOutOrderChatDetailBean.setSendTime(Util.getNowDateTime());//发送时间
		// Inserting at index 0 puts the new message at the head of the list.
		list.add(0, manageOutOrderChatDetailBean);
		
		
		((ReceivedOrderChatActivity) context).adapter.notifyDataSetChanged();
		((ReceivedOrderChatActivity) context).editText_inputMsg.setText("");

	}
}
