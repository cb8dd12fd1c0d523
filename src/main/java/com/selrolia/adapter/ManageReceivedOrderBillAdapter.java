/*
 * Backs an expandable list of report bills. Each group is a ManageOutOrderBillBean whose
 * getDetails() entries are child rows showing reporter, finished count and a received count in an
 * EditText. What a row allows depends on BaseApplication.userType. For type 3, a row whose
 * received count is 0 becomes an input whose confirm icon starts
 * ManageReceivedOrderReportAsyncTask with the typed number. Every other row is read-only and its
 * icon has no click listener. touchedGroupIndex and touchedChildIndex carry the last touched input
 * across rebinds so that focus can return to it.
 */
package com.selrolia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrolia.async.ManageReceivedOrderReportAsyncTask;
import com.selrolia.bean.ManageOutOrderBillBean;
import com.selrolia.bean.ManageOutOrderBillDetailBean;
import com.selrolia.flash.BaseApplication;
import com.selrolia.flash.R;
import com.selrolia.manage.receivedorder.ReceivedStyleOrderDetailActivity;
import com.selrolia.util.Util;

import java.util.List;

public class ManageReceivedOrderBillAdapter extends BaseExpandableListAdapter
{
	private Context context;
	private List<ManageOutOrderBillBean> list;
	/**
	 * 分组方式：0 按日期；1 按类型。
	 */
	private int type;
	/**
	 * Position of the input last released by a touch, or -1 for none. The touch listener sets
	 * these and a confirm click resets them.
	 */
	private int touchedGroupIndex = -1;
	private int touchedChildIndex = -1;

	public ManageReceivedOrderBillAdapter(Context context,List<ManageOutOrderBillBean> list,int type)
	{
		super();
		this.context = context;
		this.list = list;
		this.type = type;
	}
	
