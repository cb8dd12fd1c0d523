/*
 * Binds a two-level list of outsourced orders, with each ManageOutOrderBean as a group header and
 * each entry of its getOrderArr() list as a child row. The type given to the constructor selects
 * one of three display modes. getGroupView and getChildView read that same mode, so the header
 * text and the child's title, icon and two labelled values change together. Both views are
 * recycled through holder objects stored in the view's tag, so findViewById runs only when a view
 * is first inflated.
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

public class ManageOutOrderAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<ManageOutOrderBean> list;

	/**
	 * Display mode, 0, 1 or 2, fixed at construction. With any other value the binders set no
	 * text, so a recycled view keeps the text it last showed.
	 */
	private int type;

	public ManageOutOrderAdapter(Context context,
			List<ManageOutOrderBean> list, int type) {
		this.context = context;
		this.list = list;
		this.type = type;
	}

	@Override
	public int getGroupCount() {
		// The group count is the size of the bean list, so the list must be non-null.
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group's child count is the size of its getOrderArr() list, which must be non-null
		// for every group.
		return list.get(groupPosition).getOrderArr().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder viewHolder;
		// A new header view is inflated and its TextView cached in a holder. A recycled view
		// supplies that holder from its tag.
		if (convertView == null) {
			viewHolder = new GroupViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.produce_realtime_order_item_category, null);
			viewHolder.textView_category = (TextView) convertView
					.findViewById(R.id.textView_category);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GroupViewHolder) convertView.getTag();
		}

		// Mode 0 shows getOrderType() as it is. Mode 1 formats it with Util.getDate after a
		// delivery-date label, so in that mode the value must suit Util.getDate. Mode 2 prefixes
		// it with an outsourcing-company label.
		switch (type) {
		case 0:
			viewHolder.textView_category.setText(list.get(groupPosition)
					.getOrderType());
			break;
		case 1:
			viewHolder.textView_category.setText("交付日期："
					+ Util.getDate(list.get(groupPosition).getOrderType()));
			break;
		case 2:
			viewHolder.textView_category.setText("外包公司："
					+ list.get(groupPosition).getOrderType());
		}
		return convertView;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ChildViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.manage_outorder_item, null);
			viewHolder.textView_content_1 = (TextView) convertView
					.findViewById(R.id.textView_content_1);

			viewHolder.imageView_outorder_logo = (ImageView) convertView
					.findViewById(R.id.imageView_outorder_logo);
			viewHolder.textView_content_2_name = (TextView) convertView
					.findViewById(R.id.textView_content_2_name);
			viewHolder.textView_content_2 = (TextView) convertView
					.findViewById(R.id.textView_content_2);
			viewHolder.textView_content_3_name = (TextView) convertView
					.findViewById(R.id.textView_content_3_name);
			viewHolder.textView_content_3 = (TextView) convertView
					.findViewById(R.id.textView_content_3);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChildViewHolder) convertView.getTag();
		}
		// The child position indexes straight into the group's getOrderArr() list, which matches
		// the count from getChildrenCount.
		ManageOutOrderDetailBean bean = list.get(groupPosition).getOrderArr()
				.get(childPosition);
		// Each mode shows what the rows are not grouped by. Mode 0 titles the row with the company
		// and lists client and delivery date. Mode 1 lists company and client under a merged
		// title. Mode 2 lists client and delivery date under that merged title.
		switch (type) {
		case 0:
			viewHolder.textView_content_1.setText(bean.getOutCompanyName());
			
			viewHolder.imageView_outorder_logo
					.setImageResource(R.drawable.manage_outorder_style);

			viewHolder.textView_content_2_name.setText("客户名称：");
			viewHolder.textView_content_2.setText(bean.getClientName());

			viewHolder.textView_content_3_name.setText("交付日期：");
			viewHolder.textView_content_3.setText(Util.getDate(bean
					.getFinishedTime()));
			break;
		case 1:
			// Util.bindThreeString merges order code, style name and step name into one title
			// line.
			viewHolder.textView_content_1.setText(Util.bindThreeString(
					bean.getOrderCode(), bean.getStyleName(),
					bean.getStepName()));
			viewHolder.imageView_outorder_logo
					.setImageResource(R.drawable.manage_outorder_delivertime);
			viewHolder.textView_content_2_name.setText("外包公司：");
			viewHolder.textView_content_2.setTextColor(context.getResources()
					.getColor(R.color.theme_color));
			viewHolder.textView_content_2.setText(bean.getOutCompanyName());

			viewHolder.textView_content_3_name.setText("客户名称：");
			viewHolder.textView_content_3.setText(bean.getClientName());
			break;
		case 2:
			viewHolder.textView_content_1.setText(Util.bindThreeString(
					bean.getOrderCode(), bean.getStyleName(),
					bean.getStepName()));
			viewHolder.imageView_outorder_logo
					.setImageResource(R.drawable.manage_outorder_outcompany);

			viewHolder.textView_content_2_name.setText("客户名称：");
			viewHolder.textView_content_2.setText(bean.getClientName());

			viewHolder.textView_content_3_name.setText("交付日期：");
			viewHolder.textView_content_3.setText(Util.getDate(bean
					.getFinishedTime()));
			break;

		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Holds the six child-row views found once at inflation and kept in the row view's tag.
	 */
	public class ChildViewHolder {
		TextView textView_content_1;
		ImageView imageView_outorder_logo;
		TextView textView_content_2_name;
		public TextView textView_content_2;
		TextView textView_content_3_name;
		public TextView textView_content_3;
	}

	public class GroupViewHolder {
		public TextView textView_category;
	}
}
