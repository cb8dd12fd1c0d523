/*
 * Builds on ArrayAdapter so that item storage and getItem come from the platform class, while
 * getView binds each message's title and sender name. The row layout is whatever resource the
 * caller supplies, and it must contain textView_title and textView_author.
 */
package com.selrolia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selrolia.bean.MobileMessage;
import com.selrolia.flash.R;

import java.util.List;

/**
 * 消息历史列表适配器：每行显示一条消息的标题和发送人，顺序与传入的列表相同
 */
public class PersionAdapter extends ArrayAdapter<MobileMessage> {

	/**
	 * Kept so that getView can inflate the same layout id that was handed to the superclass.
	 */
	private int resourceId;

	public PersionAdapter(Context context, int resource, List<MobileMessage> objects) {
		super(context, resource, objects);
		this.resourceId = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
			viewHolder.textView_title = (TextView) convertView.findViewById(R.id.textView_title);
			viewHolder.textView_author = (TextView) convertView.findViewById(R.id.textView_author);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Uses ArrayAdapter's getItem, which reads from the list given to the constructor.
		MobileMessage mobileMessage = getItem(position);
		viewHolder.textView_title.setText(mobileMessage.getTitle());
		viewHolder.textView_author.setText(mobileMessage.getSendername());
		return convertView;
	}

	class ViewHolder {
		TextView textView_title;
		TextView textView_author;
	}
}
