/*
 * Shows a chat thread with an outsourcing company, one row per ManageOutOrderChatDetailBean, in
 * reverse list order so the last bean comes first. Each row layout holds both a received bubble
 * and a sent bubble. getView shows one and hides the other according to getIsFromOutCompany().
 */
package com.selrolia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrolia.bean.ManageOutOrderChatDetailBean;
import com.selrolia.flash.BaseApplication;
import com.selrolia.flash.R;

import java.util.List;

public class ManageOutOrderChatAdapter extends BaseAdapter {

	private Context context;
	private List<ManageOutOrderChatDetailBean> list;
	/**
	 * Shown as the receiver name. Because it is the same for every row, it is written only when a
	 * row view is first inflated.
	 */
	private String clientName;

	public ManageOutOrderChatAdapter(Context context,
			List<ManageOutOrderChatDetailBean> list, String clientName) {
		this.context = context;
		this.list = list;
		this.clientName = clientName;
	}

	@Override
	public int getCount() {
		// The list must be non-null.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.manage_outorder_chat_item, null);
			viewHolder.textView_date = (TextView) convertView
					.findViewById(R.id.textView_date);
			viewHolder.linearLayout_receive = (LinearLayout) convertView
					.findViewById(R.id.linearLayout_receive);
			viewHolder.textView_receiverName = (TextView) convertView
					.findViewById(R.id.textView_receiverName);
			viewHolder.textView_receiveContent = (TextView) convertView
					.findViewById(R.id.textView_receiveContent);
			viewHolder.textView_receiverName.setText(clientName);

			viewHolder.relativeLayout_send = (RelativeLayout) convertView
					.findViewById(R.id.relativeLayout_send);
			viewHolder.textView_senderName = (TextView) convertView
					.findViewById(R.id.textView_senderName);
			viewHolder.textView_sendContent = (TextView) convertView
					.findViewById(R.id.textView_sendContent);
			// The sender name is BaseApplication.userName as read when the row is inflated.
			// Recycled rows keep that text.
			viewHolder.textView_senderName.setText(BaseApplication.userName);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 测试代码
		viewHolder.textView_sendContent.setText("对话内容" + position);

		// Reverse index: with 5 messages, position 0 maps to index 4 and position 4 to index 0.
		ManageOutOrderChatDetailBean bean = list.get(list.size() - position
				- 1);
		// Any value other than 1 is drawn as a sent message. Both bubbles get their visibility on
		// every bind because a recycled row may still carry the other state.
		if(bean.getIsFromOutCompany() == 1){
			//1 来自于外包公司
			viewHolder.relativeLayout_send.setVisibility(View.GONE);
			viewHolder.textView_receiveContent.setText(bean.getMsg());
			viewHolder.linearLayout_receive.setVisibility(View.VISIBLE);
		}else{
			//0 来自于本方
			viewHolder.relativeLayout_send.setVisibility(View.VISIBLE);
			viewHolder.textView_sendContent.setText(bean.getMsg());
			viewHolder.linearLayout_receive.setVisibility(View.GONE);
		}

		return convertView;
	}

	public class ViewHolder {
		TextView textView_date;

		LinearLayout linearLayout_receive;
		TextView textView_receiverName;
		public TextView textView_receiveContent;

		RelativeLayout relativeLayout_send;
		TextView textView_senderName;
		public TextView textView_sendContent;
	}
}
