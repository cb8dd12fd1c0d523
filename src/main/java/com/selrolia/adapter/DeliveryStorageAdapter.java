/*
 * Feeds an expandable list of outbound storage records. Each group row shows one frame's header
 * bean: a date heading, the out-store user, the confirmation state, the time and the receiver. Its
 * children list that frame's item beans with fabric name, order code with style, and amount. Group
 * and child rows reuse inflated views through holders kept in the view tag. A group's date heading
 * is hidden when its day equals the previous group's, so consecutive records on one day share a
 * single heading.
 */
package com.selrolia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrolia.bean.DeliverySotrageBean;
import com.selrolia.bean.DeliveryStorageFrameBean;
import com.selrolia.flash.R;
import com.selrolia.util.MarqueeTextView;
import com.selrolia.util.Util;

import java.util.List;

public class DeliveryStorageAdapter extends BaseExpandableListAdapter{

	/**
	 * Held by reference from the caller; group i reads list.get(i) both for its header bean and
	 * for its child rows.
	 */
	private List<DeliveryStorageFrameBean> list;
	private Context context;

	public DeliveryStorageAdapter(Context context, List<DeliveryStorageFrameBean> list,
			int type) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The child count is the size of the frame's item list, so a frame with an empty list
		// gives a group with no rows.
		return list.get(groupPosition).getDeliverySotrageBeans().size();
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
		// Inflate and look up the views only when there is no recycled row; a recycled row already
		// carries its holder in its tag, so the findViewById calls are skipped.
		if (convertView == null) {
			viewHolder = new GroupViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.delivery_storage_date, null);
			viewHolder.textView_category = (TextView) convertView
					.findViewById(R.id.textView_category);
			viewHolder.relativeLayout_admin = (RelativeLayout)convertView.findViewById(R.id.relativeLayout_admin);
			viewHolder.textView_outStoreUserName = (TextView) convertView
					.findViewById(R.id.textView_outStoreUserName);
			viewHolder.textView_isConfirmed = (TextView)convertView.findViewById(R.id.textView_isConfirmed);
			viewHolder.textView_outStoreDateTime = (TextView)convertView.findViewById(R.id.textView_outStoreDateTime);
			viewHolder.textView_receiverName = (TextView) convertView.findViewById(R.id.textView_receiverName);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GroupViewHolder) convertView
					.getTag();
		}

		// Header fields come from the frame's order-type bean, not from any of its children.
		DeliverySotrageBean bean = list.get(groupPosition).getOrderType();
		// This day-level string serves both as the heading text and as the key compared with the
		// previous group's day below.
		String date = Util.getDate(bean.getOutStoreDateTime());
		viewHolder.textView_category.setText(date);
		viewHolder.textView_outStoreUserName.setText(bean.getOutStoreUserName());
		// Only the exact string "1" counts as confirmed, shown in grey; null or any other value
		// gets the unconfirmed label in yellow. Both branches set text and colour, so a recycled
		// row never keeps the previous record's state.
		if("1".equals(bean.getIsConfirmed())){
			viewHolder.textView_isConfirmed.setText("已确认");
			viewHolder.textView_isConfirmed.setTextColor(context.getResources().getColor(R.color.grey));
		}else{
			viewHolder.textView_isConfirmed.setText("未确认");
			viewHolder.textView_isConfirmed.setTextColor(context.getResources().getColor(R.color.yellow));
		}
		viewHolder.textView_outStoreDateTime.setText(Util.getDateTimeMin(bean.getOutStoreDateTime()));
		viewHolder.textView_receiverName.setText(bean.getReceiverName());
		
		// Example: if groups 3 and 4 fall on the same day, group 3 shows the heading and group 4
		// hides it because date equals date_last. A null date never matches, so its heading stays
		// visible. Both branches set visibility because a recycled view keeps whatever was set
		// last.
		if (groupPosition != 0) {
			String date_last = Util.getDate(list.get(groupPosition - 1).getOrderType().getOutStoreDateTime());
			if (date != null && date.equals(date_last)) {
				viewHolder.textView_category.setVisibility(View.GONE);
			} else {
				viewHolder.textView_category.setVisibility(View.VISIBLE);
			}
		} else {
			// The first group always shows its heading, since there is no earlier day to share it
			// with.
			viewHolder.textView_category.setVisibility(View.VISIBLE);
			viewHolder.relativeLayout_admin.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ChildViewHolder();
			// Inflating against the parent without attaching lets the row pick up the parent's
			// layout parameters.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.delivery_storage_item, parent, false);
			viewHolder.relativeLayout_fabric = (RelativeLayout)convertView.findViewById(R.id.relativeLayout_fabric);
			viewHolder.textView_fabricName = (TextView) convertView
					.findViewById(R.id.textView_fabricName);
			viewHolder.textView_orderCode_styleName = (MarqueeTextView)convertView.findViewById(R.id.textView_orderCode_styleName);
			viewHolder.textView_amount = (TextView) convertView
					.findViewById(R.id.textView_amount);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChildViewHolder) convertView.getTag();
		}

		// The child bean is looked up by childPosition within this group's own item list.
		DeliverySotrageBean bean = list.get(groupPosition).getDeliverySotrageBeans().get(childPosition);
		viewHolder.textView_fabricName.setText(bean.getFabricName());
		// Order code and style name are combined through Util.bindThreeString, with null passed as
		// the third part.
		viewHolder.textView_orderCode_styleName.setText(Util.bindThreeString(bean.getOrderCode(), bean.getStyleName(), null));
		// Prefixing an empty string turns the amount into text for setText.
		viewHolder.textView_amount.setText(""+bean.getAmount());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Cached references to one group row's widgets, stored in the row's tag so recycled rows skip
	 * the lookups.
	 */
	public class GroupViewHolder {
		public TextView textView_category;
		RelativeLayout relativeLayout_admin;
		public TextView textView_outStoreUserName;
		public TextView textView_isConfirmed;
		public TextView textView_outStoreDateTime;
		public TextView textView_receiverName;
	}
	/**
	 * Cached references to one child row's widgets, reused the same way as the group holder.
	 */
	public class ChildViewHolder {
		RelativeLayout relativeLayout_fabric;
		TextView textView_fabricName;
		TextView textView_orderCode_styleName;
		TextView textView_amount;
	}
}
