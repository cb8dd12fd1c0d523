/*
 * Chat screen for one received order: it loads message history in pages of 20, sends typed
 * messages and inserts pushed ones as they arrive. initWidget fixes the conversation to a parent
 * order and partner company taken from the Intent, or from ReceivedStyleOrderDetailActivity's
 * static fields when no parentOrderId extra is given; sending and refreshing reuse them. The
 * remaining order ids always come from those static fields. The broadcast receiver is registered
 * in onCreate and unregistered in onDestroy.
 */
package com.selrolia.manage.receivedorder;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.selrolia.adapter.ManageReceivedOrderChatAdapter;
import com.selrolia.async.ManageReceivedOrderChatHistoryAsyncTask;
import com.selrolia.async.ManageReceivedOrderSendMsgAsyncTask;
import com.selrolia.bean.ManageOutOrderChatDetailBean;
import com.selrolia.flash.BaseApplication;
import com.selrolia.flash.R;
import com.selrolia.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 接单历史订单交互
 */
public class ReceivedOrderChatActivity extends Activity {
	private ListView listView_msg;
	public EditText editText_inputMsg;
	private Button button_send;
	public List<ManageOutOrderChatDetailBean> list = new ArrayList<>();
	public ManageReceivedOrderChatAdapter adapter;
	/**
	 * Page counter for the history: each request asks for 20 messages starting at loadTimes * 20,
	 * so 0 on the first load and 40 when it holds 2.
	 */
	public int loadTimes = 0;
	private int parentOrderId, outCompanyId;// 当前对话的父订单和对方公司，发送和刷新都用它们
	public SwipeRefreshLayout swipe_msg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manage_outorder_chat);
		IntentFilter filter = new IntentFilter("receivedOrderMsg");
		registerReceiver(receiver, filter);
		Util.initHeadViewWithBack(this, "交互");
		initWidget();
	}

	private void initWidget() {
		swipe_msg = (SwipeRefreshLayout) findViewById(R.id.swipe_msg);
		swipe_msg.setColorSchemeResources(R.color.holo_green_dark, R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);
		swipe_msg.setOnRefreshListener(onRefreshListener);
		listView_msg = (ListView) findViewById(R.id.listView_msg);
		Intent intent = getIntent();
		parentOrderId = intent.getIntExtra("parentOrderId", -1);
		System.err.println("parentOrderId=" + parentOrderId);
		// A value of -1 marks a missing extra; in that case the ids and BaseApplication.clientName
		// come from shared state instead.
		if (parentOrderId == -1) {
			parentOrderId = ReceivedStyleOrderDetailActivity.parentOrderId;
			outCompanyId = ReceivedStyleOrderDetailActivity.outCompanyId;
			adapter = new ManageReceivedOrderChatAdapter(this, list, BaseApplication.clientName);
			new ManageReceivedOrderChatHistoryAsyncTask(this, ReceivedStyleOrderDetailActivity.parentOrderId,
					ReceivedStyleOrderDetailActivity.outCompanyId, ReceivedStyleOrderDetailActivity.outSourcingId,
					ReceivedStyleOrderDetailActivity.styleId, ReceivedStyleOrderDetailActivity.subOrderId,
					loadTimes * 20, 20).execute();
		} else {
			// With an explicit parent order, the partner company and the name given to the adapter
			// also come from the Intent, and outCompanyId defaults to -1.
			outCompanyId = intent.getIntExtra("outCompanyId", -1);
			String clientName = intent.getStringExtra("clientName");
			adapter = new ManageReceivedOrderChatAdapter(this, list, clientName);
			new ManageReceivedOrderChatHistoryAsyncTask(this, parentOrderId, outCompanyId,
					ReceivedStyleOrderDetailActivity.outSourcingId, ReceivedStyleOrderDetailActivity.styleId,
					ReceivedStyleOrderDetailActivity.subOrderId, loadTimes * 20, 20).execute();
		}
		listView_msg.setAdapter(adapter);
		editText_inputMsg = (EditText) findViewById(R.id.editText_inputMsg);
		button_send = (Button) findViewById(R.id.button_send);
		button_send.setOnClickListener(onClickListener);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	// 接收推送的消息
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ManageOutOrderChatDetailBean bean = new ManageOutOrderChatDetailBean();
			// A pushed message is marked with isFromOutCompany 0 and put at index 0, so the front
			// of the list holds the newest entry.
			bean.setIsFromOutCompany(0);
			bean.setMsg(intent.getStringExtra("msg"));
			bean.setSendTime(intent.getStringExtra("sendTime"));
			list.add(0, bean);
			adapter.notifyDataSetChanged();
		}
	};

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String msg = editText_inputMsg.getText().toString();
			// Only a completely empty string is rejected; whitespace-only text is still sent.
			if ("".equals(msg)) {
				Util.showToast(ReceivedOrderChatActivity.this, "请输入要发送的消息");
			} else {
				new ManageReceivedOrderSendMsgAsyncTask(ReceivedOrderChatActivity.this,
						parentOrderId, outCompanyId,
						ReceivedStyleOrderDetailActivity.outSourcingId, ReceivedStyleOrderDetailActivity.styleId,
						ReceivedStyleOrderDetailActivity.subOrderId, msg).execute();
			}
		}
	};
	private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// Refresh asks for whatever page loadTimes points at now, using the same conversation
			// ids as the first load.
			new ManageReceivedOrderChatHistoryAsyncTask(ReceivedOrderChatActivity.this,
					parentOrderId, outCompanyId,
					ReceivedStyleOrderDetailActivity.outSourcingId, ReceivedStyleOrderDetailActivity.styleId,
					ReceivedStyleOrderDetailActivity.subOrderId, loadTimes * 20, 20).execute();
		}
	};
}
