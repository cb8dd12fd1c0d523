/*
 * Refreshes the received-order bill lists in ReceivedOrderBillsActivity after a pull-down.
 * onPreExecute shows a loading dialog, and doInBackground fetches the bills for the given ids and
 * update point. onPostExecute parses the JSON, replaces the locally stored bills with the returned
 * details, reloads each tab's fragment list from the database, and then saves the current time as
 * the new update point. The context must be a ReceivedOrderBillsActivity, because the post-execute
 * steps cast it to reach its fragments, count labels, tab host and swipe layout. The update point
 * is kept in shared preferences named after the current user, under the key that
 * ManageReceivedOrderReportAsyncTask also reads.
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
 * @function：正在接单流水AsyncTask类(下拉刷新)
 */
public class ManageReceivedOrderBillsAsyncTask extends
		AsyncTask<Void, Void, String> {

	private Context context;

	private LoadingDialog loadingDialog;
	
	/** 外派id */
	private int outSourcingId;
	
	private int subOrderId;
	
	private int parentOrderId;
	
	private int outCompanyId;
	
	/** 程序下一次开启的更新点（客户端请求时传值，返回服务器最近的一次修改记录），格式yyyy-MM-dd HH:mm:ss */
	private String dateTime;
	
	/** 预留 */
	private int styleId;

	
	public ManageReceivedOrderBillsAsyncTask(Context context, int outSourcingId, int subOrderId, int parentOrderId, 
			int outCompanyId, String dateTime, int styleId){
		this.context = context;
		this.outSourcingId = outSourcingId;
		this.subOrderId = subOrderId;
		this.parentOrderId = parentOrderId;
		this.outCompanyId = outCompanyId;
		this.dateTime = dateTime;
		this.styleId = styleId;
		
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// The dialog cannot be cancelled, so it blocks the screen until onPostExecute dismisses
		// it, whatever the result.
		loadingDialog = new LoadingDialog(context, false);
		loadingDialog.setCancelable(false);
		loadingDialog.show();
		
	}
	

	@Override
	protected String doInBackground(Void... params) {
		
		try {
			// Runs off the UI thread. Any exception is printed and null is returned, which
			// onPostExecute treats the same way as the "error" reply.
			String response = NetInterface.getManageOutOrderBills(outSourcingId, subOrderId, parentOrderId, outCompanyId, dateTime, styleId);
			Log.e("管理外单流水返回","response--->" + response);
		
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
		
		// A null result (the request threw) shows the network toast as "error" does. A malformed
		// result throws inside the try below and leaves the lists unchanged.
		if(result == null || "error".equals(result)){
			Toast.makeText(context, "请确定网络连接是否正确！", Toast.LENGTH_SHORT).show();
		}else{
			try {
				ManageOutOrderBillBean manageOutOrderBillBean = JSON.parseObject(result, ManageOutOrderBillBean.class);
				// Without details, the stored bills, the lists and the saved update point all stay
				// as they were.
				if(manageOutOrderBillBean.getDetails() != null){
					DBHelper dbHelper = new DBHelper(context);
					// The stored bills are cleared before the returned details are inserted, so
					// the table is rebuilt from this reply instead of being merged with older
					// rows.
					dbHelper.deleteManageOutOrderBill();
					dbHelper.insertManageOutOrderBill(manageOutOrderBillBean.getDetails());
					// updateView runs before saveUpdateTime, so the new-bill counts use the
					// previous update point. Swapping the two calls would pass the time that was
					// just saved instead.
					updateView();
					saveUpdateTime();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		//关闭下拉小菊花（失败时也关闭）
		((ReceivedOrderBillsActivity) context).swipeRefreshLayout_host.setRefreshing(false);
	}
	
	
	/** 刷新当前界面 */
	private void updateView() {
		
		// The fragment array index is also the tab index, and it is passed to the database queries
		// as the tab argument.
		ReceivedOrderBillsFragment[] tempFragments = ((ReceivedOrderBillsActivity) context).fragments;//所有tab下的fragment
		TextView[] textView_orderCounts = ((ReceivedOrderBillsActivity)context).textView_orderCounts;//所有tab对应的新单数目
		
		for(int i=0; i<tempFragments.length; i++){
			// Tabs whose fragment has not been created are skipped, so their lists and count
			// labels are left untouched.
			if(tempFragments[i] != null){
				
				List<ManageOutOrderBillBean> list = tempFragments[i].list;
				// The list is cleared and refilled in place rather than replaced, so the fragment
				// keeps the same list object.
				list.clear();
				
				DBHelper dbHelper = new DBHelper(context);
				list.addAll(dbHelper.fetchManageOutOrderBill(i));//列表数据
				// The new-bill count is queried twice, once for the zero test and once for the
				// label. For example, a count of 3 makes the label visible and shows "3", while 0
				// hides it.
				if(dbHelper.fetchManageOutOrderBillNew(i, getUpdateTime()) == 0 ){
					textView_orderCounts[i].setVisibility(View.INVISIBLE);
				}else{
					textView_orderCounts[i].setVisibility(View.VISIBLE);
					textView_orderCounts[i].setText(dbHelper.fetchManageOutOrderBillNew(i, getUpdateTime())+"");
				}
				
				if(tempFragments[i].adapter != null){//如果adapter不为空,表示fragment曾被建立过
					tempFragments[i].adapter.notifyDataSetChanged();//通知数据更新
					// After the data changes, every group is expanded again so the refreshed list
					// shows all of its children.
					for(int j = 0; j < tempFragments[i].adapter.getGroupCount(); j++){
						tempFragments[i].expandableListView_outorder.expandGroup(j);
					};
				}
			}
			
		}
		
		//隐藏当前tab的新单数目
		textView_orderCounts[((ReceivedOrderBillsActivity) context).tabHost.getCurrentTab()].setVisibility(View.INVISIBLE);
		
		//关闭下拉小菊花
		if(((ReceivedOrderBillsActivity) context).swipeRefreshLayout_host.isRefreshing()){
			((ReceivedOrderBillsActivity) context).swipeRefreshLayout_host.setRefreshing(false);
		}
	}
	
	
	/** 
	 * 将更新时间保存到本地
	 */
	@SuppressLint("SimpleDateFormat")
	private void saveUpdateTime(){
		Date nowDate = new Date();  
	    // The pattern matches the yyyy-MM-dd HH:mm:ss format documented for the dateTime field.
	    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
	    String updateTime=simpleDateFormat.format(nowDate); 
		// Preferences are stored per user name, so each login keeps its own refresh point.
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
		// Returns an empty string when no update point has been saved yet for this user.
		updateTime = sPreferences.getString("manageReceivedOrderBillsUpdateTime", "");
		return updateTime;
	}
	
}
