/*
 * Fetches the detail records of one managed feedback problem off the UI thread and merges them
 * into ProblemDetailActivity's list. onPreExecute shows a loading dialog the user cannot cancel.
 * doInBackground calls NetInterface.getProblemDetail with the id and type. onPostExecute dismisses
 * the dialog, sets the solved and escalate buttons when type is "1", and then replaces every list
 * entry after the first with the returned records. The context must be a ProblemDetailActivity,
 * because it is cast to one to reach its widget, list and adapter.
 */
package com.selrolia.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selrolia.bean.ProblemBean;
import com.selrolia.bean.ProblemFrameBean;
import com.selrolia.manage.problem.ProblemDetailActivity;
import com.selrolia.net.NetInterface;
import com.selrolia.util.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

//获取管理反馈问题详情
public class ProblemDetailAsyncTask extends AsyncTask<Void, Void, String>{

	/**
	 * Created in onPreExecute and dismissed first thing in onPostExecute, so the dialog stays up
	 * for exactly one request.
	 */
	private LoadingDialog loadingDialog;
	private Context context;
	private String id;
	/**
	 * Only the value "1" lets the response change button visibility; any other type only refreshes
	 * the list.
	 */
	private String type;
	
	public ProblemDetailAsyncTask(Context context, String id, String type){
		this.context = context;
		this.id = id;
		this.type = type;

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
		String response = null;
		try{
			response = NetInterface.getProblemDetail(id, type);
			Log.e("管理反馈问题详情返回", "response--->" + response);
			
		}catch(Exception e){
			e.printStackTrace();
			// An exception yields a null result, which goes to the parsing branch rather than the
			// network toast.
			response = null;
		}
		return response;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
		loadingDialog.dismiss();
		
		// Only the literal string "error" counts as a network failure here.
		if("error".equals(result)) {
			Toast.makeText(context, "请确定网络连接是否正确！", Toast.LENGTH_SHORT).show();
		} else {
			try{
				ProblemFrameBean bean = JSON.parseObject(result, ProblemFrameBean.class);
				
				if(bean != null){
					// Each flag is checked for "1" and "0" only, so any other value leaves the
					// button as it was.
					if("1".equals(type) && "1".equals(bean.getCanClose())){
						((ProblemDetailActivity)context).additionalWidgetProblem.setSolvedBtnVisibility(View.VISIBLE);
					}else if("1".equals(type) && "0".equals(bean.getCanClose())){
						((ProblemDetailActivity)context).additionalWidgetProblem.setSolvedBtnVisibility(View.GONE);
					}
					
					if("1".equals(type) && "1".equals(bean.getCanReport())){
						((ProblemDetailActivity)context).additionalWidgetProblem.setUpLevelBtnVisibility(View.VISIBLE);
					}else if("1".equals(type) && "0".equals(bean.getCanReport())){
						((ProblemDetailActivity)context).additionalWidgetProblem.setUpLevelBtnVisibility(View.GONE);
					}
				}
				
				// An empty or absent record list keeps the current entries on screen.
				if(bean.getAaData() != null && bean.getAaData().size() > 0){
					updateView(bean.getAaData());
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Keeps entry 0 and replaces the rest, so the activity list must hold at least one item. For
	 * example, [H, A, B] with records [C] becomes [H, C]. On an empty list, get(0) throws, and the
	 * catch in onPostExecute only prints it.
	 */
	private void updateView(List<ProblemBean> aaData){
		List<ProblemBean> list = ((ProblemDetailActivity)context).list;
		
		ProblemBean bean = list.get(0);
		
		list.clear();
		list.add(bean);
		
		
		list.addAll(aaData);
		
		((ProblemDetailActivity)context).adapter.notifyDataSetChanged();
	}
	
	/**
	 * Builds a frame holding three ProblemBean entries with ids "0" to "2", where only the first
	 * has picture and video lists, and returns it serialized by fastjson in the same shape
	 * onPostExecute parses.
	 */
	public String getData(){
		ProblemFrameBean problemFrameBean = new ProblemFrameBean();
		
		List<ProblemBean> problemBeans = new ArrayList<>();
		
		ProblemBean problemBean = new ProblemBean();
		problemBean.setId("0");
		problemBean.setCompanyId("0");
		problemBean.setType("1");
		problemBean.setTitle("标题0");
		problemBean.setContent("内容0");
		String pic = "http://a.hiphotos.baidu.com/image/pic/item/38dbb6fd5266d016912ae8bc952bd40735fa3576.jpg,"
				+ "http://h.hiphotos.baidu.com/image/pic/item/b21bb051f8198618f11a991048ed2e738ad4e6c1.jpg";
		problemBean.setPicture(pic);
		String video = "http://tingge.5nd.com/20060919//2015/2015-4-16/66689/1.Mp3,"
						+ "http://tingge.5nd.com/20060919//2015/2015-4-16/66692/1.Mp3,"
						+ "http://tingge.5nd.com/20060919//2015/2015-4-2/66508/1.Mp3";
		problemBean.setVideo(video);
		problemBean.setUpdateTime("2015-12-11 12:22:00");
		problemBean.setCreateUserName("创建者0");
		problemBean.setState("5");
		
		problemBeans.add(problemBean);

		ProblemBean problemBean1 = new ProblemBean();
		problemBean1.setId("1");
		problemBean1.setCompanyId("1");
		problemBean1.setType("1");
		problemBean1.setTitle("标题1");
		problemBean1.setContent("内容1");
		problemBean1.setUpdateTime("2015-12-11 12:20:00");
		problemBean1.setCreateUserName("创建者1");
		problemBean1.setState("1");
		
		problemBeans.add(problemBean1);
		
		
		ProblemBean problemBean2 = new ProblemBean();
		problemBean2.setId("2");
		problemBean2.setCompanyId("2");
		problemBean2.setType("1");
		problemBean2.setTitle("标题2");
		problemBean2.setContent("内容2");
		problemBean2.setUpdateTime("2015-12-10 12:20:00");
		problemBean2.setCreateUserName("创建者2");
		problemBean2.setState("1");
		
		problemBeans.add(problemBean2);
		
		problemFrameBean.setAaData(problemBeans);
		return JSON.toJSONString(problemFrameBean);
	}
}
