/*
 * Submits how a fabric problem was handled to the server in the background, then updates local
 * storage and the screen to match. The inputs are a record id, a progress code and detail text. A
 * non-cancelable loading dialog blocks the UI while the request runs. On a successful reply,
 * progress 2 deletes the local record and progress 1 updates it and stamps a new update time.
 * Every tab of the hosting FabricProblemActivity is then reloaded from the database, and the
 * context must be that activity because updateView casts it.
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
import com.selrolia.bean.ProduceFabricDealwithBean;
import com.selrolia.bean.ProduceFabricProblemBean;
import com.selrolia.db.DBHelper;
import com.selrolia.flash.BaseApplication;
import com.selrolia.net.NetInterface;
import com.selrolia.produce.FabricProblemActivity;
import com.selrolia.produce.fabricproblem.FabricNameFrament;
import com.selrolia.util.LoadingDialog;
import com.selrolia.util.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ProduceFabricFeedBackAsyncTask extends AsyncTask<Void, Void, String> {
	private Context context;
	private LoadingDialog loadingDialog;

	private int id;
	private int progress;
	private String processDetail;

	/**
	 * progress picks the local action after success: 2 removes the record, 1 stores processDetail
	 * on it, and any other value only refreshes the views.
	 */
	public ProduceFabricFeedBackAsyncTask(Context context, int id,
			int progress, String processDetail) {
		this.context = context;
		this.id = id;
		this.progress = progress;
		this.processDetail = processDetail;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// Built here on the UI thread just before doInBackground starts; onPostExecute dismisses
		// it, so this field is set by the time that runs.
		this.loadingDialog = new LoadingDialog(context, false);
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		String response = null;
		try {
			// Exceptions are printed and swallowed, so a failed call reaches onPostExecute as
			// null.
			response = NetInterface.dealwithproduceFabricProblem(id, progress,
					processDetail);
			Log.e("面料问题提交返回", "response--->" + response);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		loadingDialog.dismiss();
		// Only the literal "error" reply shows the network toast; any other reply goes to JSON
		// parsing, and parse exceptions are caught and printed without telling the user.
		if ("error".equals(result)) {
			Toast.makeText(context, "请确定网络连接是否正确！", Toast.LENGTH_SHORT).show();
		} else {
			ProduceFabricDealwithBean bean;
			try {
				bean = JSON.parseObject(result, ProduceFabricDealwithBean.class);
				if (bean != null) {
					if (bean.isSuccess()) {
						
						// Example: progress 2 for id 7 deletes row 7, so it vanishes from every
						// tab in updateView; progress 1 writes processDetail to row 7 and moves
						// the saved update time to now.
						if(progress==2){
							new DBHelper(context).deleteProduceFabricById(id);
						}else if(progress==1){
							new DBHelper(context).changeProduceFabricStatusById(id,processDetail);
							// Saved before updateView, so the badge counts below are computed
							// against this new timestamp.
							saveUpdateTime();
						}
						updateView();
						Toast.makeText(context, "提交成功！", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, "提交失败！", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		
	}
	
	

	/**
	 * For each tab index i whose fragment exists, refills that fragment's list from category i in
	 * the database. The tab badge shows the number of records newer than the saved update time and
	 * is hidden when that number is 0. Adapters and the menu are then refreshed. List height is
	 * measured at once for the visible tab and through UpdateListViewHeightAsyncTask for the other
	 * tabs.
	 */
	private void updateView(){
		FabricNameFrament[] tempFragments = ((FabricProblemActivity)context).fragments;
		TextView[] textView_orderCounts = ((FabricProblemActivity)context).textView_orderCounts;
		for(int i=0;i<tempFragments.length;i++) {
			if(tempFragments[i]!=null) {
				List<ProduceFabricProblemBean>  list=tempFragments[i].list;
				// The fragment's adapter holds this same list object, so it is cleared and
				// refilled in place rather than replaced.
				list.clear();
				DBHelper dbHelper=new DBHelper(context);
				list.addAll(dbHelper.fetchProduceFabric(i));
				// The new-record count is queried twice per tab, once for this test and once for
				// the badge text.
				if(dbHelper.fetchProduceFabricNew(i,getUpdateTime())==0) {
					textView_orderCounts[i].setVisibility(View.INVISIBLE);
				}else{
					textView_orderCounts[i].setVisibility(View.VISIBLE);
					textView_orderCounts[i].setText(""+dbHelper.fetchProduceFabricNew(i,getUpdateTime()));
				}
				if(tempFragments[i].adapter!=null) {
					tempFragments[i].adapter.notifyDataSetChanged();
					tempFragments[i].fabricMenuAdpter.initMenu(dbHelper.fetchProduceFabricMenu(i));
					tempFragments[i].fabricMenuAdpter.notifyDataSetChanged();
					if(i==((FabricProblemActivity) context).tabHost.getCurrentTab()){
						Util.getTotalHeightofListView(tempFragments[i].listView_fabric);
					}else{
						new UpdateListViewHeightAsyncTask(tempFragments[i].listView_fabric).execute();
					}
					
				}
			}
		}
		// The tab the user is viewing has its badge hidden even if it has new records.
		textView_orderCounts[((FabricProblemActivity) context).tabHost.getCurrentTab()].setVisibility(View.INVISIBLE);
	}	


	/**
	 * Writes the current local time as "yyyy-MM-dd HH:mm:ss" into the preferences file named after
	 * the logged-in user; commit writes synchronously on the UI thread.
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
		editor.putString("produceFabbricUpdateTime", updateTime);
		editor.commit();
	}
	
	/**
	 * Returns "" when no time has been saved yet for this user.
	 */
	private String getUpdateTime(){
		SharedPreferences sp = context.getSharedPreferences(BaseApplication.userName, Context.MODE_PRIVATE);
		return sp.getString("produceFabbricUpdateTime", "");
	}

}
