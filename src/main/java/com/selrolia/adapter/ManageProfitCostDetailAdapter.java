/*
 * Lists cost items as key/value rows: the cost name as the key and the cost value formatted to two
 * decimals as the value. The rows come directly from the list passed in, held by reference.
 */
package com.selrolia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrolia.bean.ManageProfitCostBean;
import com.selrolia.flash.R;
import com.selrolia.util.Util;

import java.util.List;

/**
 * 成本明细：每行一项成本的名称和金额
 */
public class ManageProfitCostDetailAdapter extends BaseAdapter {

	private Context context;
	private List<ManageProfitCostBean> list;

	public ManageProfitCostDetailAdapter(Context context,
			List<ManageProfitCostBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must be non-null; there is no guard for a null list.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns no item, so selection code has to index into its own list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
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

		viewHolder.textView_key.setText(list.get(position).getCostName());
		// The numeric cost value becomes text through Util.formatDecimal with a precision argument
		// of 2.
		viewHolder.textView_value.setText(Util.formatDecimal(list.get(position)
				.getCostVal(), 2));

		return convertView;
	}

	public class ViewHolder {
		TextView textView_key;
		TextView textView_value;
	}
}
