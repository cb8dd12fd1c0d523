/*
 * Downloads the full production order list, replaces the local order table with it and redraws
 * every order tab of ProduceInfoActivity, which the context must be. The request runs in the
 * background behind a non-cancelable loading dialog. Afterwards the pull-to-refresh spinner is
 * stopped whether or not data arrived. The update time is saved after the views are rebuilt, so
 * badges count orders newer than the previous download.
 */
package com.selrolia.async;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selrolia.bean.ProduceOrderBean;
import com.selrolia.bean.ProduceOrderDetailBean;
import com.selrolia.db.DBHelper;
import com.selrolia.flash.BaseApplication;
import com.selrolia.net.NetInterface;
import com.selrolia.produce.ProduceInfoActivity;
import com.selrolia.produce.info.AllOrderFragment;
import com.selrolia.util.LoadingDialog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ProduceInfoOrderAsyncTask extends AsyncTask<Void, Void, String> {
	private Context context;
	
	private LoadingDialog loadingDialog;
	
	public ProduceInfoOrderAsyncTask(Context context){
		this.context =  context;
		
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		this.loadingDialog = new LoadingDialog(context, false);
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		String response = null;
		try {
			// IO and argument errors are printed and leave the response null, which onPostExecute
			// treats like an "error" reply.
			response = NetInterface.getProduceOrder();
			Log.e("生产消息订单列表返回", "response--->" + response);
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
		
		if (result == null || "error".equals(result)) {
			Toast.makeText(context, "请确定网络连接是否正确！", Toast.LENGTH_SHORT).show();
		} else {
			ProduceOrderBean produceOrderBean;
			try {
				produceOrderBean = JSON.parseObject(result,
						ProduceOrderBean.class);
				// Local data is replaced only when the reply holds an order array; an empty array
				// still runs the delete and so empties the table.
				if (produceOrderBean.getOrderArr()!=null) {
					new DBHelper(context).deleteProduceInfo();
					new DBHelper(context).insertProduceInfo(produceOrderBean.getOrderArr());
					updateView();
					// Order matters: updateView reads the previous timestamp for its badge counts,
					// so saving first would make them count against the current time.
					saveUpdateTime();
				}
		
			} catch (Exception e) {
				e.printStackTrace();
			}			
			
		}	
		// 失败时也停止下拉刷新
		((ProduceInfoActivity) context).swipeRefreshLayout_host.setRefreshing(false);
	}
	
	
	/**
	 * For each fragment i that exists, rebuilds its list in place from the stored orders for tab i
	 * and sets tab i's badge to the number of orders newer than the saved update time, hiding the
	 * badge when that number is 0.
	 */
	private void updateView(){
		AllOrderFragment[] tempFragments = ((ProduceInfoActivity)context).fragments;
		TextView[] textView_orderCounts = ((ProduceInfoActivity)context).textView_orderCounts;
		for(int i=0;i<tempFragments.length;i++) {
			if(tempFragments[i]!=null) {
				List<ProduceOrderDetailBean>  list=tempFragments[i].list;
				// Cleared and refilled rather than replaced, because the fragment's adapter holds
				// this same list.
				list.clear();
				DBHelper dbHelper=new DBHelper(context);
				list.addAll(dbHelper.fetchProduceInfo(i));
				if(dbHelper.fetchProduceInfoNew(i,getUpdateTime())==0) {
					textView_orderCounts[i].setVisibility(View.INVISIBLE);
				}else{
					textView_orderCounts[i].setVisibility(View.VISIBLE);
					textView_orderCounts[i].setText(""+dbHelper.fetchProduceInfoNew(i,getUpdateTime()));
				}
				if(tempFragments[i].adapter!=null) {
					tempFragments[i].adapter.notifyDataSetChanged();
				}
			}
		}
		// The current tab's badge is always hidden, and the pull-to-refresh spinner stops after
		// every list is rebuilt.
		textView_orderCounts[((ProduceInfoActivity) context).tabHost.getCurrentTab()].setVisibility(View.INVISIBLE);
		if(((ProduceInfoActivity)context).swipeRefreshLayout_host.isRefreshing()) {
			((ProduceInfoActivity)context).swipeRefreshLayout_host.setRefreshing(false);
		}
	}




	/**
	 * Stores the current time as "yyyy-MM-dd HH:mm:ss" under produceInfoUpdateTime in the
	 * preferences file named after the logged-in user.
	 */
	@SuppressLint("SimpleDateFormat")
	private void saveUpdateTime() {
		Date nowDate = new Date();

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");

		String updateTime = simpleDateFormat.format(nowDate);
		
		SharedPreferences sp = context.getSharedPreferences(
				BaseApplication.userName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit(); 
		editor.putString("produceInfoUpdateTime", updateTime);
		editor.commit();
	}
	
	/**
	 * Returns "" before the first successful download for this user.
	 */
	private String getUpdateTime(){
		SharedPreferences sp = context.getSharedPreferences(BaseApplication.userName, Context.MODE_PRIVATE);
		return sp.getString("produceInfoUpdateTime", "");
	}

}
