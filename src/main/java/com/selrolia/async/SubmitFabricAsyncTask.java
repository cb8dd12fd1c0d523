/*
 * Submits a new fabric problem report from FabricProblemAddActivity. doInBackground first uploads
 * the photo and audio files through Util.uploadFile, then posts the form fields together with the
 * two returned path values. An exception in either step becomes a null result. onPostExecute
 * parses a ResultIntBean: on isSuccess 1 it finishes the activity and broadcasts FINISH_DETAIL;
 * any other value only shows a failure toast.
 */
package com.selrolia.async;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selrolia.bean.ResultIntBean;
import com.selrolia.net.NetInterface;
import com.selrolia.produce.fabricproblem.FabricProblemAddActivity;
import com.selrolia.util.LoadingDialog;
import com.selrolia.util.Util;

import java.util.List;

/**
 * 添加面料问题
 */
public class SubmitFabricAsyncTask extends AsyncTask<Void, Void, String> {

	private Context context;
	private LoadingDialog loadingDialog;
	private String id;
	private String title; // 标题
	private String orderId; // 订单Id
	private String orderCode; // 订单号
	private String styleId; // 款号
	private String styleName; // 款式名称
	private String siteId;
	private String fabricName; // 面料名称
	private String remarkId; // 工序id
	// 照片组
	public List<String> list_photo;
	// 音频组
	public List<String> list_record;

	public SubmitFabricAsyncTask(Context context, String id, String title, String orderId, String orderCode,
			String styleId, String styleName, String siteId, String fabricName, String remarkId,
			List<String> list_photo, List<String> list_record) {
		this.context = context;
		this.id = id;
		this.title = title;
		this.orderId = orderId;
		this.orderCode = orderCode;
		this.styleId = styleId;
		this.styleName = styleName;
		this.siteId = siteId;
		this.fabricName = fabricName;
		this.remarkId = remarkId;
		this.list_photo = list_photo;
		this.list_record = list_record;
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
			// Uploads run before the submission, so an upload that throws skips the request. paths
			// must hold at least two entries, index 0 for photos and index 1 for audio; fewer
			// entries throw and yield null.
			List<String> paths = Util.uploadFile(list_photo, list_record, "fabricProblem");
			response = NetInterface.submitFabricProblem(id, title, orderId, orderCode, styleId, styleName, siteId,
					fabricName, remarkId, paths.get(0), paths.get(1));
			Log.e("添加面料问题返回", "response--->" + response);
		} catch (Exception e) {
			e.printStackTrace();
			response = null;
		}
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		loadingDialog.dismiss();
		// Both a null result and "error" show the network toast; a reply of an unexpected shape is
		// caught by the try block.
		if (result == null || "error".equals(result)) {
			Toast.makeText(context, "请确定网络连接是否正确！", Toast.LENGTH_SHORT).show();
		} else {
			// 解析数据
			try {
				ResultIntBean resultIntBean = JSON.parseObject(result, ResultIntBean.class);
				// Only the value 1 counts as success; any other value shows the failure toast and
				// keeps the form open.
				if (resultIntBean.getIsSuccess() == 1) {
					Util.showToast(context, "提交成功");
					updateView(); // 更新UI
				} else {
					Util.showToast(context, "提交失败");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void updateView() {
		((FabricProblemAddActivity) context).finish();
		context.sendBroadcast(new Intent("FINISH_DETAIL"));
	}

}
