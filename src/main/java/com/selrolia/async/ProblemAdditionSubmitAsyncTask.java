/*
 * Uploads the feedback photos and recordings, then submits a text addition for the problem
 * identified by type and batch, using the names the upload returned. This runs under a
 * non-cancelable loading dialog. When the reply's isSuccess is 1, the task starts
 * ProblemDetailAsyncTask with the same context, batch and type.
 */
package com.selrolia.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selrolia.bean.ResultIntBean;
import com.selrolia.net.NetInterface;
import com.selrolia.util.LoadingDialog;
import com.selrolia.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题详情 反馈问题提交
 * 
 */
public class ProblemAdditionSubmitAsyncTask extends AsyncTask<Void, Void, String> {
	private Context context;
	private LoadingDialog loadingDialog;
	private String batch;
	private String type;
	private String reportLevel;
	private String text;
	/**
	 * Filled by addAll in the constructor, so the task keeps its own lists and later changes to
	 * the caller's lists don't reach the upload. A null argument makes the constructor throw.
	 */
	private List<String> list_photo = new ArrayList<String>();
	private List<String> list_record = new ArrayList<String>();

	public ProblemAdditionSubmitAsyncTask(Context context, String type, String batch, String text, List<String> list_photo, List<String> list_record, String reportLevel) {
		this.context = context;
		this.type = type;
		this.batch = batch;
		this.text = text;
		this.reportLevel = reportLevel;
		this.list_photo.addAll(list_photo);
		this.list_record.addAll(list_record);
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
			List<String> fileNames = Util.uploadFile(list_photo, list_record, "feedBack");
			System.out.println("list_photo" + list_photo);
			System.out.println("list_record" + list_record);
			// The first upload result goes in AddAddition's photo position and the second in its
			// recording position.
			response = NetInterface.AddAddition(type, batch, text, fileNames.get(0), fileNames.get(1), reportLevel);
			Log.e("确认出库返回结果", "response--->" + response);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception becomes uploadFail, whether it comes from the upload, from AddAddition
			// or from a fileNames list shorter than two. All of these show the upload-failed
			// toast.
			response = "uploadFail";
		}
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		loadingDialog.dismiss();
		if ("error".equals(result)) {
			Toast.makeText(context, "请确定网络连接是否正确！", Toast.LENGTH_SHORT).show();
		} else if ("uploadFail".equals(result)) {
			Util.showToast(context, "文件上传失败");
		} else {
			try {
				ResultIntBean resultIntBean = JSON.parseObject(result,ResultIntBean.class);
				if(resultIntBean.getIsSuccess() ==1){
					Util.showToast(context, "提交成功");
					new ProblemDetailAsyncTask(context,batch,type).execute();
				}else{
					Util.showToast(context, "提交失败");
				}
			} catch (Exception e) {
				// A reply that fails to parse, or parses to null, ends here with the failure
				// toast.
				Util.showToast(context, "提交失败");
				e.printStackTrace();
			}
		}
	}
}
