/*
 * Loads the problem list from the server, replaces the local database copy with it and redraws
 * every tab of the ProblemActivity passed as context, which all view code casts to. Each tab's
 * list is reloaded from the database. Its badge shows how many problems fetchProblemNew counts
 * against the time of the previous refresh, and the new time is saved to the user's preferences
 * afterward. The swipe-refresh indicator is stopped whether or not the request succeeded. getData
 * builds a fixed six-entry reply in the same JSON shape.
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
import com.selrolia.bean.ProblemBean;
import com.selrolia.bean.ProblemFrameBean;
import com.selrolia.db.DBHelper;
import com.selrolia.flash.BaseApplication;
import com.selrolia.manage.ProblemActivity;
import com.selrolia.manage.problem.ProblemFrament;
import com.selrolia.net.NetInterface;
import com.selrolia.util.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 问题列表
 * 
 */
public class ProblemAsyncTask extends AsyncTask<Void, Void, String> {
	private Context context;
	private LoadingDialog loadingDialog;

	public ProblemAsyncTask(Context context) {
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
		String response = null;
		try {
			response = NetInterface.getProblem();
			Log.e("管理问题列表返回", "response--->" + response);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		loadingDialog.dismiss();
		if ("error".equals(result)) {
			Toast.makeText(context, "请确定网络连接是否正确！", Toast.LENGTH_SHORT)
					.show();
		} else {

			try {
				ProblemFrameBean bean = JSON.parseObject(result,
						ProblemFrameBean.class);
				// A reply without aaData changes nothing: no static fields, no database rows, no
				// redraw and no saved time.
				if (bean.getAaData() != null) {
					ProblemActivity.canReport = bean.getCanReport();
					ProblemActivity.reportLevel = bean.getReportLevel();
					DBHelper dbHelper = new DBHelper(context);
					// Deleting before inserting makes the reply replace the stored problems
					// instead of adding to them.
					dbHelper.deleteProblem();
					dbHelper.insertProblem(bean.getAaData());
					// updateView must run before saveUpdateTime, because the badges compare
					// against the stored time; saving first would compare against the moment just
					// recorded.
					updateView();
					saveUpdateTime();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Runs after both branches, so a failed request also stops the refresh indicator.
		if (((ProblemActivity) context).swipeRefreshLayout_host.isRefreshing())
			((ProblemActivity) context).swipeRefreshLayout_host
					.setRefreshing(false);
	}
	
	/**
	 * For each non-null fragment i, its list is cleared and refilled in place from fetchProblem
	 * with that fragment's conditions. Its badge is hidden when fetchProblemNew returns 0 and
	 * otherwise shows that count, and its groups are expanded after the adapter is notified.
	 * textView_orderCounts needs at least as many entries as fragments has.
	 */
	private void updateView() {
		ProblemFrament[] tempFragments = ((ProblemActivity) context).fragments;
		TextView[] textView_orderCounts = ((ProblemActivity) context).textView_orderCounts;
		for (int i = 0; i < tempFragments.length; i++) {
			if (tempFragments[i] != null) {
				List<ProblemFrameBean> list = tempFragments[i].list;
				list.clear();
				DBHelper dbHelper = new DBHelper(context);
				list.addAll(dbHelper.fetchProblem(i,
						tempFragments[i].conditions));
				if (dbHelper.fetchProblemNew(i, getUpdateTime()) == 0) {
					textView_orderCounts[i].setVisibility(View.INVISIBLE);
				} else {
					textView_orderCounts[i].setVisibility(View.VISIBLE);
					textView_orderCounts[i].setText(""
							+ dbHelper.fetchProblemNew(i, getUpdateTime()));
				}
				if (tempFragments[i].adapter != null) {
					tempFragments[i].adapter.notifyDataSetChanged();
					for (int j = 0; j < tempFragments[i].adapter
							.getGroupCount(); j++) {
						tempFragments[i].listView_problem.expandGroup(j);
					}
				}

			}

		}
		// The tab being viewed always ends with a hidden badge, whatever its count.
		textView_orderCounts[((ProblemActivity) context).tabHost
				.getCurrentTab()].setVisibility(View.INVISIBLE);
		if (((ProblemActivity) context).swipeRefreshLayout_host.isRefreshing())
			((ProblemActivity) context).swipeRefreshLayout_host
					.setRefreshing(false);
	}

	/**
	 * Stores the current time as yyyy-MM-dd HH:mm:ss under problemUpdateTime, in the preferences
	 * file named by BaseApplication.userName. commit writes synchronously before returning.
	 */
	@SuppressLint("SimpleDateFormat")
	private void saveUpdateTime() {
		Date nowDate = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String updateTime = simpleDateFormat.format(nowDate);
		SharedPreferences sp;
		sp = context.getSharedPreferences(BaseApplication.userName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("problemUpdateTime", updateTime);
		editor.commit();
	}
	
	/**
	 * Reads the same key and file as saveUpdateTime, returning the empty default until a time has
	 * been saved.
	 */
	private String getUpdateTime() {
		SharedPreferences sp;
		sp = context.getSharedPreferences(BaseApplication.userName,
				Context.MODE_PRIVATE);
		return sp.getString("problemUpdateTime", "");
	}
	
	/**
	 * Builds six ProblemBean entries with ids 0 to 5: the first three of type 1 and the last three
	 * of type 0, with comma-separated picture and video lists only on ids 0 and 3. It returns them
	 * as a ProblemFrameBean serialised by fastjson, with canReport and reportLevel left unset.
	 */
	public String getData() {
		ProblemFrameBean problemFrameBean = new ProblemFrameBean();
		List<ProblemBean> problemBeans = new ArrayList<>();

		ProblemBean problemBean = new ProblemBean();
		problemBean.setId("0");
		problemBean.setCompanyId("0");
		problemBean.setType("1");
		problemBean.setTitle("标题0");
		problemBean.setContent("内容0");
		String pic = "http://a.hiphotos.baidu.com/image/pic/item/38dbb6fd5266d016912ae8bc952bd40735fa3576.jpg,http://h.hiphotos.baidu.com/image/pic/item/b21bb051f8198618f11a991048ed2e738ad4e6c1.jpg";
		problemBean.setPicture(pic);
		String video = "http://tingge.5nd.com/20060919//2015/2015-4-16/66689/1.Mp3,http://tingge.5nd.com/20060919//2015/2015-4-16/66692/1.Mp3,http://tingge.5nd.com/20060919//2015/2015-4-2/66508/1.Mp3";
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

		ProblemBean problemBean3 = new ProblemBean();
		problemBean3.setId("3");
		problemBean3.setCompanyId("0");
		problemBean3.setType("0");
		problemBean3.setTitle("标题0");
		problemBean3.setContent("内容0");
		pic = "http://a.hiphotos.baidu.com/image/pic/item/38dbb6fd5266d016912ae8bc952bd40735fa3576.jpg,http://h.hiphotos.baidu.com/image/pic/item/b21bb051f8198618f11a991048ed2e738ad4e6c1.jpg";
		problemBean3.setPicture(pic);
		video = "http://tingge.5nd.com/20060919//2015/2015-4-16/66689/1.Mp3,http://tingge.5nd.com/20060919//2015/2015-4-16/66692/1.Mp3,http://tingge.5nd.com/20060919//2015/2015-4-2/66508/1.Mp3";
		problemBean3.setVideo(video);
		problemBean3.setUpdateTime("2015-12-11 12:22:00");
		problemBean3.setCreateUserName("创建者0");
		problemBean3.setState("5");
		problemBeans.add(problemBean3);

		ProblemBean problemBean4 = new ProblemBean();
		problemBean4.setId("4");
		problemBean4.setCompanyId("1");
		problemBean4.setType("0");
		problemBean4.setTitle("标题1");
		problemBean4.setContent("内容1");
		problemBean4.setUpdateTime("2015-12-11 12:20:00");
		problemBean4.setCreateUserName("创建者1");
		problemBean4.setState("2");
		problemBeans.add(problemBean4);

		ProblemBean problemBean5 = new ProblemBean();
		problemBean5.setId("5");
		problemBean5.setCompanyId("2");
		problemBean5.setType("0");
		problemBean5.setTitle("标题2");
		problemBean5.setContent("内容2");
		problemBean5.setUpdateTime("2015-12-10 12:20:00");
		problemBean5.setCreateUserName("创建者2");
		problemBean5.setState("3");
		problemBeans.add(problemBean5);

		problemFrameBean.setAaData(problemBeans);
		return JSON.toJSONString(problemFrameBean);
	}
}
