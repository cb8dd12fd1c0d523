/*
 * Refreshes the outbound stock list for the hosting DeliveryStorageActivity. The background step
 * fetches a JSON array for the given type. On a non-null parse, the local table is replaced with
 * the new rows. updateView then refills each created fragment from the database, shows a per-tab
 * count of records newer than the last saved update time, and stops the swipe spinner.
 * saveUpdateTime runs after updateView, so the counts compare against the previous refresh time.
 * The time is stored under this user's SharedPreferences.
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
import com.selrolia.bean.DeliverySotrageBean;
import com.selrolia.bean.DeliveryStorageFrameBean;
import com.selrolia.db.DBHelper;
import com.selrolia.flash.BaseApplication;
import com.selrolia.net.NetInterface;
import com.selrolia.produce.DeliveryStorageActivity;
import com.selrolia.produce.storage.DeliveryStorageFragment;
import com.selrolia.util.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeliveryStorageAsyncTask extends AsyncTask<Void, Void, String> {

	private Context context;
	private LoadingDialog loadingDialog;
	private int type;

	public DeliveryStorageAsyncTask(Context context, int type) {
		this.context = context;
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
		try {
			response = NetInterface.deliveryStorage(type);
			Log.e("出库列表返回", "response--->" + response);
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
			Toast.makeText(context,
					"请确定网络连接是否正确！",
					Toast.LENGTH_SHORT).show();
		} else {
			try {
				List<DeliverySotrageBean> mList_deliverySotrageBeans = JSON.parseArray(result,
						DeliverySotrageBean.class);
				
				// A null parse skips all database and view changes. Deleting before inserting
				// makes the table hold only this response.
				if(mList_deliverySotrageBeans!=null){
					DBHelper dbHelper = new DBHelper(context);
					dbHelper.deleteDeliveryStorage();
					dbHelper.insertDeliveryStorage(mList_deliverySotrageBeans);
					updateView();
					// This must follow updateView, or the new-record counts would be measured
					// against the time just saved.
					saveUpdateTime();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void updateView() {

		// The context must be DeliveryStorageActivity, whose fragment and badge arrays share the
		// same indices.
		DeliveryStorageFragment[] tempFragments = ((DeliveryStorageActivity)context).fragments;

		TextView[] textView_orderCounts = ((DeliveryStorageActivity)context).textView_orderCounts;

		// 通过数据库对新信息进行查询，更新
		for (int i = 0; i < tempFragments.length; i++) {

			// Fragments not yet created are skipped, and their badges keep their old state.
			if (tempFragments[i] != null) {

				List<DeliveryStorageFrameBean> list = tempFragments[i].list;
				// 先清空，再重新加入
				list.clear();

				DBHelper dbHelper = new DBHelper(context);

				// Index i is both the fragment slot and the category passed to the database
				// queries.
				list.addAll(dbHelper
						.fetchDeliveryStorage(i));
				
				// Counts rows newer than the saved time. Before any save, the time is the empty
				// string. A count of 0 hides the badge, and otherwise the count is shown as text.
				if(dbHelper.fetchDeliveryStorageNew(i, getUpdateTime())==0){
					textView_orderCounts[i].setVisibility(View.INVISIBLE);
				}else{
					textView_orderCounts[i].setVisibility(View.VISIBLE);
					textView_orderCounts[i].setText(""
							+ dbHelper.fetchDeliveryStorageNew(i, getUpdateTime()));
				}
				

				if (tempFragments[i].adapter != null) {
					tempFragments[i].adapter.notifyDataSetChanged();
					// Every group is expanded again after the data changes.
					for (int j = 0; j < tempFragments[i].adapter.getGroupCount(); j++) {
						tempFragments[i].expandableListView_produce_all_order
								.expandGroup(j);
					}
				}

				
			}
		}

		// 进入当前fragment后，消除提示标志
		textView_orderCounts[((DeliveryStorageActivity)context).tabHost.getCurrentTab()]
				.setVisibility(View.INVISIBLE);

		// Only stops the spinner if a pull-to-refresh started it.
		if (((DeliveryStorageActivity)context).swipeRefreshLayout_host.isRefreshing()) {
			((DeliveryStorageActivity)context).swipeRefreshLayout_host.setRefreshing(false);
		}
	}

	/**
	 * Stores the current local time as "yyyy-MM-dd HH:mm:ss" under "deliveryStorageUpdateTime".
	 * The preferences file is named by BaseApplication.userName, so each user keeps a separate
	 * time. commit writes it synchronously.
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
		editor.putString("deliveryStorageUpdateTime", updateTime);
		editor.commit();

	}

	/**
	 * Returns "" when no refresh has been saved yet for this user.
	 */
	private String getUpdateTime() {

		SharedPreferences sp = context.getSharedPreferences(
				BaseApplication.userName, Context.MODE_PRIVATE);
		return sp.getString("deliveryStorageUpdateTime", "");

	}
	

	/**
	 * Builds one sample record with a JSON-encoded attribute map. It serializes the bare list, not
	 * the frame bean, so the output is a JSON array of the shape onPostExecute parses.
	 */
	public String getData(){
		DeliveryStorageFrameBean deliveryStorageFrameBean = new DeliveryStorageFrameBean();

		 List<DeliverySotrageBean> deliverySotrageBeans = new ArrayList<DeliverySotrageBean>();
		 DeliverySotrageBean deliverySotrageBean = new DeliverySotrageBean();
		 deliverySotrageBean.setOutStoreId(0);
		 deliverySotrageBean.setFabricName("面料名称0");
		 Map<String, String> map = new HashMap<String, String>();
		 map.put("颜色", "黑");
		 map.put("尺寸", "2尺");
		 deliverySotrageBean.setDanamicArr(JSON.toJSONString(map));
		 deliverySotrageBean.setOrderCode("订单0");
		 deliverySotrageBean.setStyleName("款式0");
		 deliverySotrageBean.setAmount("5");
		 deliverySotrageBean.setUnit("匹");
		 deliverySotrageBean.setOutStoreUserName("管理员0");
		 deliverySotrageBean.setOutStoreDateTime("2015-4-10 13:27:25");
		 deliverySotrageBean.setReceiverName("领用人0");
		 deliverySotrageBean.setIsConfirmed("0");
		 deliverySotrageBeans.add(deliverySotrageBean);
		
		 
		deliveryStorageFrameBean.setDeliverySotrageBeans(deliverySotrageBeans);
		String data = JSON.toJSONString(deliverySotrageBeans);
		return data;
	}

}
