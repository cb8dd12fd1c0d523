/*
 * Fetches notification messages for a message type, user name and company id. When at least one
 * message is parsed, it opens ProduceListActivity3 with them; otherwise it shows a no-data toast.
 * No loading dialog is shown while the request runs.
 */
package com.selrolia.async;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.selrolia.bean.MobileMessage;
import com.selrolia.info.ProduceListActivity3;
import com.selrolia.net.NetInterface;
import com.selrolia.util.LoadingDialog;
import com.selrolia.util.Utility;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public class ProduceInfoOrderAsyncTask2 extends AsyncTask<Void, Void, String> {
	private Context context;
	private Integer param;
	private Integer messageType;
	private String userName;
	private Integer companyId;
	
	
	private LoadingDialog loadingDialog;
	
	/**
	 * param is not sent to the server; it only picks the list type label for the next screen and
	 * is forwarded as the "param" extra.
	 */
	public ProduceInfoOrderAsyncTask2(Context context,Integer param,Integer messageType,String userName,Integer companyId){
		this.context =  context;
		this.param = param;
		this.messageType = messageType;
		this.userName = userName;
		this.companyId = companyId;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(Void... params) {
		String response = null;
		try {
			// Exceptions are printed and the result stays null; onPostExecute passes it to
			// Utility.readMoreResponse2 with no separate error branch.
			response = NetInterface.getProduceOrder2(messageType,userName,companyId);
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
		
		List<MobileMessage> lstMobileMessage = Utility.readMoreResponse2(result);
		if (lstMobileMessage!=null&&lstMobileMessage.size()>0) {
			Log.e("responseData数据为", "response--->第一个title："+lstMobileMessage.get(0).getTitle());
			Intent intent = new Intent(
					context,
					ProduceListActivity3.class);
			
			// Mapping: 0 gives "Product", 1 gives "FabricProblem", 2 gives "Interactive"; any
			// other value leaves ProduceListActivity_type unset.
			if(param == 0){
				intent.putExtra("ProduceListActivity_type","Product");
			}
			if(param == 1){
				intent.putExtra("ProduceListActivity_type","FabricProblem");
			}
			if(param == 2){
				intent.putExtra("ProduceListActivity_type","Interactive");
			}
			
			intent.putExtra("param", param);
			// Cast to Serializable so the whole message list travels in a single extra.
			intent.putExtra("lstMobileMessage", (Serializable)lstMobileMessage);
			context.startActivity(intent);
		}else{
			Toast.makeText(context,"无数据",Toast.LENGTH_SHORT).show();
		}
		
	}

}
