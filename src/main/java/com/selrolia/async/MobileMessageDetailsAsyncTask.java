/*
 * Loads the conversation for a message thread, identified by pid and user, and writes it as plain
 * text into ProduceListActivity2's messageBody. Each entry becomes one line, labelled by its
 * usersort value: 1 for the local user and 0 for the server side.
 */
package com.selrolia.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.selrolia.bean.MobileMessageDetails;
import com.selrolia.info.ProduceListActivity2;
import com.selrolia.net.NetInterface;
import com.selrolia.util.Utility;

import java.io.IOException;
import java.util.List;

public class MobileMessageDetailsAsyncTask extends AsyncTask<Void, Void, String> {

	private Context context;
	private Integer pid;
	private String user;
	
	public MobileMessageDetailsAsyncTask(Context context, Integer pid, String user){
		this.context=context;
		this.pid=pid;
		this.user=user;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected String doInBackground(Void... params) {
		try {
			// Only IllegalArgumentException and IOException are caught, and both return null.
			String response = NetInterface.getMobileMessageDetails(pid,user);
			Log.e("通知json数据返回","response--->" + response);
			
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
		List<MobileMessageDetails> mmdetails= Utility.readMoreResponse3(result);
		// 请求失败时没有对话，界面不变
		if (mmdetails == null) {
			return;
		}
		
		// For example, entries (usersort 1, "a") and (usersort 0, "b") give "我：a\n服务端：b\n".
		// Entries with any other usersort are skipped, and an empty list clears the text.
		String messages="";
		for (int i=0;i<mmdetails.size();i++) {
			if(mmdetails.get(i).getUsersort()==1){
				messages=messages+"我："+
						mmdetails.get(i).getContent()+"\n";
			}
			if(mmdetails.get(i).getUsersort()==0) {
				messages=messages+"服务端："+
						mmdetails.get(i).getContent()+"\n";
			}
		}
		//显示对话内容
		((ProduceListActivity2)context).messageBody.setText(messages);
	}
}
