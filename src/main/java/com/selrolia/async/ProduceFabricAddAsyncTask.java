/*
 * Refreshes the fabric problem feedback screen by downloading the problem array, replacing the
 * local fabric rows through DBHelper, and reloading each tab fragment of
 * FabricProblemFeedbackActivity from the database. It uses the same DBHelper delete and insert
 * calls as ProduceFabricAsyncTask. The activity's static calendar is reset after each stage, so
 * the printed figures time the request, the delete, the insert and the view update in turn.
 * updateView counts new rows per tab against the timestamp stored in the user's preferences, and
 * saveUpdateTime runs only afterwards, so the counts compare against the previous refresh. The
 * context must be a FabricProblemFeedbackActivity.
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
import com.selrolia.produce.FabricProblemFeedbackActivity;
import com.selrolia.produce.fabricproblem.FabricFeedbackFrament;
import com.selrolia.util.LoadingDialog;
import com.selrolia.util.Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ProduceFabricAddAsyncTask extends AsyncTask<Void, Void, String> {

	private LoadingDialog loadingDialog;
	private Context context;
	
	public ProduceFabricAddAsyncTask(Context context){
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
			String response = NetInterface.getProduceFabricFeedbackProblems();
			Log.e("生产--面料问题添加列表返回", "response--->" + response);
			return response;
		}catch(IllegalArgumentException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		// Reached only after an exception; both catch branches just print the trace.
		return null;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
		loadingDialog.dismiss();
		// Measures time since the activity last set calendar, then restarts it for the next stage.
		System.out.println("网络请求时间=" + Util.calcTimeRangeInMillis(FabricProblemFeedbackActivity.calendar));
		FabricProblemFeedbackActivity.calendar = Calendar.getInstance();
		if("error".equals(result)) {
			Toast.makeText(context, "请确定网络连接是否正确！", Toast.LENGTH_SHORT).show();
		} else {
			try{
				// Only a non-null body that does not start with "{" is parsed as an array; a JSON
				// object or null shows "没有数据".
				if(result != null && !result.startsWith("{")){
					List<ProduceFabricProblemBean> list_bean =JSON.parseArray(result, ProduceFabricProblemBean.class);
					if(list_bean != null){
						DBHelper dbHelper = new DBHelper(context);
						// Removes all stored rows before inserting, so the table mirrors the
						// latest response.
						dbHelper.deleteProduceFabric();
						System.out.println("删除原数据所用时间=" + Util.calcTimeRangeInMillis(FabricProblemFeedbackActivity.calendar));
						FabricProblemFeedbackActivity.calendar = Calendar.getInstance();
						dbHelper.insertProduceFabric(list_bean);
						System.out.println("插入据所用时间=" + Util.calcTimeRangeInMillis(FabricProblemFeedbackActivity.calendar));
						FabricProblemFeedbackActivity.calendar = Calendar.getInstance();
						// Must come before saveUpdateTime, because updateView reads the previous
						// timestamp to count new rows.
						updateView();
						System.out.println("更新界面所用时间=" + Util.calcTimeRangeInMillis(FabricProblemFeedbackActivity.calendar));
						FabricProblemFeedbackActivity.calendar = Calendar.getInstance();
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
		((FabricProblemFeedbackActivity)context).swipeRefreshLayout_host.setRefreshing(false);
	}
	
	/**
	 * Tab index i is passed to each DBHelper query, so fragments[i] must line up with
	 * textView_orderCounts[i] and the tab order.
	 */
	private void updateView(){
		FabricFeedbackFrament[] tempFragments = ((FabricProblemFeedbackActivity)context).fragments;
		TextView[] textView_orderCounts = ((FabricProblemFeedbackActivity)context).textView_orderCounts;
		
		for(int i = 0; i<tempFragments.length; i++){
			// Fragments that are not yet created are skipped and keep their old data.
			if(tempFragments[i] != null){
				List<ProduceFabricProblemBean> list = tempFragments[i].list;
				// The fragment's own list is cleared and refilled in place, so its adapter keeps
				// the same list object.
				list.clear();
				DBHelper dbHelper = new DBHelper(context);
				list.addAll(dbHelper.fetchProduceFabric(i));
				
				//动态更新order计数
				if(dbHelper.fetchProduceFabricNew(i, getUpdateTime()) == 0){
					// The badge is hidden when no row in this tab is newer than the saved time;
					// otherwise it shows the count, which is queried a second time for the text.
					textView_orderCounts[i].setVisibility(View.INVISIBLE);
				}else{
					textView_orderCounts[i].setVisibility(View.VISIBLE);
					textView_orderCounts[i].setText(dbHelper.fetchProduceFabricNew(i, getUpdateTime()) + "");
				}
				
				// A null adapter means the fragment view is not built yet, so the menu and height
				// updates wait.
				if(tempFragments[i].adapter != null){
					tempFragments[i].adapter.notifyDataSetChanged();
					
					//更新展开问题列表
					tempFragments[i].fabricMenuAdpter.initMenu(dbHelper.fetchProduceFabricMenu(i));
					tempFragments[i].fabricMenuAdpter.notifyDataSetChanged();
					// The visible tab's list height is measured at once; the other tabs are
					// measured by UpdateListViewHeightAsyncTask.
					if(i == ((FabricProblemFeedbackActivity)context).tabHost.getCurrentTab()){
						Util.getTotalHeightofListView(tempFragments[i].listView_fabric);
					}else
						new UpdateListViewHeightAsyncTask(tempFragments[i].listView_fabric).execute();
				}
			}
		}
		
		//忽略当前tab的计数
		textView_orderCounts[((FabricProblemFeedbackActivity)context).tabHost.getCurrentTab()].setVisibility(View.INVISIBLE);
		
		//取消刷新状态
		if(((FabricProblemFeedbackActivity)context).swipeRefreshLayout_host.isRefreshing()){
			((FabricProblemFeedbackActivity)context).swipeRefreshLayout_host.setRefreshing(false);
		}
		
	}
	
	//保存更新时间
	@SuppressLint("SimpleDateFormat")
	private void saveUpdateTime(){
		//获取系统当前时间
		Date nowDate=new Date();
		// Uses the same pattern as the other tasks' timestamps, so string values stay comparable.
		SimpleDateFormat  simpleDateFormat   =   new   SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String updateTime = simpleDateFormat.format(nowDate);
		
		// Preferences are stored per user, in a file named by BaseApplication.userName.
		SharedPreferences  sp   =  context.getSharedPreferences(BaseApplication.userName, Context.MODE_PRIVATE);
		SharedPreferences.Editor  editor  =  sp.edit();
		editor.putString("produceFabbricAddUpdateTime", updateTime);
		editor.commit();
	}
	
	//获取上次更新时间
	private String getUpdateTime(){
		SharedPreferences  sp   =  context.getSharedPreferences(BaseApplication.userName, Context.MODE_PRIVATE);
		// Returns "" before the first successful refresh.
		String updateTime = sp.getString("produceFabbricAddUpdateTime", "");
		return updateTime;
	}

}
