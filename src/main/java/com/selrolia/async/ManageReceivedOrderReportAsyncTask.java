/*
 * Submits a finished-quantity report for a received order. doInBackground sends the ids, task
 * text, qualified count and date through NetInterface.reportTask, and onPostExecute parses a
 * ResultBean and shows a success or failure toast. Only a task built with a non-null
 * lastReportTime goes further on success: it updates the matching local bill record and reloads
 * every tab of ReceivedOrderBillsActivity, and in that case the context must be that activity. The
 * update point it reads comes from the same per-user preference key that
 * ManageReceivedOrderBillsAsyncTask writes.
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
import com.selrolia.bean.ManageOutOrderBillBean;
import com.selrolia.bean.ResultBean;
import com.selrolia.db.DBHelper;
import com.selrolia.flash.BaseApplication;
import com.selrolia.manage.receivedorder.ReceivedOrderBillsActivity;
import com.selrolia.manage.receivedorder.ReceivedOrderBillsFragment;
import com.selrolia.net.NetInterface;
import com.selrolia.util.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * @function：接单汇报量AsyncTask类
 */
public class ManageReceivedOrderReportAsyncTask extends
		AsyncTask<Void, Void, String> {

	private Context context;

	private LoadingDialog loadingDialog;
	
	/** 子单id */
	private int subOrderId;
	
	/** 外部企业id */
	private int outCompanyId;
	
	/** 父单id */
	private int parentOrderId;
	
	/** 业务id,固定为1 */
	private int styleId;
	
	/** 流水id,接单填为0 */
	private int outSourcingId;
	
	/** 工序文化 */
	private String taskInfo;
	
	/** 合格件数 */
	private int finishedNum;
	
	/** 订单量发生日期(格式yyyy-MM-dd) */
	private String dateTime;
	
	/** 上次汇报时间,不为空时上报成功后刷新本地数据 */
	private String lastReportTime;
	
	
	/**
	 * 接单，汇报任务完成量
	 */
	public ManageReceivedOrderReportAsyncTask(Context context, int subOrderId, int outCompanyId, 
			int parentOrderId, int styleId, int outSourcingId, String taskInfo, int finishedNum, String dateTime){
		// This constructor leaves lastReportTime null, so a successful report only shows the toast
		// and touches neither the database nor the bill tabs.
		this.context = context;
		this.subOrderId = subOrderId;
		this.outCompanyId = outCompanyId;
		this.parentOrderId = parentOrderId;
		this.styleId = styleId;
		this.outSourcingId = outSourcingId;
		this.taskInfo = taskInfo;
		this.finishedNum = finishedNum;
		this.dateTime = dateTime;
	}

	/**
	 * 管理接单，汇报任务完成量
	 */
	public ManageReceivedOrderReportAsyncTask(Context context, int subOrderId, int outCompanyId, 
			int parentOrderId, int styleId, int outSourcingId, String taskInfo, int finishedNum, String dateTime, String lastReportTime){
		// A non-null lastReportTime makes a successful report also rewrite the local bill record
		// and redraw the bill tabs.
		this.context = context;
		this.subOrderId = subOrderId;
		this.outCompanyId = outCompanyId;
		this.parentOrderId = parentOrderId;
		this.styleId = styleId;
		this.outSourcingId = outSourcingId;
		this.taskInfo = taskInfo;
		this.finishedNum = finishedNum;
		this.dateTime = dateTime;
		this.lastReportTime = lastReportTime;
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
		
		try {
			// Every exception is caught, printed and turned into a null result, which
			// onPostExecute reports as a network problem.
			String response = NetInterface.reportTask(subOrderId, outCompanyId, parentOrderId, styleId, outSourcingId, taskInfo, finishedNum, dateTime);
			Log.e("管理接单，汇报任务完成量返回","response--->" + response);
		
			return response;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		loadingDialog.dismiss();
		
		if(result == null || "error".equals(result)){
			Toast.makeText(context, "请确定网络连接是否正确！", Toast.LENGTH_SHORT).show();
		}else{
			try {
				ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
				// Even a failed submission parses first; an unparsable reply throws into the catch
				// and shows no toast.
				if(resultBean.isSuccess()){
					Toast.makeText(context, "提交成功！", Toast.LENGTH_SHORT).show();
					if(lastReportTime != null){
						DBHelper dbHelper = new DBHelper(context);
						// The local record is changed with the submitted text, lastReportTime, the
						// stored update point and finishedNum. updateView then reloads every list
						// from the database, so the screen reflects the change without a new
						// server request.
						dbHelper.changeManageOutOrderBill(taskInfo, lastReportTime, getUpdateTime(), finishedNum, -1);//更新本地汇报内容
						updateView();
					}
				}else {
					Toast.makeText(context, "提交失败！", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	
	/** 刷新当前界面 */
	private void updateView() {
		
		ReceivedOrderBillsFragment[] tempFragments = ((ReceivedOrderBillsActivity) context).fragments;//所有tab下的fragment
		TextView[] textView_orderCounts = ((ReceivedOrderBillsActivity)context).textView_orderCounts;//所有tab对应的新单数目
		
		for(int i=0; i<tempFragments.length; i++){
			// Tabs without a created fragment are skipped. Unlike the pull-down task, this refresh
			// leaves the swipe indicator untouched.
			if(tempFragments[i] != null){
				
				List<ManageOutOrderBillBean> list = tempFragments[i].list;
				// The list is refilled in place, so the fragment and its adapter keep the same
				// list object.
				list.clear();
				
				DBHelper dbHelper = new DBHelper(context);
				list.addAll(dbHelper.fetchManageOutOrderBill(i));//列表数据
				// The count is queried twice, once for the zero test and once for the label text.
				// For example, 2 shows the label with "2", while 0 hides it.
				if(dbHelper.fetchManageOutOrderBillNew(i, getUpdateTime()) == 0){
					textView_orderCounts[i].setVisibility(View.INVISIBLE);
				}else{
					textView_orderCounts[i].setVisibility(View.VISIBLE);
					textView_orderCounts[i].setText(dbHelper.fetchManageOutOrderBillNew(i, getUpdateTime())+"");
				}
				
				if(tempFragments[i].adapter != null){//如果adapter不为空,表示fragment曾被建立过
					tempFragments[i].adapter.notifyDataSetChanged();//通知数据更新
					// Each group is expanded again after the notify so that the reloaded children
					// stay visible.
					for(int j = 0; j < tempFragments[i].adapter.getGroupCount(); j++){
						tempFragments[i].expandableListView_outorder.expandGroup(j);
					};
				}
			}
			
		}
		
		//隐藏当前tab的新单数目
		textView_orderCounts[((ReceivedOrderBillsActivity) context).tabHost.getCurrentTab()].setVisibility(View.INVISIBLE);
	}
	
	
	/** 
	 * 将更新时间保存到本地
	 */
	@SuppressLint("SimpleDateFormat")
	private void saveUpdateTime(){
		Date nowDate = new Date();  
	    // Uses the same pattern and preference key as ManageReceivedOrderBillsAsyncTask, so a
	    // value written here becomes the update point that both tasks read.
	    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
	    String updateTime=simpleDateFormat.format(nowDate); 
		SharedPreferences sp = context.getSharedPreferences(BaseApplication.userName, Context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = sp.edit(); 
		editor.putString("manageReceivedOrderBillsUpdateTime", updateTime);  
		editor.commit();
	}
	
	
	/** 
	 * 获取上次的更新时间
	 */
	private String getUpdateTime(){
		String updateTime;
		SharedPreferences sPreferences = context.getSharedPreferences(BaseApplication.userName, Context.MODE_PRIVATE);
		// Returns an empty string if the user has no update point stored yet.
		updateTime = sPreferences.getString("manageReceivedOrderBillsUpdateTime", "");
		return updateTime;
	}
	
}
