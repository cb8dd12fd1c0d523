/*
 * Shows an order's chat history, one message per row, drawn either as a sent bubble or as a
 * received bubble. Rows appear in reverse list order, so position 0 shows the last element of the
 * list. The receiver name (clientName) and the sender name (BaseApplication.userName) are written
 * once, when a row is inflated. getIsFromOutCompany() picks which bubble a row shows.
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

public class ManageReceivedOrderChatAdapter extends BaseAdapter
{
	private Context context;
	private List<ManageOutOrderChatDetailBean> list;
	
	private String clientName;
	
	public ManageReceivedOrderChatAdapter(Context context,List<ManageOutOrderChatDetailBean> list,String clientName)
	{
		super();
		this.context = context;
		this.list = list;
		
		this.clientName =clientName;
	}
	@Override
	public int getCount()
	{
		// The list must be non-null, since the count reads it directly.
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		if(convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.manage_outorder_chat_item, null);
			
			viewHolder.textView_date = (TextView) convertView.findViewById(R.id.textView_date);
			
			viewHolder.linearLayout_receive = (LinearLayout) convertView.findViewById(R.id.linearLayout_receive);
			viewHolder.textView_receiverName = (TextView) convertView.findViewById(R.id.textView_receiverName);
			viewHolder.textView_receiveContent = (TextView) convertView.findViewById(R.id.textView_receiveContent);
			
			// Written only at inflate time, because the same name applies to every row and rebinds
			// need not touch it.
			viewHolder.textView_receiverName.setText(clientName);
			
			viewHolder.relativeLayout_send = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_send);
			viewHolder.textView_senderName = (TextView) convertView.findViewById(R.id.textView_senderName);
			viewHolder.textView_sendContent = (TextView) convertView.findViewById(R.id.textView_sendContent);
			
			viewHolder.textView_senderName.setText(BaseApplication.userName);
			
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.textView_sendContent.setText("对话内容"+String.valueOf(position));
		
		// Positions are mirrored. In a list of 5, position 0 reads index 4 and position 4 reads
		// index 0.
		ManageOutOrderChatDetailBean chatBean = list.get(list.size()-position-1);
		//外发工厂发的消息
		if(chatBean.getIsFromOutCompany() == 1)
		{
			// Each branch shows one bubble and hides the other with GONE, so a recycled row never
			// shows both and the hidden one takes no space.
			viewHolder.relativeLayout_send.setVisibility(View.VISIBLE);
			viewHolder.textView_sendContent.setText(chatBean.getMsg());
			
			viewHolder.linearLayout_receive.setVisibility(View.GONE);
		}
		else
		{
			viewHolder.relativeLayout_send.setVisibility(View.GONE);
			
			viewHolder.textView_receiveContent.setText(chatBean.getMsg());
			viewHolder.linearLayout_receive.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	public class ViewHolder
	{
		public TextView textView_date;
		
		LinearLayout linearLayout_receive;
		TextView textView_receiverName;
		public TextView textView_receiveContent;
		
		RelativeLayout relativeLayout_send;
		TextView textView_senderName;
		public TextView textView_sendContent;
	}
}
