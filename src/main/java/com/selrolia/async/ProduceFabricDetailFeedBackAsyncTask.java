/*
 * Submits a handling update for one fabric problem and applies it locally once the server confirms
 * it. doInBackground sends the id, progress and detail through
 * NetInterface.dealwithproduceFabricProblem. onPostExecute parses a ProduceFabricDealwithBean and,
 * on success, either deletes the row and closes the FabricProblemDetailActivity (progress 2) or
 * stores the detail, stamps the time and marks the screen as in progress (progress 1). It then
 * broadcasts a state-change intent. The context must be a FabricProblemDetailActivity.
 */
package com.selrolia.async;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selrolia.bean.ProduceFabricDealwithBean;
import com.selrolia.db.DBHelper;
import com.selrolia.flash.BaseApplication;
import com.selrolia.flash.R;
import com.selrolia.net.NetInterface;
import com.selrolia.produce.fabricproblem.FabricProblemDetailActivity;
import com.selrolia.util.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

//面料问题详情“提交”
public class ProduceFabricDetailFeedBackAsyncTask extends AsyncTask<Void, Void, String> {

	private LoadingDialog loadingDialog;
	private Context context;
	private int id;
	/**
	 * Only 1 and 2 change local data; any other value still broadcasts and reports success.
	 */
	private int progress;
	private String processDetail;
	
	public ProduceFabricDetailFeedBackAsyncTask(Context context, int id, int progress, String processDetail){
		this.context = context;
		this.id = id;
		this.progress = progress;
		this.processDetail = processDetail;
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
			String response = NetInterface.dealwithproduceFabricProblem(id, progress, processDetail);
			Log.e("面料问题提交返回", "response--->" + response);
			return response;
		}catch(IllegalArgumentException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		// Reached only after an exception, so onPostExecute gets null.
		return null;
	}
	
	@Override
	protected void onPostExecute(String result) {
		loadingDialog.dismiss();
		
		if("error".equals(result)) {
			Toast.makeText(context, "请确定网络连接是否正确！", Toast.LENGTH_SHORT).show();
		} else {
			try{
				ProduceFabricDealwithBean bean = JSON.parseObject(result, ProduceFabricDealwithBean.class);
				// A null bean, for example from a null result, ends the method with no toast.
				if(bean != null){
					if(bean.isSuccess()){
						if(progress == 2){
							// Progress 2 removes the problem from the database and closes the
							// detail screen.
							new DBHelper(context).deleteProduceFabricById(id);
							((FabricProblemDetailActivity)context).finish();
						}else if(progress == 1){	//提交“解决中”，更新数据库和界面
							// Progress 1 keeps the row and records processDetail against it.
							new DBHelper(context).changeProduceFabricStatusById(id, processDetail);
							// Writes "produceFabbricUpdateTime", the key that
							// ProduceFabricAsyncTask reads to count new rows.
							saveUpdateTime();
							((FabricProblemDetailActivity)context).button_dealwith.setText("解决中");
							((FabricProblemDetailActivity)context).button_dealwith.setCompoundDrawablesWithIntrinsicBounds(R.drawable.produce_fabric_problem_process_logo, R.drawable.produce_fabric_problem_dealwith_logo, 0, 0);
							((FabricProblemDetailActivity)context).bean.setProgress(progress);
						}
						
						//发送广播，动态更新状态
						((FabricProblemDetailActivity)context).sendBroadcast(new Intent("FabricProblemDetailActivity_problemStateChaged"));
						// The toast and the broadcast above also run after finish() in the
						// progress 2 case.
						Toast.makeText(context, "提交成功！", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(context, "提交失败！", Toast.LENGTH_SHORT).show();
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	//保存更新时间
	@SuppressLint("SimpleDateFormat")
	private void saveUpdateTime(){
		//获取系统当前时间
		Date nowDate=new Date();
		// Uses the same timestamp pattern as the list tasks, so stored values share one format.
		SimpleDateFormat  simpleDateFormat   =   new   SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String updateTime = simpleDateFormat.format(nowDate);
		
		SharedPreferences  sp   =  context.getSharedPreferences(BaseApplication.userName, Context.MODE_PRIVATE);
		SharedPreferences.Editor  editor  =  sp.edit();
		editor.putString("produceFabbricUpdateTime", updateTime);
		editor.commit();
	}

}
