/*
 * Binds storage-entry rows that each carry a checkbox. Checkbox visibility and checked state are
 * kept by position in two structures outside the bean. The checked map is passed in by the caller
 * and shared with it, so both sides see the same selections. setCheckBoxVisibility enters or
 * leaves edit mode for every row at once, clears all selections and refreshes the list.
 */
package com.selrolia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selrolia.bean.PutInStorageBean;
import com.selrolia.flash.R;
import com.selrolia.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 仓库入库界面适配器
 */
public class PutInStorageAdapter  extends BaseAdapter{
	private Context context;
	private List<PutInStorageBean> list = null;
	/**
	 * Keyed by row position; getView unboxes the value for each position, so every position needs
	 * an entry.
	 */
	private HashMap<Integer,Boolean> isSelected;//编辑状态复选框是否被选中
	/**
	 * One visibility value per position, rebuilt from the list's size whenever
	 * setCheckBoxVisibility runs.
	 */
	private List<Integer> list_visibility = new ArrayList<Integer>();//复选框是否可见

	@SuppressLint("UseSparseArrays")
	public PutInStorageAdapter(Context context,List<PutInStorageBean> list,HashMap<Integer,Boolean> isSelected){	
		this.context = context;
		this.list = list;
		this.isSelected = isSelected;
		// Starts with checkboxes hidden and every position unchecked.
		setCheckBoxVisibility(View.GONE);
	}
	
	/**
	 * Clears the selections only; it does not touch visibility or refresh the list.
	 */
	public void initDate(){
		for(int i=0;i<list.size();i++){
			isSelected.put(i, false);
		}
	}
	
	@Override
	public int getCount() {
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
		ViewHolder viewHolder = null;
		if(null == convertView){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.put_in_storage_item, null);
			
			viewHolder.checkbox_putIn = (CheckBox) convertView.findViewById(R.id.checkbox_putIn);
			viewHolder.textView_fabricName = (TextView) convertView.findViewById(R.id.textView_fabricName);
			viewHolder.textView_orderStyle = (TextView) convertView.findViewById(R.id.textView_orderStyle);
			viewHolder.textView_purchaseUser = (TextView) convertView.findViewById(R.id.textView_purchaseUser);
			viewHolder.textView_puchaseNum = (TextView) convertView.findViewById(R.id.textView_puchaseNum);
			viewHolder.textView_property1 = (TextView) convertView.findViewById(R.id.textView_property1);
			viewHolder.textView_purchaseTime = (TextView) convertView.findViewById(R.id.textView_purchaseTime);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		PutInStorageBean bean = list.get(position);

		// Both lookups need an entry at this position, so setCheckBoxVisibility must run again
		// after the list grows.
		viewHolder.checkbox_putIn.setVisibility(list_visibility.get(position));
		viewHolder.checkbox_putIn.setChecked(isSelected.get(position));
		viewHolder.textView_fabricName.setText(bean.getFabricName());
		viewHolder.textView_orderStyle.setText(Util.bindThreeString(bean.getOrderCode(), bean.getStyleName(), null));
		viewHolder.textView_purchaseUser.setText(bean.getPurchaseUser());
		viewHolder.textView_puchaseNum.setText(bean.getPurchaseNum());
		viewHolder.textView_purchaseTime.setText(Util.getDate(bean.getPurchaseTime()));
		
		return convertView;
	}

	/**
	 * Gives every row the same visibility and unchecks all of them, so switching modes always
	 * starts with no selection.
	 */
	public void setCheckBoxVisibility(int status){
		list_visibility.clear();
		for(int i=0;i<list.size();i++){
			list_visibility.add(status);
			isSelected.put(i, false);//让复选框重新来
		}
		
		notifyDataSetChanged();
	}
	
	public class ViewHolder{
		public CheckBox checkbox_putIn;
		TextView textView_fabricName;
		TextView textView_orderStyle;
		TextView textView_property1;
		TextView textView_purchaseUser;
		TextView textView_puchaseNum;
		TextView textView_purchaseTime;
	}

}
