/*
 * Sends a bill confirmation to the server and, when the server reports success, updates the
 * matching local bill record and rebuilds the tabs of OutOrderBillsActivity from the database. The
 * constructor captures all request values, and doInBackground passes them to
 * confirmManageOutOrderBills. onPostExecute parses a ResultBean and shows a success or failure
 * toast. Tab badges count new bills against the time stored under the
 * "manageOutOrderBillsUpdateTime" key, which saveUpdateTime writes and getUpdateTime reads.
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
import com.selrolia.manage.outorder.OutOrderBillsActivity;
import com.selrolia.manage.outorder.OutOrderBillsFragment;
import com.selrolia.net.NetInterface;
import com.selrolia.util.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 管理外单接单提交
 */
public class ManageOutOrderBillConfirmAsyncTask extends
		AsyncTask<Void, Void, String> {

	private Context context;

	private LoadingDialog loadingDialog;

	private int outSourcingId;

	private int parentOrderId;

	private int outCompanyId;

	private int styleId;

	private int subOrderId;

	private int receiveNum;

	/**
	 * Sent to the server with the request, while dateTime is used only for the local database
	 * update.
	 */
	private String updateTime;

	/**
	 * Used both in the request and as the first argument when changing the local bill record.
	 */
	private String taskInfo;

	private String dateTime;

	public ManageOutOrderBillConfirmAsyncTask(Context context,
			int outSourcingId,int parentOrderId, int outCompanyId,
			int styleId, int subOrderId, int receiveNum, String updateTime,
			String taskInfo, String dateTime) {
		this.context = context;
		this.outSourcingId = outSourcingId;
		this.parentOrderId = parentOrderId;
		this.outCompanyId = outCompanyId;
		this.styleId = styleId;
		this.subOrderId = subOrderId;
		this.receiveNum = receiveNum;
		this.updateTime = updateTime;
		this.taskInfo = taskInfo;
		this.dateTime = dateTime;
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
			// Argument order differs from the constructor: taskInfo is sent before updateTime.
			response = NetInterface.confirmManageOutOrderBills(outSourcingId,
					parentOrderId, outCompanyId, styleId, 
					subOrderId, receiveNum, taskInfo, 
					updateTime);
			Log.e("管理外单流水确认返回", "response--->" + response);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			// This broader catch also swallows runtime errors from the request, leaving response
			// null so onPostExecute shows the network toast.
			e.printStackTrace();
		}
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		loadingDialog.dismiss();
		if (result == null || "error".equals(result)) {
			Toast.makeText(context, "请确定网络连接是否正确！", Toast.LENGTH_SHORT)
					.show();
			return;
		} else {
			try {
				ResultBean bean = JSON.parseObject(result, ResultBean.class);
				// The local record is changed only after the server confirms, so a failed submit
				// leaves the database and lists as they were.
				if (bean.isSuccess()) {
					Toast.makeText(context, "提交成功！", Toast.LENGTH_SHORT)
							.show();
					DBHelper dbHelper = new DBHelper(context);
					dbHelper.changeManageOutOrderBill(taskInfo, dateTime, null, -1,receiveNum);
					updateView();
				} else {
					Toast.makeText(context, "提交失败！", Toast.LENGTH_SHORT)
							.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 更新界面
	 */
	private void updateView() {
		OutOrderBillsFragment[] tempFragments = ((OutOrderBillsActivity) context).fragments;
		TextView[] textView_orderCounts = ((OutOrderBillsActivity) context).textView_orderCounts;

		// Each non-null fragment's list is cleared and refilled from the database for its own
		// index, and the same index selects its badge in textView_orderCounts.
		for (int i = 0; i < tempFragments.length; i++) {
			if (tempFragments[i] != null) {
				List<ManageOutOrderBillBean> list = tempFragments[i].list;
				list.clear();
				DBHelper dbHelper = new DBHelper(context);
				list.addAll(dbHelper.fetchManageOutOrderBill(i));

				// Zero new bills hides the badge; otherwise the count is queried again for the
				// label. Before any time has been saved, the time passed is the empty string.
				if (dbHelper.fetchManageOutOrderBillNew(i, getUpdateTime()) == 0) {
					textView_orderCounts[i].setVisibility(View.INVISIBLE);
				} else {
					textView_orderCounts[i].setVisibility(View.VISIBLE);
					textView_orderCounts[i].setText(""
							+ dbHelper.fetchManageOutOrderBillNew(i,
									getUpdateTime()));
				}

				if (tempFragments[i].adapter != null) {
					tempFragments[i].adapter.notifyDataSetChanged();
					for (int j = 0; j < tempFragments[i].adapter.getGroupCount(); j++) {
						tempFragments[i].expandableListView_outorder
								.expandGroup(j);
					}
				}
			}
		}
		// Hides the badge of the tab currently shown, whatever count the loop gave it.
		textView_orderCounts[((OutOrderBillsActivity) context).tabHost
				.getCurrentTab()].setVisibility(View.INVISIBLE);
	}

	/**
	 * 保存刷新时间，由getUpdateTime读取
	 */
	@SuppressLint("SimpleDateFormat")
	private void saveUpdateTime() {
		// Stores the current local time as yyyy-MM-dd HH:mm:ss in a preferences file named after
		// the logged-in user, so each user keeps a separate timestamp.
		Date nowDate = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String updateTime = simpleDateFormat.format(nowDate);
		SharedPreferences sp = context.getSharedPreferences(
				BaseApplication.userName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("manageOutOrderBillsUpdateTime", updateTime);
		editor.commit();
	}

	/**
	 * 获取上次刷新时间
	 */
	private String getUpdateTime() {
		return context.getSharedPreferences(BaseApplication.userName,
				Context.MODE_PRIVATE)
				.getString("manageOutOrderBillsUpdateTime", "");
	}

}
