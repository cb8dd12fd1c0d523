/*
 * Confirms an outbound delivery in three steps: a non-cancelable loading dialog on the UI thread,
 * then upload of the photo and audio files followed by the confirm request in the background, then
 * a toast based on the result. On success it broadcasts OUTSTORE_STATE_CHANGED and finishes the
 * hosting activity. The context must therefore be an Activity, because onPostExecute casts it.
 */
package com.selrolia.async;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selrolia.bean.ResultIntBean;
import com.selrolia.net.NetInterface;
import com.selrolia.produce.storage.DeliveryStorageDetailActivity;
import com.selrolia.util.LoadingDialog;
import com.selrolia.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认出库：先上传附件，再提交确认
 */
public class DeliveryConfirmAsyncTask extends AsyncTask<Void, Void, String> {

	private Context context;
	private LoadingDialog loadingDialog;
	private String ids; // 出库id，以逗号分隔
	private String text; // 备注
	private String remarkId; // 已有备注的id，没有时为null
	// 照片组
	private List<String> list_photo = new ArrayList<String>();
	// 音频组
	private List<String> list_record = new ArrayList<String>();

	public DeliveryConfirmAsyncTask(Context context, String ids, String text, List<String> list_photo,
			List<String> list_record, String remarkId) {
		this.context = context;
		this.ids = ids;
		this.text = text;
		this.remarkId = remarkId;
		// The caller's lists are copied into the task's own lists, so later edits by the caller do
		// not change what is uploaded; passing null lists would throw NullPointerException from
		// addAll.
		this.list_photo.addAll(list_photo);
		this.list_record.addAll(list_record);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog is shown before the background work starts and is not cancelable, so the user
		// cannot leave mid-upload; it is dismissed first in onPostExecute.
		loadingDialog = new LoadingDialog(context, false);
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		String response;
		try {
			// The first two entries of the upload result are passed on, in order, as the
			// attachment arguments of deliveryConfirm.
			List<String> paths = Util.uploadFile(list_photo, list_record, "deliveryStorage");
			response = NetInterface.deliveryConfirm(ids, text, paths.get(0), paths.get(1), remarkId);
			Log.e("确认出库返回结果", "response--->" + response);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, from the upload or from the confirm call, becomes "uploadFail", so
			// both cases show the same upload-failure toast.
			response = "uploadFail";
		}
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		loadingDialog.dismiss();
		// A result equal to "error" shows the network toast; any other text is parsed as JSON.
		if ("error".equals(result)) {
			Toast.makeText(context, "请确定网络连接是否正确！", Toast.LENGTH_SHORT).show();
		} else if ("uploadFail".equals(result)) {
			Util.showToast(context, "文件上传失败");
		} else {
			try {
				ResultIntBean resultIntBean = JSON.parseObject(result, ResultIntBean.class);
				// Only an isSuccess value of 1 counts as success; any other value, or text that
				// cannot be parsed, shows the failure toast.
				if (resultIntBean.getIsSuccess() == 1) {
					Util.showToast(context, "提交成功");
					// 通知出库列表刷新，并关闭出库详情
					context.sendBroadcast(new Intent(DeliveryStorageDetailActivity.OUTSTORE_STATE_CHANGED));
					((Activity) context).finish();
				} else {
					Util.showToast(context, "提交失败");
				}
			} catch (Exception e) {
				Util.showToast(context, "提交失败");
				e.printStackTrace();
			}
		}
	}
}
