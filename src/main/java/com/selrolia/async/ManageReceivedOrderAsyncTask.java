/*
 * Downloads the received-order list, replaces the locally stored orders with it, and rebuilds
 * every tab of ReceivedOrderActivity, which must be the context, from the database. The flow
 * matches the out-order bills task: a blocking dialog during the request, then on the main thread
 * parse, delete, insert, redraw the fragments and badges, and record the refresh time in per-user
 * preferences. Badge counts compare rows against the previously saved time, so the save comes
 * last.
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
import com.selrolia.bean.ManageOutOrderBean;
import com.selrolia.db.DBHelper;
import com.selrolia.flash.BaseApplication;
import com.selrolia.manage.ReceivedOrderActivity;
import com.selrolia.manage.receivedorder.ReceivedOrderFragment;
import com.selrolia.net.NetInterface;
import com.selrolia.util.LoadingDialog;
import com.selrolia.util.Util;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 功能说明：管理接单更新AsyncTask
 */
public class ManageReceivedOrderAsyncTask extends AsyncTask<Void, Void, String> {
	private Context context;
	private LoadingDialog loadingDialog;

	/**
	 * The request takes no parameters, so the task needs only the context.
	 */
	public ManageReceivedOrderAsyncTask(Context context) {
		super();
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
		String doString = null;
		try {
			doString = NetInterface.getManageReceivedOrder();
			Log.e("管理接单订单列表返回", "response--->" + doString);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return doString;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		loadingDialog.dismiss();
		// Only "error" gets the toast; a null reply goes to the parser, and the spinner is stopped
		// after this block in every case.
		if ("error".equals(result)) {
			Toast.makeText(context, "请确定网络连接是否正确！", Toast.LENGTH_SHORT).show();
		} else {
			try {
				ManageOutOrderBean manageOutOrderBean = JSON.parseObject(result, ManageOutOrderBean.class);
				// A null bean shows the no-data toast and leaves the stored orders as they were; a
				// missing orderArr also leaves them, without a toast.
				if (manageOutOrderBean == null) {
					Util.showToast(context, "没有数据");
				} else if (manageOutOrderBean.getOrderArr() != null) {
					DBHelper dbHelper = new DBHelper(context);
					// Delete before insert so orders absent from the reply are removed instead of
					// kept beside the new ones.
					dbHelper.deleteManageOutOrder();
					dbHelper.insertManageOutOrder(manageOutOrderBean.getOrderArr());
					updateView();
					saveUpdateTime();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 结束彩色圈的转动（失败或没有订单时也结束）
		((ReceivedOrderActivity) context).swipeRefreshLayout_host.setRefreshing(false);
	}

	/**
	 * 功能：更新界面 <br>
	 */
	private void updateView() {
		ReceivedOrderFragment[] tempFragments = ((ReceivedOrderActivity) context).fragments;
		TextView[] textView_orderCounts = ((ReceivedOrderActivity) context).textView_orderCounts;
		for (int i = 0; i < tempFragments.length; i++) {
			if (tempFragments[i] != null) {
				List<ManageOutOrderBean> list = tempFragments[i].list;
				list.clear();
				DBHelper dbHelper = new DBHelper(context);
				list.addAll((dbHelper.fetchManageOutOrder(i)));// 从数据库读取
				// Both count queries use the same saved time; e.g. a count of 3 for tab 1 makes
				// textView_orderCounts[1] visible with the text "3".
				if (dbHelper.fetchManageOutOrderNew(i, getUpdateTime()) == 0) {
					textView_orderCounts[i].setVisibility(View.INVISIBLE);// 设置其标签不可见
				} else {
					textView_orderCounts[i].setVisibility(View.VISIBLE);
					textView_orderCounts[i].setText(dbHelper.fetchManageOutOrderNew(i, getUpdateTime()) + "");
					// 设置更新的未读数目
				}
				// The adapter is null until the fragment has built its list; then only the list
				// data changes and nothing is redrawn.
				if (tempFragments[i].adapter != null) {
					tempFragments[i].adapter.notifyDataSetChanged();
					for (int groupPosition = 0; groupPosition < tempFragments[i].adapter.getGroupCount(); groupPosition++) {
						tempFragments[i].expandableListView_receivedOrder.expandGroup(groupPosition);
						// 展开一级列表
					}
				}

			}
		}
		// Hides the badge of the tab on screen, overriding the count the loop just set.
		textView_orderCounts[((ReceivedOrderActivity) context).tabHost.getCurrentTab()].setVisibility(View.INVISIBLE);
		// 设置当前界面所更新的标签不可见
		if (((ReceivedOrderActivity) context).swipeRefreshLayout_host.isRefreshing()) {
			((ReceivedOrderActivity) context).swipeRefreshLayout_host.setRefreshing(false);
			// 结束彩色圈的转动
		}
	}

	/**
	 * 功能：保存更新时间 <br>
	 */
	@SuppressLint("SimpleDateFormat")
	private void saveUpdateTime() {
		Date nowDate = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String updateTime = simpleDateFormat.format(nowDate);
		// This key differs from the bills task's key, so the two screens keep separate refresh
		// times in the same per-user file.
		SharedPreferences sp = context.getSharedPreferences(BaseApplication.userName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("manageReceivedOrderUpdateTime", updateTime);
		editor.commit();
	}

	/**
	 * 功能：获取更新时间 <br>
	 */
	private String getUpdateTime() {
		SharedPreferences sp = context.getSharedPreferences(BaseApplication.userName, Context.MODE_PRIVATE);
		// Gives the previous refresh time, or the default when none has been saved yet.
		String time = sp.getString("manageReceivedOrderUpdateTime", "");
		return time;
	}
}
