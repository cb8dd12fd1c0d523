/*
 * Shows a chat thread between this client and one outside company about an outsourced order,
 * loading history pages with ManageOutOrderChatHistoryAsyncTask, sending with
 * ManageOutOrderSendMsgAsyncTask and adding pushed messages from the "OutOrderMsg" broadcast. The
 * parent order and company ids come from the launching intent, or from static fields of
 * ManageOutOrderStyleDetailActivity when none was passed. The outsourcing, style and sub-order ids
 * are always read from those static fields at the moment each request is built. The list, adapter,
 * swipe layout, input box and loadTimes are public, and each async task is handed this activity.
 * The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.selrolia.manage.outorder;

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

import com.selrolia.adapter.ManageOutOrderChatAdapter;
import com.selrolia.async.ManageOutOrderChatHistoryAsyncTask;
import com.selrolia.async.ManageOutOrderSendMsgAsyncTask;
import com.selrolia.bean.ManageOutOrderChatDetailBean;
import com.selrolia.flash.BaseApplication;
import com.selrolia.flash.R;
import com.selrolia.util.Util;

import java.util.ArrayList;
import java.util.List;

public class OutOrderChatActivity extends Activity {

    public SwipeRefreshLayout swipe_msg;
    private ListView listView_msg;
    /**
     * Backing list of the adapter, so changes must be followed by notifyDataSetChanged to show up.
     */
    public List<ManageOutOrderChatDetailBean> list = new ArrayList<>();
    public ManageOutOrderChatAdapter adapter;
    private Button button_send;
    public EditText editText_inputMsg;
    /**
     * Page counter for history requests: each request asks for 20 items starting at loadTimes *
     * 20, so loadTimes 0 asks for items 0 to 19 and loadTimes 2 for items 40 to 59.
     */
    public int loadTimes = 0;
    private int parentOrderId, outCompanyId;// 当前对话的父订单和对方公司，发送和刷新都用它们
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Builds a row flagged as coming from the outside company (isFromOutCompany 1) from
            // the broadcast's "msg" and "sendTime" extras.
            ManageOutOrderChatDetailBean bean = new ManageOutOrderChatDetailBean();
            bean.setIsFromOutCompany(1);
            bean.setMsg(intent.getStringExtra("msg"));
            bean.setSendTime(intent.getStringExtra("sendTime"));
            // Inserting at index 0 puts the pushed message at the top of the list.
            list.add(0,bean);
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_outorder_chat);
        // The action must match the one used by whoever broadcasts incoming messages, or onReceive
        // never runs.
        IntentFilter filter = new IntentFilter("OutOrderMsg");
        registerReceiver(receiver,filter);
        Util.initHeadViewWithBack(this, "交互");
        initWidget();
    }

    private void initWidget() {
        swipe_msg = (SwipeRefreshLayout) findViewById(R.id.swipe_msg);
        swipe_msg.setColorSchemeResources(R.color.holo_green_dark, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
        swipe_msg.setOnRefreshListener(onRefreshListener);
        listView_msg = (ListView) findViewById(R.id.listView_msg);
        Intent intent = getIntent();
        parentOrderId = intent.getIntExtra("parentOrderId",-1);
        // -1 is the getIntExtra default, so it means the intent carried no parentOrderId.
        if (parentOrderId == -1){
            parentOrderId = ManageOutOrderStyleDetailActivity.parentOrderId;
            outCompanyId = ManageOutOrderStyleDetailActivity.outCompanyId;
            //未传入订单：使用款式详情中的订单
            adapter = new ManageOutOrderChatAdapter(OutOrderChatActivity.this, list, BaseApplication.clientName);
            // First history load, with offset loadTimes * 20 and page size 20; this branch labels
            // rows with BaseApplication.clientName, while the other uses the intent's "clientName"
            // extra.
            new ManageOutOrderChatHistoryAsyncTask(OutOrderChatActivity.this, ManageOutOrderStyleDetailActivity.parentOrderId, ManageOutOrderStyleDetailActivity.outCompanyId, ManageOutOrderStyleDetailActivity.outSourcingId, ManageOutOrderStyleDetailActivity.styleId, ManageOutOrderStyleDetailActivity.subOrderId, loadTimes * 20, 20).execute();
        } else {
            //传入了订单和外发公司
            outCompanyId = intent.getIntExtra("outCompanyId",-1);
            String clientName = intent.getStringExtra("clientName");
            adapter = new ManageOutOrderChatAdapter(OutOrderChatActivity.this, list, clientName);
            new ManageOutOrderChatHistoryAsyncTask(OutOrderChatActivity.this, parentOrderId, outCompanyId, ManageOutOrderStyleDetailActivity.outSourcingId, ManageOutOrderStyleDetailActivity.styleId, ManageOutOrderStyleDetailActivity.subOrderId, loadTimes * 20, 20).execute();
        }
        // Both branches create the adapter before this point, so it is never attached while null.
        listView_msg.setAdapter(adapter);
        editText_inputMsg = (EditText) findViewById(R.id.editText_inputMsg);
        button_send = (Button) findViewById(R.id.button_send);
        button_send.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String msg = editText_inputMsg.getText().toString();
            // Only an exactly empty string is rejected; text of only spaces is still sent.
            if("".equals(msg)){
                Util.showToast(OutOrderChatActivity.this, "请输入要发送的消息");
            }else{
                // Uses the ids fixed in initWidget for order and company, but rereads the other
                // three from the static fields at click time.
                new ManageOutOrderSendMsgAsyncTask(
                        OutOrderChatActivity.this,
                        parentOrderId,
                        outCompanyId,
                        ManageOutOrderStyleDetailActivity.outSourcingId,
                        ManageOutOrderStyleDetailActivity.styleId,
                        ManageOutOrderStyleDetailActivity.subOrderId,
                        msg
                ).execute();
            }
        }
    };

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // A pull-to-refresh repeats the history request with the current loadTimes, so the
            // offset stays the same unless loadTimes has been changed elsewhere.
            new ManageOutOrderChatHistoryAsyncTask(OutOrderChatActivity.this, parentOrderId, outCompanyId, ManageOutOrderStyleDetailActivity.outSourcingId, ManageOutOrderStyleDetailActivity.styleId, ManageOutOrderStyleDetailActivity.subOrderId, loadTimes * 20, 20).execute();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; leaving it registered past destruction makes
        // Android report a leaked receiver.
        unregisterReceiver(receiver);
    }
}
