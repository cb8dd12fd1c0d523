/*
 * Submits a feedback problem report from ProblemEditActivity. It uploads photos and audio with the
 * tag "feedBack", posts the fields with the returned paths, and reads a ResultIntBean from the
 * reply. On isSuccess 1 it announces that a problem was added, finishes the activity and
 * broadcasts FINISH_DETAIL. A non-cancelable loading dialog covers the whole exchange, and the
 * context must be a ProblemEditActivity.
 */
package com.selrolia.async;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selrolia.bean.ResultIntBean;
import com.selrolia.manage.problem.ProblemEditActivity;
import com.selrolia.net.NetInterface;
import com.selrolia.util.LoadingDialog;
import com.selrolia.util.Util;

import java.util.List;

/**
 * 添加反馈质量调度问题
 */
public class SubmitProblemAsyncTask extends AsyncTask<Void, Void, String> {

	private Context context;
	private LoadingDialog loadingDialog;
	/**
	 * upLevel and reportLevel are separate values, sent as the first and last arguments of the
	 * request.
	 */
	private String upLevel; // 上报等级
	private String id;
	private String type; // 问题类型
	private String title; // 标题
	private String content; // 内容
	public List<String> list_photo; // 图片路径集合
	public List<String> list_record; // 音频路径集合
	private String reportLevel; // 上报的对象

	public SubmitProblemAsyncTask(Context context, String upLevel, String id, String type, String title, String content,
			List<String> list_photo, List<String> list_record, String reportLevel) {
		this.context = context;
		this.upLevel = upLevel;
		this.id = id;
		this.type = type;
		this.title = title;
		this.content = content;
		this.reportLevel = reportLevel;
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
		// 上传图片和音频，paths.get(0)为图片路径，paths.get(1)为音频路径
		String response;
		try {
			List<String> paths = Util.uploadFile(list_photo, list_record, "feedBack");
			// The two upload paths sit between content and reportLevel in AddProblem's argument
			// order. Any exception, including an upload result with fewer than two entries, yields
			// null.
			response = NetInterface.AddProblem(upLevel, id, type, title, content, paths.get(0), paths.get(1),
					reportLevel);
			Log.e("添加反馈问题返回", "response--->" + response);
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
		// Both a null result and "error" show the network toast; unexpected reply shapes are
		// caught below.
		if (result == null || "error".equals(result)) {
			Toast.makeText(context, "请确定网络连接是否正确！", Toast.LENGTH_SHORT).show();
		} else {
			// 解析数据
			try {
				ResultIntBean resultIntBean = JSON.parseObject(result, ResultIntBean.class);
				// Only 1 counts as success; any other value leaves the form open with a failure
				// toast.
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
		// The added-problem broadcast goes out before finish, and FINISH_DETAIL after it.
		context.sendBroadcast(new Intent("ProblemEditActivity_PROBLEM_ADDED"));
		((ProblemEditActivity) context).finish();
		context.sendBroadcast(new Intent("FINISH_DETAIL"));
	}

}
