/*
 * Refreshes the fabric problem screen by downloading the problem array, replacing the local fabric
 * rows through DBHelper, and reloading each tab fragment of FabricProblemActivity from the
 * database. The activity's static calendar is reset after each stage, so the printed timings cover
 * the request, the delete, the insert and the view update separately. New-row badges are computed
 * against the "produceFabbricUpdateTime" preference before it is overwritten, and
 * ProduceFabricDetailFeedBackAsyncTask also writes that key. The context must be a
 * FabricProblemActivity.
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
import com.selrolia.bean.ProduceFabricProblemBean;
import com.selrolia.db.DBHelper;
import com.selrolia.flash.BaseApplication;
import com.selrolia.net.NetInterface;
import com.selrolia.produce.FabricProblemActivity;
import com.selrolia.produce.fabricproblem.FabricNameFrament;
import com.selrolia.util.LoadingDialog;
import com.selrolia.util.Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ProduceFabricAsyncTask extends AsyncTask<Void, Void, String> {

	/**
	 * Shown in onPreExecute and dismissed in onPostExecute, so it cannot be cancelled while the
	 * request runs.
	 */
	private LoadingDialog loadingDialog;
	private Context context;
	
	public ProduceFabricAsyncTask(Context context){
		this.context = context;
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
		try{
			String response = NetInterface.getProduceFabricProblems();
			Log.e("生产--面料问题返回", "response--->" + response);
			return response;
		}catch(IllegalArgumentException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		// Reached only after an exception, so onPostExecute receives null.
		return null;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
		loadingDialog.dismiss();
		System.out.println("网络请求时间=" + Util.calcTimeRangeInMillis(FabricProblemActivity.calendar));
		FabricProblemActivity.calendar = Calendar.getInstance();
		// Only the exact string "error" triggers the network toast.
		if("error".equals(result)) {
			Toast.makeText(context, "请确定网络连接是否正确！", Toast.LENGTH_SHORT).show();
		} else {
			try{
				// Only a non-null body that does not start with "{" is parsed as an array;
				// anything else shows "没有数据".
				if(result != null && !result.startsWith("{")){
					List<ProduceFabricProblemBean> list_bean =JSON.parseArray(result, ProduceFabricProblemBean.class);
					if(list_bean != null){
						DBHelper dbHelper = new DBHelper(context);
						// Deleting before inserting makes the stored rows match the response
						// exactly.
						dbHelper.deleteProduceFabric();
						System.out.println("删除原数据所用时间=" + Util.calcTimeRangeInMillis(FabricProblemActivity.calendar));
						FabricProblemActivity.calendar = Calendar.getInstance();
						dbHelper.insertProduceFabric(list_bean);
						System.out.println("插入据所用时间=" + Util.calcTimeRangeInMillis(FabricProblemActivity.calendar));
						FabricProblemActivity.calendar = Calendar.getInstance();
						// Runs before saveUpdateTime, so the badge counts use the timestamp of the
						// previous refresh.
						updateView();
						System.out.println("更新界面所用时间=" + Util.calcTimeRangeInMillis(FabricProblemActivity.calendar));
						FabricProblemActivity.calendar = Calendar.getInstance();
						// Stamps the time only after a parsed array has been stored and shown.
						saveUpdateTime();
					}
				}else{
					Util.showToast(context, "没有数据");
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		//取消刷新状态（失败或没有数据时也取消）
		((FabricProblemActivity)context).swipeRefreshLayout_host.setRefreshing(false);
	}
	
	/**
	 * Index i selects both the database rows for a tab and that tab's badge, so the fragments and
	 * textView_orderCounts arrays must share the tab order.
	 */
	private void updateView(){
		FabricNameFrament[] tempFragments = ((FabricProblemActivity)context).fragments;
		TextView[] textView_orderCounts = ((FabricProblemActivity)context).textView_orderCounts;
		
		for(int i = 0; i<tempFragments.length; i++){
			if(tempFragments[i] != null){
				List<ProduceFabricProblemBean> list = tempFragments[i].list;
				// The list is refilled in place, which keeps the adapter's reference valid.
				list.clear();
				DBHelper dbHelper = new DBHelper(context);
				list.addAll(dbHelper.fetchProduceFabric(i));
				
				//动态更新order计数
				if(dbHelper.fetchProduceFabricNew(i, getUpdateTime()) == 0){
					// The badge is hidden when no row in tab i is newer than the saved time.
					textView_orderCounts[i].setVisibility(View.INVISIBLE);
				}else{
					textView_orderCounts[i].setVisibility(View.VISIBLE);
					// Otherwise it shows the count of newer rows, queried again for the text.
					textView_orderCounts[i].setText(dbHelper.fetchProduceFabricNew(i, getUpdateTime()) + "");
				}
				
				// Menu and height updates run only once the fragment has built its adapter.
				if(tempFragments[i].adapter != null){
					tempFragments[i].adapter.notifyDataSetChanged();
					
					//更新展开问题列表
					tempFragments[i].fabricMenuAdpter.initMenu(dbHelper.fetchProduceFabricMenu(i));
					tempFragments[i].fabricMenuAdpter.notifyDataSetChanged();
					// The current tab is measured synchronously; hidden tabs are measured by
					// UpdateListViewHeightAsyncTask.
					if(i == ((FabricProblemActivity)context).tabHost.getCurrentTab()){
						Util.getTotalHeightofListView(tempFragments[i].listView_fabric);
					}else
						new UpdateListViewHeightAsyncTask(tempFragments[i].listView_fabric).execute();
				}
			}
		}
		
		//忽略当前tab的计数
		textView_orderCounts[((FabricProblemActivity)context).tabHost.getCurrentTab()].setVisibility(View.INVISIBLE);
		
		//取消刷新状态
		if(((FabricProblemActivity)context).swipeRefreshLayout_host.isRefreshing()){
			((FabricProblemActivity)context).swipeRefreshLayout_host.setRefreshing(false);
		}
		
	}
	
	//保存更新时间
	@SuppressLint("SimpleDateFormat")
	private void saveUpdateTime(){
		//获取系统当前时间
		Date nowDate=new Date();
		// Matches the pattern used by ProduceFabricDetailFeedBackAsyncTask for the same key.
		SimpleDateFormat  simpleDateFormat   =   new   SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String updateTime = simpleDateFormat.format(nowDate);
		
		// Each user gets a preferences file named by BaseApplication.userName.
		SharedPreferences  sp   =  context.getSharedPreferences(BaseApplication.userName, Context.MODE_PRIVATE);
		SharedPreferences.Editor  editor  =  sp.edit();
		editor.putString("produceFabbricUpdateTime", updateTime);
		editor.commit();
	}
	
	//获取上次更新时间
	private String getUpdateTime(){
		SharedPreferences  sp   =  context.getSharedPreferences(BaseApplication.userName, Context.MODE_PRIVATE);
		// Before any refresh has been saved, "" is passed to the new-row query.
		String updateTime = sp.getString("produceFabbricUpdateTime", "");
		return updateTime;
	}

}
