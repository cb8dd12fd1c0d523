/*
 * Lists outsourced-order bills under group headers, with one child row per
 * ManageOutOrderBillDetailBean, and lets the user confirm or change the received quantity in each
 * row. getChildView fills a row, prefills the quantity field and picks a confirm or modify icon
 * from the stored received count. It also gives focus back to the field last touched, whose
 * position is kept in touchedGroupIndex and touchedIndex. setClickListener makes the icon parse
 * the typed quantity and start ManageOutOrderBillConfirmAsyncTask with it.
 */
package com.selrolia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrolia.async.ManageOutOrderBillConfirmAsyncTask;
import com.selrolia.bean.ManageOutOrderBillBean;
import com.selrolia.bean.ManageOutOrderBillDetailBean;
import com.selrolia.flash.R;
import com.selrolia.manage.outorder.ManageOutOrderStyleDetailActivity;
import com.selrolia.util.Util;

import java.util.List;

public class ManageOutOrderBillAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<ManageOutOrderBillBean> list;

	/**
	 * Display mode, fixed at construction. In mode 0 the header is formatted as a date and the row
	 * shows task info. In mode 1 the header text is shown as it is and the row shows its date.
	 */
	private int type;

	public ManageOutOrderBillAdapter(Context context,
			List<ManageOutOrderBillBean> list, int type) {
		this.context = context;
		this.list = list;
		this.type = type;
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The child count is the size of the group's getDetails() list, which must be non-null.
		return list.get(groupPosition).getDetails().size();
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

		// In mode 0 getOrderType() must hold a value Util.getDate accepts.
		switch (type) {
		case 0:
			viewHolder.textView_category.setText(Util
					.getDate(list.get(groupPosition).getOrderType()));
			break;
		case 1:
			viewHolder.textView_category.setText(list.get(groupPosition)
					.getOrderType());
			break;
		}
		return convertView;
	}

	/**
	 * Group and child position of the quantity field last tapped, or -1. They survive rebinds so
	 * the field regains focus when the list redraws the row, and are cleared when a quantity is
	 * submitted.
	 */
	private int touchedGroupIndex = -1, touchedIndex = -1;

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final ChildViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ChildViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.manage_outorder_bill_item, null);
			viewHolder.textView_colorSizeName = (TextView) convertView
					.findViewById(R.id.textView_colorSizeName);
			viewHolder.textView_colorSize = (TextView) convertView
					.findViewById(R.id.textView_colorSize);
			viewHolder.textView_reportPeople = (TextView) convertView
					.findViewById(R.id.textView_reportPeople);
			viewHolder.textView_taskTotalFinishedNum = (TextView) convertView
					.findViewById(R.id.textView_taskTotalFinishedNum);
			viewHolder.editText_recieveNum = (EditText) convertView
					.findViewById(R.id.editText_recieveNum);
			viewHolder.imageView_confirm = (ImageView) convertView
					.findViewById(R.id.imageView_confirm);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChildViewHolder) convertView.getTag();
		}
		final ManageOutOrderBillDetailBean bean = list.get(groupPosition)
				.getDetails().get(childPosition);
		// Mode 0 keeps the left label from the layout. Mode 1 replaces it with a date label and
		// shows the formatted getDateTime().
		switch (type) {
		case 0:
			viewHolder.textView_colorSize.setText(bean.getTaskInfo());
			break;
		case 1:
			viewHolder.textView_colorSizeName.setText("日期：");
			viewHolder.textView_colorSize.setText(Util.getDate(bean
					.getDateTime()));
			break;
		}
		viewHolder.textView_reportPeople.setText(bean.getReportPeople());
		viewHolder.textView_taskTotalFinishedNum.setText(bean
				.getTaskTotalFinishedNum() + "");

		// The listener captures this row's taskInfo and dateTime. setOnClickListener replaces any
		// earlier listener, so a recycled view submits the keys of the row it now shows.
		setClickListener(viewHolder.editText_recieveNum,
				viewHolder.imageView_confirm, bean.getTaskInfo(),
				bean.getDateTime());

		// A received count of 0 means nothing has been confirmed yet. In that case the field is
		// prefilled with the finished total and the confirm icon is shown; otherwise the stored
		// count and the modify icon are shown. For example, finished 120 with received 0 shows
		// "120" with the confirm icon.
		if (bean.getRecieveNum() == 0) {
			viewHolder.editText_recieveNum.setText(bean.getTaskTotalFinishedNum() + "");
			viewHolder.imageView_confirm
					.setImageResource(R.drawable.manage_outorder_allbills_confirm);
		} else {
			viewHolder.editText_recieveNum.setText(bean.getRecieveNum() + "");
			viewHolder.imageView_confirm
					.setImageResource(R.drawable.manage_outorder_allbills_modify);
		}
		// Only the row matching the last ACTION_UP regains focus, with the cursor after its text,
		// for example after the third character of "120".
		if (touchedGroupIndex == groupPosition && touchedIndex == childPosition) {
			viewHolder.editText_recieveNum.requestFocus();
			viewHolder.editText_recieveNum
					.setSelection(viewHolder.editText_recieveNum.getText()
							.toString().length());
		}
		// Returning false lets the EditText handle the touch as usual. The listener only records
		// this row's positions, and it is set on every bind so those positions match the current
		// row.
		viewHolder.editText_recieveNum
				.setOnTouchListener(new View.OnTouchListener() {
					@SuppressLint("ClickableViewAccessibility")
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_UP) {
							touchedGroupIndex = groupPosition;
							touchedIndex = childPosition;
						}
						return false;
					}
				});

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Wires the confirm icon of one row. Its quantity comes from the row's EditText and its keys
	 * from taskInfo and dateTime.
	 */
	private void setClickListener(final EditText editText_recieveNum,
			ImageView imageView_confirm, final String taskInfo,
			final String dateTime) {
		imageView_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the touched position first stops the next redraw from pulling focus
				// back into this field.
				touchedGroupIndex = -1;
				touchedIndex = -1;
				String s = editText_recieveNum.getEditableText().toString();
				// Empty text, or a number that is no int (e.g. past int range), is refused with a
				// toast. The ids are read from static fields of
				// ManageOutOrderStyleDetailActivity, so they must be set before a tap.
				if ("".equals(s))
					Util.showToast(context, "确认数量不能为空");
				else
					try {
						// Integer.parseInt runs while the arguments are built, so a bad number
						// throws before any task is created. The date passed with the quantity is
						// the value of Util.getDateBefore(0).
						new ManageOutOrderBillConfirmAsyncTask(context,
								ManageOutOrderStyleDetailActivity.outSourcingId,
								ManageOutOrderStyleDetailActivity.parentOrderId,
								ManageOutOrderStyleDetailActivity.outCompanyId,
								ManageOutOrderStyleDetailActivity.styleId,
								ManageOutOrderStyleDetailActivity.subOrderId,
								Integer.parseInt(s), Util.getDateBefore(0),
								taskInfo, dateTime).execute();
					} catch (NumberFormatException e) {
						Util.showToast(context, "确认数量不正确");
					}
			}
		});
	}

	public class ChildViewHolder {
		public TextView textView_colorSizeName;
		public TextView textView_colorSize;
		public TextView textView_reportPeople;
		public TextView textView_taskTotalFinishedNum;
		ImageView imageView_confirm;
		EditText editText_recieveNum;
	}

	public class GroupViewHolder {
		public TextView textView_category;
	}
}
