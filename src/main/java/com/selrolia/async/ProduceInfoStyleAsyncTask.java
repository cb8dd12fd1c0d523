/*
 * Fetches the step list and responsible admins for one style within an order and shows them on
 * ProInfoStyleDetailsActivity, which the context must be. The call runs in the background behind a
 * non-cancelable loading dialog, which is dismissed at the start of onPostExecute. Each part of
 * the reply is applied only when it is present. Steps go into the activity's list, and admins
 * rebuild the contact panel through Util.initContact.
 */
package com.selrolia.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selrolia.bean.AdminInfoBean;
import com.selrolia.bean.ProduceInfoStepBean;
import com.selrolia.bean.ProduceInfoStyleDetailsBean;
import com.selrolia.flash.BaseApplication;
import com.selrolia.net.NetInterface;
import com.selrolia.produce.info.ProInfoStyleDetailsActivity;
import com.selrolia.util.LoadingDialog;
import com.selrolia.util.Util;

import java.io.IOException;
import java.util.List;

public class ProduceInfoStyleAsyncTask extends AsyncTask<Void, Void, String> {
	private Context context;
	
	private LoadingDialog loadingDialog;
	
	private int styleId;
	private int orderId;
	
	public ProduceInfoStyleAsyncTask(Context context,int styleId,int orderId){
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
			// Exceptions are printed and leave the response null.
			response = NetInterface.getProduceInfoStyleDetails(styleId, orderId);
			Log.e("生产消息款式详情返回", "response--->" + response);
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
		
		// Only "error" gets the toast; a null or unparsable result fails inside the try block and
		// is just printed.
		if ("error".equals(result)) {
			Toast.makeText(context, "请确定网络连接是否正确！", Toast.LENGTH_SHORT).show();
		} else {
			ProduceInfoStyleDetailsBean produceInfoStyleDetailsBean;
			try {
				produceInfoStyleDetailsBean = JSON.parseObject(result,
						ProduceInfoStyleDetailsBean.class);
				// Steps and admins are applied independently: a reply with admins but no steps
				// updates contacts and keeps the old step list.
				if (produceInfoStyleDetailsBean.getStepArr()!=null) {
					updateView(produceInfoStyleDetailsBean.getStepArr());
				}
				if (produceInfoStyleDetailsBean.getAdminArr()!=null) {
					updateContact(produceInfoStyleDetailsBean.getAdminArr());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}			
			
		}	
		
	}
	
	
	/**
	 * Copies the steps into the list the activity's adapter already holds, clearing it first so
	 * the old steps are dropped.
	 */
	private void updateView(List<ProduceInfoStepBean> stepArr){
		List<ProduceInfoStepBean> list = ((ProInfoStyleDetailsActivity)context).list;
		list.clear();
		list.addAll(stepArr);
		((ProInfoStyleDetailsActivity)context).adapter.notifyDataSetChanged();
		
	}
	
	/**
	 * Reads the company id, sub-companies and lines from BaseApplication.loginBean, so a user must
	 * be logged in.
	 */
	private void updateContact(List<AdminInfoBean> adminArr){
		
		Util util = new Util();
		
		util.initContact(context, ((ProInfoStyleDetailsActivity)context).linearLayout_companyLevel,
				BaseApplication.loginBean.getCompanyId(), BaseApplication.loginBean.getSubCompanys(), 
				BaseApplication.loginBean.getSubLines(), adminArr);
		
	}

}
