/*
 * Backs an expandable list of received orders. Each group is one ManageOutOrderBean, and its
 * children are the entries of that bean's getOrderArr(). The type given at construction decides
 * the header wording. It also decides which detail fields fill a child's three text lines and
 * which icon the child shows. In every case the header text comes from getOrderType(). Group and
 * child rows are recycled through GroupViewHolder and ChildViewHolder kept on each view's tag.
 */
package com.selrolia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrolia.bean.ManageOutOrderBean;
import com.selrolia.bean.ManageOutOrderDetailBean;
import com.selrolia.flash.R;
import com.selrolia.util.Util;

import java.util.List;

public class ManageReceivedOrderAdapter extends BaseExpandableListAdapter
{
	private Context context;
	private List<ManageOutOrderBean> list;
	/**
	 * 分组方式：0 按订单类型；1 按交付日期；2 按客户名称。
	 */
	private int type;
	
	public ManageReceivedOrderAdapter(Context context,List<ManageOutOrderBean> list,int type)
	{
		super();
		this.context = context;
		this.list = list;
		this.type = type;
	}
	
	@Override
	public int getGroupCount()
	{
		// The list must be non-null, and so must each bean's getOrderArr(), since both counts read
		// them directly.
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		return list.get(groupPosition).getOrderArr().size();
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return null;
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return 0;
	}

	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		// The header layout is inflated once per recycled view, and only its category TextView is
		// cached.
		GroupViewHolder viewHolder = null;
		if(convertView == null)
		{
			viewHolder = new GroupViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.produce_realtime_order_item_category, null);
			viewHolder.textView_category = (TextView) convertView.findViewById(R.id.textView_category);
			
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (GroupViewHolder)convertView.getTag();
		}
		
		// Type 0 shows the group key as it is. Type 1 formats it with Util.getDate and prefixes
		// the delivery-date label. Type 2 prefixes the customer-name label.
		switch(type)
		{
			case 0:
				viewHolder.textView_category.setText(list.get(groupPosition).getOrderType());
				break;
			case 1:
				viewHolder.textView_category.setText("交付日期："+Util.getDate(list.get(groupPosition).getOrderType()));
				break;
			case 2:
				viewHolder.textView_category.setText("客户名称："+list.get(groupPosition).getOrderType());
				break;
		}
		return convertView;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent)
	{
		ChildViewHolder viewHolder = null;
		if(convertView == null)
		{
			viewHolder = new ChildViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.manage_outorder_item, null);
			
			viewHolder.textView_content_1 = (TextView) convertView.findViewById(R.id.textView_content_1);
			viewHolder.imageView_outorder_logo = (ImageView) convertView.findViewById(R.id.imageView_outorder_logo);
			viewHolder.textView_content_2_name = (TextView) convertView.findViewById(R.id.textView_content_2_name);
			viewHolder.textView_content_2 = (TextView) convertView.findViewById(R.id.textView_content_2);
			viewHolder.textView_content_3_name = (TextView) convertView.findViewById(R.id.textView_content_3_name);
			viewHolder.textView_content_3 = (TextView) convertView.findViewById(R.id.textView_content_3);
			
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ChildViewHolder)convertView.getTag();
		}
		
		// Looks up the child by the same group and child positions that getChildrenCount counted
		// from getOrderArr().
		ManageOutOrderDetailBean manageFinanceOutorderBean = list.get(groupPosition).getOrderArr().get(childPosition);
		
		// Each case sets all six views, so a recycled row keeps no field from its previous order.
		// The third line shows what the grouping does not: the delivery date under types 0 and 2,
		// and the customer name under type 1. Types 1 and 2 build the headline from order code,
		// style and step via Util.bindThreeString. Type 0 uses the out-company name.
		switch(type)
		{
			case 0:
				viewHolder.textView_content_1.setText(manageFinanceOutorderBean.getOutCompanyName());
				viewHolder.imageView_outorder_logo.setImageResource(R.drawable.manage_outorder_style);
				viewHolder.textView_content_2_name.setText("产品名称：");
				viewHolder.textView_content_2.setText(manageFinanceOutorderBean.getProductName());
				viewHolder.textView_content_3_name.setText("交付日期：");
				viewHolder.textView_content_3.setText(Util.getDate(manageFinanceOutorderBean.getFinishedTime()));
				break;
			case 1:
				viewHolder.textView_content_1.setText(Util.bindThreeString(
						manageFinanceOutorderBean.getOrderCode(), manageFinanceOutorderBean.getStyleName(), 
						manageFinanceOutorderBean.getStepName()));
				viewHolder.imageView_outorder_logo.setImageResource(R.drawable.manage_outorder_delivertime);
				viewHolder.textView_content_2_name.setText("产品名称：");
				viewHolder.textView_content_2.setText(manageFinanceOutorderBean.getProductName());
				viewHolder.textView_content_3_name.setText("客户名称：");
				viewHolder.textView_content_3.setText(manageFinanceOutorderBean.getOutCompanyName());
				break;
			case 2:
				viewHolder.textView_content_1.setText(Util.bindThreeString(
						manageFinanceOutorderBean.getOrderCode(), manageFinanceOutorderBean.getStyleName(), 
						manageFinanceOutorderBean.getStepName()));
				viewHolder.imageView_outorder_logo.setImageResource(R.drawable.manage_outorder_outcompany);
				viewHolder.textView_content_2_name.setText("产品名称：");
				viewHolder.textView_content_2.setText(manageFinanceOutorderBean.getProductName());
				viewHolder.textView_content_3_name.setText("交付日期：");
				viewHolder.textView_content_3.setText(Util.getDate(manageFinanceOutorderBean.getFinishedTime()));
				break;
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}
	
	public class GroupViewHolder
	{
		public TextView textView_category;
	}
	
	public class ChildViewHolder
	{
		public TextView textView_content_1;
		ImageView imageView_outorder_logo;
		TextView textView_content_2_name;
		public TextView textView_content_2;
		TextView textView_content_3_name;
		public TextView textView_content_3;
	}
}
