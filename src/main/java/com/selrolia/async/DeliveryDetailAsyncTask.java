/*
 * Loads the remark details of one delivery batch and shows them in the hosting
 * DeliveryStorageDetailActivity. The background step fetches JSON by batch, and onPostExecute
 * parses it into a DeliveryDetailBean. updateView puts the first remark's text, image URLs, record
 * URLs and remark id into the activity's widget and field, or makes the widget editable when there
 * is no remark list. getData and getDataNull serialize sample beans that have one remark or none.
 * The context must be that activity.
 */
package com.selrolia.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selrolia.bean.DeliveryDetailArrayBean;
import com.selrolia.bean.DeliveryDetailBean;
import com.selrolia.net.NetInterface;
import com.selrolia.produce.storage.DeliveryStorageDetailActivity;
import com.selrolia.util.AdditionalWidget;
import com.selrolia.util.LoadingDialog;
import com.selrolia.util.Util;

import java.util.ArrayList;
import java.util.List;

public class DeliveryDetailAsyncTask extends AsyncTask<Void, Void, String> {

	private Context context;
	private LoadingDialog loadingDialog;
	private String batch;

	public DeliveryDetailAsyncTask(Context context, String batch) {
		this.context = context;
		this.batch = batch;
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
			// An exception leaves response null, and parsing null then fails inside the catch in
			// onPostExecute.
			response = NetInterface.deliveryDetail(batch);
			Log.e("出库详情返回结果", "response--->" + response);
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
				DeliveryDetailBean deliveryDetailBean = JSON.parseObject(result,
						DeliveryDetailBean.class);
				// Any exception in parsing or in updateView is printed only, so the widget is left
				// as it was.
				updateView(deliveryDetailBean);


			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void updateView(DeliveryDetailBean deliveryDetailBean) {
		// The context is cast to DeliveryStorageDetailActivity, and another context type throws.
		AdditionalWidget additionalWidget = ((DeliveryStorageDetailActivity)context).additionalWidget;
		// Only a null remark list chooses the editable branch. An empty list reaches get(0) and
		// throws, and onPostExecute catches it.
		if (deliveryDetailBean.getRemarkArr() != null) {
			((DeliveryStorageDetailActivity)context).remarkId = deliveryDetailBean.getRemarkArr().get(0).getRemarkId();
			additionalWidget.setText(deliveryDetailBean.getRemarkArr().get(0)
					.getText());
			List<String> imageList = deliveryDetailBean.getRemarkArr().get(0)
					.getImage();
			List<String> recordList = deliveryDetailBean.getRemarkArr().get(0)
					.getRecord();
			// Both URL lists pass through Util.getUrlByList with the same second argument before
			// reaching the widget.
			additionalWidget.setData(Util.getUrlByList(imageList, 2),
					Util.getUrlByList(recordList, 2));
		} else {
			// 设置可编辑
			additionalWidget.setEditable(true);
		}
	}

	/**
	 * Returns JSON for a bean with one remark holding text, two image URLs and three record URLs.
	 * Parsing it back would take the filled branch of updateView.
	 */
	public String getData() {
		DeliveryDetailBean deliveryDetailBean = new DeliveryDetailBean();

		List<DeliveryDetailArrayBean> remarkArr = new ArrayList<DeliveryDetailArrayBean>();
		DeliveryDetailArrayBean deliveryDetailObject = new DeliveryDetailArrayBean();
		deliveryDetailObject.setText("这是备注信息");
		List<String> imageList = new ArrayList<String>();
		List<String> recordList = new ArrayList<String>();
		imageList.add("http://a.hiphotos.baidu.com/image/pic/item/38dbb6fd5266d016912ae8bc952bd40735fa3576.jpg");
		imageList.add("http://h.hiphotos.baidu.com/image/pic/item/b21bb051f8198618f11a991048ed2e738ad4e6c1.jpg");

		recordList.add("http://music.baidu.com/data/music/file?link=http://yinyueshiting.baidu.com/data2/music/239780364/23977923954000128.mp3?xcode=1c76932b945d037a935ba7bfab1fb8140bfb25a817d1c20a&song_id=239779239");
		recordList.add("http://music.baidu.com/data/music/file?link=http://yinyueshiting.baidu.com/data2/music/239786869/239786824144000128.mp3?xcode=97aac3ba9afa258ca63f7c0c0ad18d54b384441a81cf1f1a&song_id=239786824");
		recordList.add("http://music.baidu.com/data/music/file?link=http://yinyueshiting.baidu.com/data2/music/135191793/1293878136800128.mp3?xcode=9b78bda1eda0cc94611ef3bdbcaa10dec75ffdd76706de0c&song_id=1293878");

		deliveryDetailObject.setImage(imageList);
		deliveryDetailObject.setRecord(recordList);
		remarkArr.add(deliveryDetailObject);

		deliveryDetailBean.setRemarkArr(remarkArr);
		String data = JSON.toJSONString(deliveryDetailBean);
		return data;
	}

	/**
	 * Serializes a bean with no fields set. Fastjson leaves out null fields by default, so
	 * remarkArr parses back as null and updateView makes the widget editable.
	 */
	public String getDataNull() {
		DeliveryDetailBean deliveryDetailBean = new DeliveryDetailBean();
		String data = JSON.toJSONString(deliveryDetailBean);
		return data;
	}

}