	@Override
	public int getGroupCount()
	{
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		// The list and each bean's getDetails() must be non-null, since the counts read them
		// directly.
		return list.get(groupPosition).getDetails().size();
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
		
		// Type 0 reads the group key as a date via Util.getDate, and type 1 shows it unchanged.
		switch(type)
		{
			case 0:
				viewHolder.textView_category.setText(Util.getDate(list.get(groupPosition).getOrderType()));
				break;
			case 1:
				viewHolder.textView_category.setText(list.get(groupPosition).getOrderType());
				break;
		}
		return convertView;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent)
	{
		final ChildViewHolder viewHolder;
		if(convertView == null)
		{
			viewHolder = new ChildViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.manage_outorder_bill_item, null);
			
			viewHolder.textView_colorSizeName = (TextView) convertView.findViewById(R.id.textView_colorSizeName);
			viewHolder.textView_colorSize = (TextView) convertView.findViewById(R.id.textView_colorSize);
			viewHolder.textView_reportPeople = (TextView) convertView.findViewById(R.id.textView_reportPeople);
			viewHolder.textView_taskTotalFinishedNum = (TextView) convertView.findViewById(R.id.textView_taskTotalFinishedNum);
			viewHolder.editText_recieveNum = (EditText) convertView.findViewById(R.id.editText_recieveNum);
			
			viewHolder.imageView_confirm = (ImageView) convertView.findViewById(R.id.imageView_confirm);
			
			// Only userType 3 may type a count. For everyone else the input is made non-focusable
			// and non-clickable once, when the row is inflated.
			if(BaseApplication.userType != 3)
			{
				viewHolder.editText_recieveNum.setFocusable(false);
				viewHolder.editText_recieveNum.setFocusableInTouchMode(false);
				viewHolder.editText_recieveNum.setClickable(false);
			}
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ChildViewHolder)convertView.getTag();
		}
		
		final ManageOutOrderBillDetailBean manageOutorderBillDetailBean = list.get(groupPosition).getDetails().get(childPosition);
		
		// Type 0 keeps the layout's own label and shows task info. Type 1 relabels the row as a
		// date and shows the formatted detail date.
		switch(type)
		{
			case 0:
				viewHolder.textView_colorSize.setText(manageOutorderBillDetailBean.getTaskInfo());
				break;
			case 1:
				viewHolder.textView_colorSizeName.setText("日期：");
				viewHolder.textView_colorSize.setText(Util.getDate(manageOutorderBillDetailBean.getDateTime()));
				break;
		}
		viewHolder.textView_reportPeople.setText(manageOutorderBillDetailBean.getReportPeople());
		// The empty-string prefix turns the number into text, because setText with a bare int
		// would be read as a resource id.
		viewHolder.textView_taskTotalFinishedNum.setText(""+manageOutorderBillDetailBean.getTaskTotalFinishedNum());
		
		// Non-editors see the stored received count read-only. The confirm icon stays hidden while
		// that count is 0 and shows the confirmed image otherwise.
		if(BaseApplication.userType != 3)
		{
			viewHolder.editText_recieveNum.setText(""+manageOutorderBillDetailBean.getRecieveNum());
			setClickListener(viewHolder.editText_recieveNum, viewHolder.imageView_confirm);
			viewHolder.editText_recieveNum.setBackgroundColor(Color.TRANSPARENT);
			if(manageOutorderBillDetailBean.getRecieveNum() == 0)
			{
				viewHolder.imageView_confirm.setVisibility(View.INVISIBLE);
				viewHolder.imageView_confirm.setImageResource(R.drawable.manage_receivedorder_bills_confirmed);
			}
			else
			{
				viewHolder.imageView_confirm.setVisibility(View.VISIBLE);
				viewHolder.imageView_confirm.setImageResource(R.drawable.manage_receivedorder_bills_confirmed);
			}
		}
		else
		{
			// For editors, a received count of 0 pre-fills the input with the finished count,
			// styles it as an input box and arms the confirm icon with this detail's task info and
			// date. With finished 40 and received 0, the box shows 40. A non-zero count is shown
			// read-only with the confirmed icon.
			if(manageOutorderBillDetailBean.getRecieveNum() == 0)
			{
				viewHolder.editText_recieveNum.setText(""+manageOutorderBillDetailBean.getTaskTotalFinishedNum());
				viewHolder.imageView_confirm.setImageResource(R.drawable.manage_receivedorder_bills_report);
				
				viewHolder.editText_recieveNum.setBackgroundResource(R.drawable.manage_outorder_allbills_input);
				// Padding is applied after the background, because setting a background drawable
				// can replace the view's padding with the drawable's own.
				viewHolder.editText_recieveNum.setPadding(5, 0, 0, 0);
				setClickListener(viewHolder.editText_recieveNum, viewHolder.imageView_confirm, manageOutorderBillDetailBean.getTaskInfo(), 
						manageOutorderBillDetailBean.getDateTime());
			}
			else
			{
				viewHolder.editText_recieveNum.setText(""+manageOutorderBillDetailBean.getRecieveNum());
				viewHolder.imageView_confirm.setImageResource(R.drawable.manage_receivedorder_bills_confirmed);
				viewHolder.editText_recieveNum.setBackgroundColor(Color.TRANSPARENT);
				setClickListener(viewHolder.editText_recieveNum, viewHolder.imageView_confirm);
			}
		}
		
		//指定编辑框重新绘制后，该控件处于编辑状态
		if(touchedGroupIndex == groupPosition && touchedChildIndex == childPosition)
		{
			viewHolder.editText_recieveNum.requestFocus();
			// Puts the cursor after the last character, for example at offset 2 after "40".
			viewHolder.editText_recieveNum.setSelection(viewHolder.editText_recieveNum.getText().toString().length());
		}
		// Set on every bind, replacing the earlier listener, so the captured positions match the
		// row's current data. It records only ACTION_UP and returns false, so the EditText still
		// handles the touch as usual.
		viewHolder.editText_recieveNum.setOnTouchListener(new OnTouchListener()
		{
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if(event.getAction() == MotionEvent.ACTION_UP)
				{
					touchedGroupIndex = groupPosition;
					touchedChildIndex = childPosition;
				}
				return false;
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}
	
	/**
	 * Arms the confirm icon of an editable row. A click first resets the remembered touch position
	 * and refuses an empty field with a toast. Otherwise it starts the report task with the order
	 * ids read from ReceivedStyleOrderDetailActivity's static fields, this row's task info and
	 * date, the parsed count and the current time.
	 */
	@SuppressLint("InlinedApi")
	private void setClickListener(final EditText editText_recieveNum,ImageView imageView_confirm,
			final String taskInfo,final String dateTime)
	{
		// Digits only, so parseInt never sees letters. A value past int range is refused with a
		// toast below.
		editText_recieveNum.setInputType(InputType.TYPE_CLASS_NUMBER);
		imageView_confirm.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Resetting first means the next rebind will not pull focus back into this input.
				touchedGroupIndex = -1;
				touchedChildIndex = -1;
				String num = editText_recieveNum.getEditableText().toString();
				if("".equals(num))
				{
					Util.showToast(context, "确认数量不能为空");
				}
				else
				{
					try
					{
						// Integer.parseInt runs while the arguments are built, so a bad number
						// throws before any task is created.
						new ManageReceivedOrderReportAsyncTask(context,
								ReceivedStyleOrderDetailActivity.subOrderId, ReceivedStyleOrderDetailActivity.outCompanyId,
								ReceivedStyleOrderDetailActivity.parentOrderId, ReceivedStyleOrderDetailActivity.styleId,
								ReceivedStyleOrderDetailActivity.outSourcingId, taskInfo,
								Integer.parseInt(num), Util.getNowDateTime(), 
								dateTime).execute();
					}
					catch (NumberFormatException e)
					{
						Util.showToast(context, "确认数量不正确");
					}
				}
			}
		});
	}
	
	/**
	 * Read-only form of a row. It removes any confirm listener left on a recycled row and sets the
	 * input type to TYPE_NULL.
	 */
	private void setClickListener(EditText editText_recieveNum,ImageView imageView_confirm)
	{
		imageView_confirm.setOnClickListener(null);
		editText_recieveNum.setInputType(InputType.TYPE_NULL);
	}
	
	public class GroupViewHolder
	{
		public TextView textView_category;
	}
	
	public class ChildViewHolder
	{
		TextView textView_colorSizeName;
		public TextView textView_colorSize;
		TextView textView_reportPeople;
		public TextView textView_taskTotalFinishedNum;
		EditText editText_recieveNum;
		ImageView imageView_confirm;
	}
}
