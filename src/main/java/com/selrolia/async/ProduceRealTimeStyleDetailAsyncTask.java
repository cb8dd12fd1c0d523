/*
 * Loads the detail of one style on a production line for ProduceRealTimeStyleDetailActivity and
 * fills that screen. The constructor captures the query values, and doInBackground logs them and
 * passes them unchanged to NetInterface.getProduceRealTimeStyleDetail. onPostExecute parses the
 * reply into a ProduceRealTimeStyleDetailBean, hands it to updateView, and hands its contact list
 * to updateContact. A non-cancelable loading dialog spans the request. The context must be a
 * ProduceRealTimeStyleDetailActivity, because the view helpers cast it.
 */
package com.selrolia.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selrolia.bean.AdminInfoBean;
import com.selrolia.bean.ProduceRealTimeStyleDetailBean;
import com.selrolia.flash.BaseApplication;
import com.selrolia.net.NetInterface;
import com.selrolia.produce.realtime.ProduceRealTimeStyleDetailActivity;
import com.selrolia.util.LoadingDialog;
import com.selrolia.util.Util;

import java.io.IOException;
import java.util.List;

/**
 * 获取生产实时款式明细接口
 */
public class ProduceRealTimeStyleDetailAsyncTask extends AsyncTask<Void, Void, String> {

	private Context context;
	private LoadingDialog loadingDialog;
	private int lineId; // 产线Id
	private int suborderId; // 订单明细Id
	private String subOrderCode; // 订单号
	/**
	 * Passed as the style parameter; the capitalized name is used as it stands throughout.
	 */
	private int StyleId; // 款号
	private String styleName; // 款式名称
	private String dataUpdateTime; // 数据更新时间

	public ProduceRealTimeStyleDetailAsyncTask(Context context, int lineId, int suborderId, String subOrderCode,
			int StyleId, String styleName, String dataUpdateTime) {
		this.context = context;
		this.lineId = lineId;
		this.suborderId = suborderId;
		this.subOrderCode = subOrderCode;
		this.StyleId = StyleId;
		this.styleName = styleName;
		this.dataUpdateTime = dataUpdateTime;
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
		String response;
		try {
			// Logged before the call, so the exact query values appear even when the request
			// throws.
			System.out.println("参数---lineId--->" + lineId);
			System.out.println("参数---suborderId--->" + suborderId);
			System.out.println("参数---subOrderCode--->" + subOrderCode);
			System.out.println("参数---StyleId--->" + StyleId);
			System.out.println("参数---styleName--->" + styleName);
			System.out.println("参数---dataUpdateTime--->" + dataUpdateTime);
			// Argument order matters: lineId, suborderId, subOrderCode, StyleId, styleName, then
			// dataUpdateTime.
			response = NetInterface.getProduceRealTimeStyleDetail(lineId, suborderId, subOrderCode, StyleId, styleName,
					dataUpdateTime);
			Log.e("生产实时款式详情返回", "response--->" + response);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			response = null;
		} catch (IOException e) {
			e.printStackTrace();
			response = null;
		}
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		loadingDialog.dismiss();
		// Only the literal "error" reply shows the network toast. Any other value, a null result
		// included, goes to the parser, and exceptions from parsing or view updates are caught
		// below.
		if ("error".equals(result)) {
			Toast.makeText(context, "请确定网络连接是否正确！", Toast.LENGTH_SHORT).show();
		} else {
			// 解析数据
			try {
				ProduceRealTimeStyleDetailBean produceRealTimeStyleDetailBean = JSON.parseObject(result,
						ProduceRealTimeStyleDetailBean.class);
				// A null bean shows the "no data" toast and skips both view updates.
				if (produceRealTimeStyleDetailBean == null) {
					Util.showToast(context, "没有数据");
				} else {
					updateView(produceRealTimeStyleDetailBean); // 更新UI
					// 联系人
					if (produceRealTimeStyleDetailBean.getAdminArr() != null) {
						updateContact(produceRealTimeStyleDetailBean.getAdminArr());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void updateView(ProduceRealTimeStyleDetailBean produceRealTimeStyleDetailBean) {
		((ProduceRealTimeStyleDetailActivity) context).initData(produceRealTimeStyleDetailBean);
		// initData always runs with the whole bean. The process list is replaced only when the
		// reply carries one; otherwise the old rows stay on screen.
		if (produceRealTimeStyleDetailBean.getProArr() != null) {
			((ProduceRealTimeStyleDetailActivity) context).list.clear();
			((ProduceRealTimeStyleDetailActivity) context).list.addAll(produceRealTimeStyleDetailBean.getProArr());
			((ProduceRealTimeStyleDetailActivity) context).adapter.notifyDataSetChanged();
		}
	}

	private void updateContact(List<AdminInfoBean> list) {
		// Builds the contact layout in the activity's company-level container. It uses the
		// logged-in user's company, sub-companies and sub-lines from BaseApplication.loginBean,
		// plus the admins from this reply.
		Util util = new Util();
		util.initContact(context, ((ProduceRealTimeStyleDetailActivity) context).linearLayout_companyLevel,
				BaseApplication.loginBean.getCompanyId(), BaseApplication.loginBean.getSubCompanys(),
				BaseApplication.loginBean.getSubLines(), list);
	}

}
