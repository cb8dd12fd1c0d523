/*
 * Fetches a single notification by id and fills MessageActivity's detail screen with it.
 * doInBackground requests the notification, and onPostExecute parses the reply with
 * Utility.readMoreResponse2 and uses the first message. The message type selects the title text,
 * left background, logo and title colour. Then the header, type label, message title, body, id and
 * sender name are set. The context must be a MessageActivity, and unlike the management tasks no
 * loading dialog is shown.
 */
package com.selrolia.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.selrolia.bean.MobileMessage;
import com.selrolia.flash.R;
import com.selrolia.info.MessageActivity;
import com.selrolia.net.NetInterface;
import com.selrolia.util.Util;
import com.selrolia.util.Utility;

import java.io.IOException;
import java.util.List;

public class MobileMessageByIdAsyncTask extends AsyncTask<Void, Void, String> {

	private Context context;
	private Integer id;

	public MobileMessageByIdAsyncTask(Context context,Integer id){
		this.context=context;
		this.id=id;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected String doInBackground(Void... params) {
		
		try {
			// Only IllegalArgumentException and IOException are caught, and both lead to a null
			// result.
			String response = NetInterface.getMobileMessageById(id);//按id获取通知
			Log.e("通知json数据返回","response--->" + response);
			
			return response;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}

	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
		// Only the first parsed element is used. A failed request, or a reply without any
		// MobileMessage, leaves the screen as it is.
		List<MobileMessage> list = Utility.readMoreResponse2(result);
		if (list == null || list.isEmpty()) {
			return;
		}
		MobileMessage mobileMessage = list.get(0);
		Integer type = mobileMessage.getMessagetype();//信息类型
		// The title stays empty for any type other than 1, 2 or 3, and in that case the images and
		// colour keep their current values.
		String title="";
		// The three checks are separate ifs, but since each tests a different value, at most one
		// of them applies.
		if (type == 1) {
			title = "生产消息";
			//修改布局
			((MessageActivity)context).imageView_left.setBackgroundResource(R.drawable.info_produce_left);
			((MessageActivity)context).imageView_type.setImageResource(R.drawable.info_produce_logo);
			((MessageActivity)context).textView_type.setTextColor(context.getResources().getColor(R.color.info_produce_title));
		};
		if (type == 2) {
			title = "面辅料消息";
			//修改布局
			((MessageActivity)context).imageView_left.setBackgroundResource(R.drawable.info_fabric_left);
			((MessageActivity)context).imageView_type.setImageResource(R.drawable.info_fabric_logo);
			((MessageActivity)context).textView_type.setTextColor(context.getResources().getColor(R.color.info_fabric_title));
		};
		if(type == 3) {
			title = "交互消息";
			//修改布局
			((MessageActivity)context).imageView_left.setBackgroundResource(R.drawable.info_chat_left);
			((MessageActivity)context).imageView_type.setImageResource(R.drawable.info_chat_logo);
			((MessageActivity)context).textView_type.setTextColor(context.getResources().getColor(R.color.info_chat_title));
		};
		// This local id shadows the field and holds the id returned in the reply.
		Integer id= mobileMessage.getId();
		// The body is later shown prefixed with four tab characters, which indents its first line.
		String mainbody = mobileMessage.getContent();
		String messageTitle = mobileMessage.getTitle();
		String sendername = mobileMessage.getSendername();
		
		//修改动态标题
		Util.initHeadViewWithBack(context, title);
		//修改消息类型------不同类型对应不同的布局和界面样式
		((MessageActivity)context).textView_type.setText(title);
		
		//修改消息标头
		((MessageActivity)context).textView2.setText(messageTitle);
		((MessageActivity)context).mainbody.setText("\t\t\t\t"+mainbody);
		((MessageActivity)context).textViewId.setText(id.toString());
		((MessageActivity)context).textViewSenderName.setText(sendername);
	}
	
	
}
