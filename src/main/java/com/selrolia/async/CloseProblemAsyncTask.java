/*
 * Resolves a problem on the server and then closes the calling screen. A non-cancelable loading
 * dialog covers the work. The background step uploads the copied photo and recording paths, then
 * sends the close request with the two values the upload returns. On a success flag of 1,
 * updateView finishes the Activity and broadcasts so other screens can refresh. The context must
 * be an Activity.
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
import com.selrolia.util.LoadingDialog;
import com.selrolia.util.Util;

import java.util.ArrayList;
import java.util.List;

public class CloseProblemAsyncTask extends AsyncTask<Void, Void, String> {

	private Context context;
	private LoadingDialog loadingDialog;
	private String type;
	private String id;
	private String text;
	private List<String> list_photo = new ArrayList<String>();
	private List<String> list_record = new ArrayList<String>();

	public CloseProblemAsyncTask(Context context, String type, String id,
			String text, List<String> list_photo, List<String> list_record) {
		this.context = context;
		this.type = type;
		this.id = id;
		this.text = text;
		// Copies the caller's lists into this task's own lists, so later changes by the caller do
		// not alter what is uploaded. A null list throws here.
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
			// The upload result must hold at least two elements. Index 0 goes as the photo
			// argument and index 1 as the record argument.
			List<String> list = Util.uploadFile(list_photo, list_record, "feedBack");
			System.out.println("list_photo" + list_photo);
			System.out.println("list_record" + list_record);
			response = NetInterface.close(type, id, text, list.get(0), list.get(1));
			Log.e("关闭生产问题返回", "response--->" + response);
		} catch (Exception e) {
			// Any failure leaves response null. onPostExecute then skips the network toast, and
			// the parse branch catches the resulting exception and only prints it.
			e.printStackTrace();
		}
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		loadingDialog.dismiss();
		// Only the literal response "error" shows the connection hint.
		if ("error".equals(result)) {
			Toast.makeText(context,
					"请确定网络连接是否正确！",
					Toast.LENGTH_SHORT).show();
		} else {
			try {
				ResultIntBean resultBean = JSON.parseObject(result,
						ResultIntBean.class);
				// isSuccess equal to 1 counts as resolved, and any other value shows the failure
				// toast.
				if (resultBean.getIsSuccess() == 1) {
					Util.showToast(context, "解决成功");
					updateView();
				} else {
					Util.showToast(context, "解决失败");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Finishes the Activity before broadcasting "ProblemEditActivity_PROBLEM_ADDED". The context
	 * must be an Activity or the cast throws.
	 */
	private void updateView() {
		((Activity) context).finish();
		context.sendBroadcast(new Intent("ProblemEditActivity_PROBLEM_ADDED"));
	}
}
