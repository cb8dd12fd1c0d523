/*
 * Sends a follow or unfollow request for an order, with isFocus choosing which. A non-cancelable
 * loading dialog blocks the screen from onPreExecute until onPostExecute dismisses it. On a
 * successful reply the task writes the new focus flag to the local database, then reloads every
 * fragment list of the hosting activity from that database. type selects both the table and the
 * activity: 0 and 1 expect a ProduceInfoActivity context and 2 a RealTimeConditionActivity, since
 * the reload casts context to match.
 */
package com.selrolia.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selrolia.bean.ProduceOrderDetailBean;
import com.selrolia.bean.ProduceRealTimeOrderBean;
import com.selrolia.bean.ResultBean;
import com.selrolia.db.DBHelper;
import com.selrolia.flash.R;
import com.selrolia.net.NetInterface;
import com.selrolia.produce.ProduceInfoActivity;
import com.selrolia.produce.RealTimeConditionActivity;
import com.selrolia.produce.info.AllOrderFragment;
import com.selrolia.produce.realtime.RealTimeOrderFragment;
import com.selrolia.util.LoadingDialog;
import com.selrolia.util.Util;

import java.io.IOException;
import java.util.List;

/**
 * 关注
 * 
 */
public class PayAttentionAsyncTask extends AsyncTask<Void, Void, String> {
	private Context context;
	private int parentOrderId;
	private int subOrderId;
	private int styleId;
	private int type;
	/**
	 * Null unless setImageView is called; changeImageBG checks for that and then does nothing.
	 */
	private ImageView imageButton_payAttention;
	private LoadingDialog loadingDialog;
	private boolean isFocus;

	public PayAttentionAsyncTask(Context context, int parentOrderId,
			int subOrderId, int styleId, int type, boolean isFocus) {
		this.context = context;
		this.parentOrderId = parentOrderId;
		this.subOrderId = subOrderId;
		this.styleId = styleId;
		this.type = type;
		this.isFocus = isFocus;
	}

	public void setImageView(ImageView imageView) {
		this.imageButton_payAttention = imageView;
	}

	/**
	 * A true nowFocus selects the _false drawables. For type 0, control falls into case 1 after
	 * setting its drawable, so the view keeps the child drawable set there. Types 1 and 2 each set
	 * one drawable.
	 */
	private void changeImageBG(boolean nowFocus) {
		if (imageButton_payAttention != null) {
			switch (type) {
			case 0:
				if (nowFocus) {
					imageButton_payAttention
							.setImageResource(R.drawable.produce_info_pay_attention_false);
				} else {
					imageButton_payAttention
							.setImageResource(R.drawable.produce_info_pay_attention);
				}
				// falls through
			case 1:
				if (nowFocus) {
					imageButton_payAttention
							.setImageResource(R.drawable.produce_info_pay_attention_child_false);
				} else {
					imageButton_payAttention
							.setImageResource(R.drawable.produce_info_pay_attention_child);
				}
				break;
			case 2:
				if (nowFocus) {
					imageButton_payAttention
							.setImageResource(R.drawable.produce_info_pay_attention_false);
				} else {
					imageButton_payAttention
							.setImageResource(R.drawable.produce_info_pay_attention);
				}
				break;
			}
		}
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
			response = NetInterface.payAttention(parentOrderId, subOrderId,
					styleId, type, isFocus);
			Log.e("关注返回", "response--->" + response);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		loadingDialog.dismiss();
		// Only the exact reply "error" is reported as a network problem. A null reply goes to the
		// parse branch, and any exception there is caught and printed with no toast.
		if ("error".equals(result)) {
			Toast.makeText(context, "请确定网络连接是否正确！", Toast.LENGTH_SHORT)
					.show();
		} else {
			try {
				ResultBean bean = JSON.parseObject(result, ResultBean.class);
				if (bean == null) {
					if (isFocus) {
						Util.showToast(context, "关注失败");
					} else {
						Util.showToast(context, "取消关注失败");
					}
				} else {
					// An unsuccessful bean shows no toast and changes nothing locally.
					if (bean.isSuccess()) {
						if (isFocus) {
							Util.showToast(context, "关注成功");
						} else {
							Util.showToast(context, "取消关注成功");
						}
						DBHelper dbHelper = new DBHelper(context);
						// Types 0 and 1 update by parentOrderId and styleId, and type 2 by
						// subOrderId and styleId. Any other type updates no table and reloads no
						// view, leaving only the success toast.
						switch (type) {
						case 0:
						case 1:
							dbHelper.changeProduceInfoOrderFocus(parentOrderId,
									styleId, isFocus, type);
							updateViewProduceInfo();
							break;
						case 2:
							dbHelper.changeProduceRealTimeOrderFocus(
									subOrderId, styleId, isFocus);
							updateViewRealtime();
							break;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each non-null fragment's list is cleared and refilled in place from fetchProduceInfo with
	 * that fragment's index, so code holding the same list object sees the new rows. The adapter
	 * is notified only if it exists.
	 */
	private void updateViewProduceInfo() {
		AllOrderFragment[] tempFragments = ((ProduceInfoActivity) context).fragments;
		for (int i = 0; i < tempFragments.length; i++) {
			if (tempFragments[i] != null) {
				List<ProduceOrderDetailBean> list = tempFragments[i].list;
				list.clear();
				DBHelper dbHelper = new DBHelper(context);
				list.addAll(dbHelper.fetchProduceInfo(i));
				if (tempFragments[i].adapter != null) {
					tempFragments[i].adapter.notifyDataSetChanged();
				}
			}
		}
	}

	private void updateViewRealtime() {
		RealTimeOrderFragment[] tempFragments = ((RealTimeConditionActivity) context).fragments;
		for (int i = 0; i < tempFragments.length; i++) {
			if (tempFragments[i] != null) {
				List<ProduceRealTimeOrderBean> list = tempFragments[i].list;
				list.clear();
				DBHelper dbHelper = new DBHelper(context);
				list.addAll(dbHelper.fetchProduceRealTime(i));
				if (tempFragments[i].adapter != null) {
					tempFragments[i].adapter.notifyDataSetChanged();
					// After the reload every group is expanded, so the refreshed list opens with
					// all children showing.
					for (int j = 0; j < tempFragments[i].adapter.getGroupCount(); j++) {
						tempFragments[i].expandableListView_produce_all_order
								.expandGroup(j);
					}
				}
			}
		}
	}
}
