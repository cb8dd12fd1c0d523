/*
 * Shows administrator contacts as key/value rows, with the name on the left and the phone number
 * on the right. The list is held by reference, so callers that change it must call
 * notifyDataSetChanged themselves.
 */
package com.selrolia.adapter;

import java.util.List;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrolia.bean.AdminInfoBean;
import com.selrolia.flash.R;

/**
 * 管理员联系方式适配器，每行显示姓名和电话
 */
public class ContactsAdapter extends BaseAdapter {

	private Context context;
	private List<AdminInfoBean> list;

	public ContactsAdapter(Context context, List<AdminInfoBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getItem and getView are never asked for a position
		// in that case.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.user_info_item, null);
			viewHolder.textView_key = (TextView) convertView
					.findViewById(R.id.textView_key);
			viewHolder.textView_value = (TextView) convertView
					.findViewById(R.id.textView_value);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		AdminInfoBean bean = list.get(position);
		viewHolder.textView_key.setText(bean.getName());
		viewHolder.textView_value.setText(bean.getTel());

		return convertView;
	}

	/**
	 * Caches the two text views on the row view through setTag, so a recycled row skips
	 * findViewById.
	 */
	class ViewHolder {
		TextView textView_key, textView_value;
	}
}
