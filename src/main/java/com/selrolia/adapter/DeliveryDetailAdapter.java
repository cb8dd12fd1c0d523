/*
 * Lists outbound stock entries, each row showing the fabric name, the order code joined with the
 * style name, and the amount with its unit. Rows are bound from the list held by reference;
 * getItem and getItemId give no real data, so callers read entries from their own list.
 */
package com.selrolia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrolia.bean.DeliverySotrageBean;
import com.selrolia.flash.R;
import com.selrolia.util.Util;

import java.util.List;

/**
 * 出库详情界面适配器
 */
public class DeliveryDetailAdapter extends BaseAdapter {

	private Context context;
	private List<DeliverySotrageBean> list;

	public DeliveryDetailAdapter(Context context, List<DeliverySotrageBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must not be null; unlike ContactsAdapter there is no null guard here.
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.delivery_storage_item, parent, false);
			viewHolder.textView_fabricName = (TextView) convertView.findViewById(R.id.textView_fabricName);
			viewHolder.textView_orderCode_styleName = (TextView) convertView.findViewById(R.id.textView_orderCode_styleName);
			viewHolder.textView_amount = (TextView) convertView.findViewById(R.id.textView_amount);
			// The holder is stored on the row view so that later calls with a recycled convertView
			// reuse the three looked-up text views.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		DeliverySotrageBean bean = list.get(position);
		viewHolder.textView_fabricName.setText(bean.getFabricName());
		// The order code and style name are combined by Util.bindThreeString, with null passed as
		// the third part.
		viewHolder.textView_orderCode_styleName.setText(Util.bindThreeString(bean.getOrderCode(), bean.getStyleName(), null));
		// 单位为空时只显示数量
		viewHolder.textView_amount.setText(bean.getAmount() + (bean.getUnit() == null ? "" : bean.getUnit()));
		return convertView;
	}

	public class ViewHolder {
		public TextView textView_fabricName, textView_orderCode_styleName, textView_amount;
	}
}
