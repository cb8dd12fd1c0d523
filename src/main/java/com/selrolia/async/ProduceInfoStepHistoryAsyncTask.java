/*
 * Loads a style's per-day completion history for one order and shows it on
 * ProduceInfoSetpHistoryActivity, which the context must be. The reply's finished-count map is
 * copied into a TreeMap sorted by descending day key. The map is turned into WorkRecordBean rows
 * in that order and pushed into the activity's list. The best and worst day and their counts then
 * fill four text views. When the reply carries admin entries, the contact panel is rebuilt from
 * them and the logged-in user's company hierarchy.
 */
package com.selrolia.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selrolia.bean.AdminInfoBean;
import com.selrolia.bean.ProduceInfoSetpHistoryBean;
import com.selrolia.bean.WorkRecordBean;
import com.selrolia.flash.BaseApplication;
import com.selrolia.net.NetInterface;
import com.selrolia.produce.info.ProduceInfoSetpHistoryActivity;
import com.selrolia.util.LoadingDialog;
import com.selrolia.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ProduceInfoStepHistoryAsyncTask extends AsyncTask<Void, Void, String> {
	private Context context;
	
	private LoadingDialog loadingDialog;
	
	private int styleId;
	private int orderId;
	
	public ProduceInfoStepHistoryAsyncTask(Context context,int styleId,int orderId){
		this.context =  context;
		this.styleId = styleId;
		this.orderId = orderId;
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
			Log.e("ProduceInfoStepHistoryAsyncTask---参数","styleId="+styleId+",orderId="+orderId);
			response = NetInterface.getProduceInfoStepHistory(styleId, orderId);
			Log.e("生产消息步骤历史返回", "response--->" + response);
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
		
		// Only "error" shows the toast; a null or malformed result goes through parsing, and any
		// exception there is caught and printed with nothing shown.
		if ("error".equals(result)) {
			Toast.makeText(context, "请确定网络连接是否正确！", Toast.LENGTH_SHORT).show();
		} else {
			ProduceInfoSetpHistoryBean produceInfoSetpHistoryBean;
			try {
				produceInfoSetpHistoryBean = JSON.parseObject(result,
						ProduceInfoSetpHistoryBean.class);
				
				// History is filled before contacts, and both share one try block, so an exception
				// in updateView also skips the contact update.
				updateView(produceInfoSetpHistoryBean);
				if (produceInfoSetpHistoryBean.getStepAdminArr()!=null) {
					updateContact(produceInfoSetpHistoryBean.getStepAdminArr());
				}
		
			} catch (Exception e) {
				e.printStackTrace();
			}			
			
		}	
		
	}
	
	
	private void updateView(ProduceInfoSetpHistoryBean produceInfoSetpHistoryBean){
		// This list is shared with the activity's adapter, so it is emptied and refilled in place.
		List<WorkRecordBean> list = ((ProduceInfoSetpHistoryActivity)context).list;
		list.clear();
		// days sorted in descending order
		Map<String,Integer> treemap=new TreeMap<String,Integer>(
				new Comparator<String>() {
					@Override
					public int compare(String obj1,String obj2) {
						// Swapping the arguments gives descending order, compared as strings: keys
						// "10" and "9" come out as "9" then "10", so day order holds only for keys
						// of equal width.
						return obj2.compareTo(obj1);
					}
				});
		// A missing map leaves the list empty, while the four summary fields are still set.
		if(produceInfoSetpHistoryBean.getFinishedMap()!= null){
			treemap.putAll(produceInfoSetpHistoryBean.getFinishedMap());
		}
		list.addAll(getListWorkRecordBean(treemap));
		((ProduceInfoSetpHistoryActivity)context).adapter.notifyDataSetChanged();
		
		((ProduceInfoSetpHistoryActivity)context).textView_maxDay.setText("最高日"+Util.getDate(produceInfoSetpHistoryBean.getMaxDay()));
		((ProduceInfoSetpHistoryActivity)context).textView_minDay.setText("最低日"+Util.getDate(produceInfoSetpHistoryBean.getMinDay()));
		((ProduceInfoSetpHistoryActivity)context).textView_dayMax.setText(""+produceInfoSetpHistoryBean.getMaxFinishedNum());
		((ProduceInfoSetpHistoryActivity)context).textView_dayLeast.setText(""+produceInfoSetpHistoryBean.getMinFinishedNum());
		
	}
	
	/**
	 * Builds the contact section inside the activity's linearLayout_companyLevel from these admins
	 * plus the hierarchy in BaseApplication.loginBean, which must already be set.
	 */
	private void updateContact(List<AdminInfoBean> adminArr){
		
		Util util = new Util();
		
		util.initContact(context, ((ProduceInfoSetpHistoryActivity)context).linearLayout_companyLevel,
				BaseApplication.loginBean.getCompanyId(), BaseApplication.loginBean.getSubCompanys(), 
				BaseApplication.loginBean.getSubLines(), adminArr);
		
	}
	
	/**
	 * Each entry becomes one row with day = key and finishedNum = value, kept in the map's
	 * iteration order, so a TreeMap yields descending keys; a null map gives an empty list.
	 */
	private List<WorkRecordBean> getListWorkRecordBean(Map<String,Integer> map){
		List<WorkRecordBean> list = new ArrayList<WorkRecordBean>();
		if(map != null){
			for(String key:map.keySet()){
				WorkRecordBean workRecordBean = new WorkRecordBean();
				workRecordBean.setDay(key);
				workRecordBean.setFinishedNum(map.get(key));
				list.add(workRecordBean);
			}
			
		}
		return list;
	}

}
