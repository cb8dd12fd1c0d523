/*
 * Binds stored-in records to read-only list rows showing the fabric name, the order and style
 * pair, the quantity, the time and the user. Rows are recycled through a tagged ViewHolder, and
 * each call binds every field again from the bean at that position.
 */
package com.selrolia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrolia.bean.PutInStorageBean;
import com.selrolia.flash.R;
import com.selrolia.util.Util;

import java.util.List;

/**
 * 入库详情界面适配器
 */
public class PutInDetailAdapter extends BaseAdapter {

	private Context context;
	private List<PutInStorageBean> list = null;
	
	public PutInDetailAdapter(Context context,List<PutInStorageBean> list){
		this.context = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}
	
	@Override
	public Object getItem(int position) {
		// Returns no item and id 0 for every position, so item lookups through the adapter give
		// nothing useful.
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(null == convertView){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.put_in_detail_item, null);
			
			viewHolder.textView_fabricName = (TextView) convertView.findViewById(R.id.textView_fabricName);
			viewHolder.textView_orderCode_styleName = (TextView) convertView.findViewById(R.id.textView_orderCode_styleName);
			viewHolder.textView_amount = (TextView) convertView.findViewById(R.id.textView_amount);
			viewHolder.textView_purchaseTime = (TextView) convertView.findViewById(R.id.textView_purchaseTime);
			viewHolder.purchaseUser = (TextView) convertView.findViewById(R.id.purchaseUser);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		PutInStorageBean bean = list.get(position);
		viewHolder.textView_fabricName.setText(bean.getFabricName());
		// The order code and style name are combined by Util.bindThreeString with no third part.
		viewHolder.textView_orderCode_styleName.setText(Util.bindThreeString(bean.getOrderCode(), bean.getStyleName(), null));
		// The quantity is concatenated with "" so it is passed to setText as a String.
		viewHolder.textView_amount.setText(bean.getPurchaseNum()+"");
		viewHolder.textView_purchaseTime.setText(Util.getDate(bean.getPurchaseTime()));
		viewHolder.purchaseUser.setText(bean.getPurchaseUser());
		
		return convertView;
	}

	public class ViewHolder{
		public TextView textView_fabricName,textView_orderCode_styleName,textView_amount,textView_purchaseTime;
		public TextView purchaseUser;
	}
}
