/*
 * Sends one chat message for an outsourced order and, when the server reports success, shows it in
 * OutOrderChatActivity's list without reloading the history. The context must be that activity,
 * and the dialog blocks input until the reply arrives.
 */
package com.selrolia.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selrolia.bean.ManageOutOrderChatDetailBean;
import com.selrolia.bean.ResultBean;
import com.selrolia.manage.outorder.OutOrderChatActivity;
import com.selrolia.net.NetInterface;
import com.selrolia.util.LoadingDialog;
import com.selrolia.util.Util;

import java.io.IOException;
import java.util.List;

/**
 * 功能说明：管理外单发送消息AsyncTask
 */
public class ManageOutOrderSendMsgAsyncTask extends AsyncTask<Void, Void, String> {
	private Context context;
	private LoadingDialog loadingDialog;
	private int outCompanyId;
	private int outSourcingId;
	private int styleId;
	private int subOrderId;
	private String msg;
	private int parentOrderId;

	public ManageOutOrderSendMsgAsyncTask(Context context, int parentOrderId, int outCompanyId, int outSourcingId, int styleId,
			int subOrderId, String msg) {
		super();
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
		loadingDialog = new LoadingDialog(context, false);
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		String doString = null;
		try {
			doString = NetInterface.sendManageOutOrderChatMsg(outCompanyId, outSourcingId, styleId, subOrderId, msg, parentOrderId, 0);
			Log.e("管理外单发送消息返回", "response--->" + doString);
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
		// Only the literal "error" reply gets the network toast; any other reply goes to the
		// parser, and a parse failure is printed without any toast.
		if ("error".equals(result)) {
			Toast.makeText(context, "请确定网络连接是否正确！", Toast.LENGTH_SHORT).show();
		} else {
			try {
				ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
				// The reply is read as a ResultBean whose isSuccess picks between showing the
				// message and a failure toast; on failure the typed text stays in the input box.
				if (resultBean.isSuccess()) {
					updateView();
				} else {
					Util.showToast(context, "发送失败");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 功能：更新界面 <br>
	 */
	private void updateView() {
		List<ManageOutOrderChatDetailBean> list = ((OutOrderChatActivity) context).list;
		// The message is built locally: isFromOutCompany is set to 0, the value this class gives
		// its own outgoing messages, and the send time is the device's current time.
		ManageOutOrderChatDetailBean manageOutOrderChatDetailBean = new ManageOutOrderChatDetailBean();
		manageOutOrderChatDetailBean.setIsFromOutCompany(0);
		manageOutOrderChatDetailBean.setMsg(msg);
		manageOutOrderChatDetailBean.setSendTime(Util.getNowDateTime());
		// Inserting at index 0 puts the new message first in the list; the input box is cleared
		// only on this success path, so a failed send keeps the text for another try.
		list.add(0, manageOutOrderChatDetailBean);
		((OutOrderChatActivity) context).adapter.notifyDataSetChanged();
		((OutOrderChatActivity) context).editText_inputMsg.setText("");
	}

}
