/*
 * Saves one reply in a message thread to the server off the UI thread, and stays silent when it
 * works. The constructor stores every request value. doInBackground passes them unchanged to
 * NetInterface.saveMobileMessageDetails. onPostExecute reads the returned text and shows a short
 * toast only when it is null or the literal string "error".
 */
package com.selrolia.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.selrolia.net.NetInterface;

import java.io.IOException;

/**
 * 回复消息：保存一条对话到消息中心。调用方已在界面上回显回复内容，这里只在失败时提示。
 */
public class MobileMessageAsyncTask extends AsyncTask<Void, Void, String> {

	private Context context;
	private Integer pid;
	private String content;
	private Integer userSort;
	private String senderName;
	private String receiveName;

	public MobileMessageAsyncTask(Context context, Integer pid, String content, Integer userSort,
			String senderName, String receiveName) {
		this.context = context;
		this.pid = pid;
		this.content = content;
		this.userSort = userSort;
		this.senderName = senderName;
		this.receiveName = receiveName;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			// Both caught exception types fall through to return null, and onPostExecute treats
			// null the same as an "error" reply.
			String response = NetInterface.saveMobileMessageDetails(pid, content, userSort, senderName, receiveName);
			Log.e("回复消息返回", "response--->" + response);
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
		if (result == null || "error".equals(result)) {
			Toast.makeText(context, "请确定网络连接是否正确！", Toast.LENGTH_SHORT).show();
		}
	}
}
