/*
 * Shows one outbound-stock batch, with header fields taken from its first record and every record
 * shown in a list. An attached-info widget submits the outbound confirmation. The records arrive
 * through the static list field, which the caller must fill before starting this activity. Once
 * the views are set up, an async task fetches extra info for the batch, and submitting sends every
 * record's out-store id with the widget's text, photos and recordings.
 */
package com.selrolia.produce.storage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.selrolia.adapter.DeliveryDetailAdapter;
import com.selrolia.async.DeliveryConfirmAsyncTask;
import com.selrolia.async.DeliveryDetailAsyncTask;
import com.selrolia.bean.DeliverySotrageBean;
import com.selrolia.flash.R;
import com.selrolia.produce.DeliveryStorageActivity;
import com.selrolia.util.AdditionalWidget;
import com.selrolia.util.Util;

import java.util.List;

public class DeliveryStorageDetailActivity extends Activity {
	/**
	 * Must be set and non-empty before onCreate, since initWidget reads element 0 for the header
	 * and hands the whole list to the adapter.
	 */
	public static List<DeliverySotrageBean> list;

	private TextView textView_outStoreUserName, textView_outStoreDateTime,
			textView_receiverName;
	private ListView listView_fabric;
	private DeliveryDetailAdapter deliveryDetailAdapter;
	/**
	 * Public so other code can set it; this class only reads it when building the confirmation
	 * task.
	 */
	public String remarkId;

	public AdditionalWidget additionalWidget;

	public static final String OUTSTORE_STATE_CHANGED = "OUTSTORE_STATE_CHANGED";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delivery_storage_detail);

		// The title depends on the static type field of DeliveryStorageActivity, so that value
		// must already be set when this screen opens.
		if (DeliveryStorageActivity.type == 0) {
			Util.initHeadViewWithBack(this, "面料出库详情");
		} else {
			Util.initHeadViewWithBack(this, "辅料出库详情");
		}
		initWidget();
	}

	private void initWidget() {
		textView_outStoreUserName = (TextView) findViewById(R.id.textView_outStoreUserName);
		textView_outStoreDateTime = (TextView) findViewById(R.id.textView_outStoreDateTime);
		textView_receiverName = (TextView) findViewById(R.id.textView_receiverName);

		DeliverySotrageBean deliveryStorageBean = list.get(0);
		textView_outStoreUserName.setText(deliveryStorageBean
				.getOutStoreUserName());
		textView_outStoreDateTime.setText(Util
				.getDateTimeMin(deliveryStorageBean.getOutStoreDateTime()));
		textView_receiverName.setText(deliveryStorageBean.getReceiverName());

		listView_fabric = (ListView) findViewById(R.id.listView_fabric);
		deliveryDetailAdapter = new DeliveryDetailAdapter(this, list);
		listView_fabric.setAdapter(deliveryDetailAdapter);

		Util.getTotalHeightofListView1(listView_fabric);

		additionalWidget = (AdditionalWidget) findViewById(R.id.additionalWidget);
		additionalWidget.setOnsubmitListener(onSubmitListener);

		System.out.println("batch--" + deliveryStorageBean.getBatch());
		// 获取补充信息
		new DeliveryDetailAsyncTask(this, deliveryStorageBean.getBatch())
				.execute();
	}

	// 此事件供additionalWidget上的topbar
	private AdditionalWidget.OnSubmitListener onSubmitListener = new AdditionalWidget.OnSubmitListener() {

		@Override
		public void onSubmit() {
			// 提交出库确认
			StringBuffer ids = new StringBuffer();
			// Joins out-store ids with commas and no trailing separator: ids 5, 7 and 9 give
			// "5,7,9", and an empty list gives an empty string.
			for (int i = 0; i < list.size(); i++) {
				if (i == 0) {
					ids.append(list.get(i).getOutStoreId());
				} else {
					ids.append(",");
					ids.append(list.get(i).getOutStoreId());
				}
			}
			new DeliveryConfirmAsyncTask(DeliveryStorageDetailActivity.this,
					ids.toString(), additionalWidget.getText(),
					additionalWidget.getList_photo(),
					additionalWidget.getList_record(), remarkId).execute();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards picker results to the widget, which supplies the photo and recording lists read
		// on submit.
		additionalWidget.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		sendBroadcast(new Intent("com.selrolia.main.MainActivity.stop"));
	}
}
