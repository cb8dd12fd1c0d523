/*
 * Fetches the outsourced-order bills for one set of order ids, replaces the locally stored bills
 * with the response, and redraws every tab of the bills screen from the database. onPreExecute
 * shows a blocking dialog. doInBackground makes the network call off the main thread.
 * onPostExecute then parses, stores and refreshes on the main thread. The context must be an
 * OutOrderBillsActivity, since its fragments, badge views, tab host and swipe layout are read and
 * changed directly, and the last refresh time is kept in per-user shared preferences so the next
 * refresh can count what is new.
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
import com.selrolia.manage.outorder.OutOrderBillsActivity;
import com.selrolia.manage.outorder.OutOrderBillsFragment;
import com.selrolia.net.NetInterface;
import com.selrolia.util.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 功能说明：生产管理外单账单AsyncTask
 */
public class ManageOutOrderBillsAsyncTask extends AsyncTask<Void, Void, String> {
	private Context context;
	private LoadingDialog loadingDialog;
	private int outSourcingId;
	private int subOrderId;
	private int parentOrderId;
	private int outCompanyId;
	private String dateTime;
	private int styleId;

	public ManageOutOrderBillsAsyncTask(Context context, int outSourcingId,
			int subOrderId, int parentOrderId, int outCompanyId,
			String dateTime, int styleId) {
		super();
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
		// Not cancelable, so the user cannot back out of the dialog while the request runs; it is
		// dismissed only in onPostExecute.
		loadingDialog = new LoadingDialog(context, false);
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		// Stays null if the request throws. onPostExecute treats null as "error".
		String doString = null;
		try {
			doString = NetInterface.getManageOutOrderBills(outSourcingId, subOrderId, parentOrderId, outCompanyId, dateTime, styleId);
			Log.e("管理外单流水返回", "response--->" + doString);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return doString;

	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		loadingDialog.dismiss();
		if (result == null || "error".equals(result)) {
			Toast.makeText(context, "请确定网络连接是否正确！", Toast.LENGTH_SHORT).show();
		} else {
			// A parse error or a failing database call is printed and swallowed here, and the
			// spinner is still stopped after this block.
			try {
				ManageOutOrderBillBean manageOutOrderBillBean = JSON.parseObject(result, ManageOutOrderBillBean.class);
				// A missing details list leaves the stored bills and badges unchanged.
				if (manageOutOrderBillBean.getDetails() != null) {
					DBHelper dbHelper = new DBHelper(context);
					// Deleting first makes the insert a full replacement rather than a merge, so
					// bills absent from this response are removed.
					dbHelper.deleteManageOutOrderBill();
					dbHelper.insertManageOutOrderBill(manageOutOrderBillBean.getDetails());
					// updateView must run before saveUpdateTime: the badge counts are taken
					// against the time of the previous refresh, and saving first would count
					// against the current moment instead.
					updateView();
					saveUpdateTime();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 结束彩色圈的转动（失败时也结束）
		((OutOrderBillsActivity) context).swipeRefreshLayout_host.setRefreshing(false);
	}

	/**
	 * 功能：更新界面 <br>
	 */
	private void updateView() {
		OutOrderBillsFragment[] tempFragments = ((OutOrderBillsActivity) context).fragments;
		TextView[] textView_orderCounts = ((OutOrderBillsActivity) context).textView_orderCounts;
		// Index i is both the category passed to the database and the badge index, so fragments
		// and textView_orderCounts must be in the same tab order; fragments not yet created are
		// skipped and keep their old badge.
		for (int i = 0; i < tempFragments.length; i++) {
			if (tempFragments[i] != null) {
				List<ManageOutOrderBillBean> list = tempFragments[i].list;
				list.clear();
				DBHelper dbHelper = new DBHelper(context);
				list.addAll((dbHelper.fetchManageOutOrderBill(i)));// 从数据库读取
				if (dbHelper.fetchManageOutOrderBillNew(i, getUpdateTime()) == 0) {
					textView_orderCounts[i].setVisibility(View.INVISIBLE);// 设置其标签不可见
				} else {
					textView_orderCounts[i].setVisibility(View.VISIBLE);
					textView_orderCounts[i].setText(dbHelper.fetchManageOutOrderBillNew(i, getUpdateTime()) + "");
					// 设置更新的未读数目
				}
				if (tempFragments[i].adapter != null) {
					tempFragments[i].adapter.notifyDataSetChanged();
					// Every group is expanded after the data change so child rows show without a
					// tap.
					for (int groupPosition = 0; groupPosition < tempFragments[i].adapter.getGroupCount(); groupPosition++) {
						tempFragments[i].expandableListView_outorder.expandGroup(groupPosition);
						// 展开一级列表
					}
				}

			}
		}
		// The tab on screen never shows a badge, even when the loop above just set a count for it.
		textView_orderCounts[((OutOrderBillsActivity) context).tabHost.getCurrentTab()].setVisibility(View.INVISIBLE);
		// 设置当前界面所更新的标签不可见
		if (((OutOrderBillsActivity) context).swipeRefreshLayout_host.isRefreshing()) {
			((OutOrderBillsActivity) context).swipeRefreshLayout_host.setRefreshing(false);
			// 结束彩色圈的转动
		}

	}

	/**
	 * 功能：保存更新时间 <br>
	 */
	@SuppressLint("SimpleDateFormat")
	private void saveUpdateTime() {
		Date nowDate = new Date();
		// Fixed-width, zero-padded fields make a later time also the larger string, e.g. 09:05:00
		// sorts before 10:00:00.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String updateTime = simpleDateFormat.format(nowDate);
		// The preferences file is named after the current user, so each user keeps a separate
		// refresh time.
		SharedPreferences sp = context.getSharedPreferences(BaseApplication.userName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("manageOutOrderBillsUpdateTime", updateTime);
		editor.commit();
	}

	/**
	 * 功能：获取更新时间 <br>
	 */
	private String getUpdateTime() {
		SharedPreferences sp = context.getSharedPreferences(BaseApplication.userName, Context.MODE_PRIVATE);
		String time = sp.getString("manageOutOrderBillsUpdateTime", "");
		return time;
	}
}
