/*
 * Fetches one conversation for pid and user on a background thread and writes it into the
 * messageBody view of the ProduceListActivity4 passed as context, which onPostExecute casts
 * without checking. doInBackground returns the raw network reply, or null when
 * getMobileMessageDetails throws. Utility.readMoreResponse3 then turns that reply into message
 * entries.
 */
package com.selrolia.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.selrolia.bean.MobileMessageDetails;
import com.selrolia.info.ProduceListActivity4;
import com.selrolia.net.NetInterface;
import com.selrolia.util.Utility;

import java.io.IOException;
import java.util.List;

/**
 * 获取消息详情
 *
 */
public class MobileMessageDetailsAsyncTask2 extends
		AsyncTask<Void, Void, String> {
	private Context context;
	private String user;
	private Integer pid;

	public MobileMessageDetailsAsyncTask2(Context context, Integer pid,
			String user) {
		this.context = context;
		this.pid = pid;
		this.user = user;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(Void... params) {
		String response = null;
		try {
			response = NetInterface.getMobileMessageDetails(pid, user);
			Log.e("通知json数据返回", "response--->" + response);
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
		@SuppressWarnings("static-access")
		List<MobileMessageDetails> lstMobileMessageDetails = Utility
				.readMoreResponse3(result);
		// 请求失败时没有对话，界面不变
		if (lstMobileMessageDetails == null) {
			return;
		}
		String messages = "";
		// Each entry becomes one line: usersort 1 is prefixed 我：, usersort 0 服务端：, and any other
		// value is dropped. For example, entries (1,"hi") and (0,"ok") give "我：hi\n服务端：ok\n". An
		// empty list clears the view.
		for (int i = 0; i < lstMobileMessageDetails.size(); i++) {
			if (lstMobileMessageDetails.get(i).getUsersort() == 1) {
				messages = messages + "我：" + lstMobileMessageDetails.get(i).getContent() + "\n";
			}
			if (lstMobileMessageDetails.get(i).getUsersort() == 0) {
				messages = messages + "服务端：" + lstMobileMessageDetails.get(i).getContent() + "\n";
			}
		}
		((ProduceListActivity4) context).messageBody.setText(messages);
	}
}
