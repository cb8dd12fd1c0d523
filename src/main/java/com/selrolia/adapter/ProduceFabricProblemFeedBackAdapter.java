/*
 * Shows feedback on fabric and accessory problems, choosing one of two row layouts from the type
 * fixed at construction. Each row shows the fabric, order and style, company and line, a status
 * button whose text and icons follow the progress code, the problem text, the handling detail and
 * the update time. The button only displays status; clicks go to the list row.
 */
package com.selrolia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.selrolia.bean.ProduceFabricProblemBean;
import com.selrolia.flash.R;
import com.selrolia.util.Util;

import java.util.List;

/**
 * 我反馈的面辅料问题列表，type 0 按面料，1 按款式。按钮只显示处理进度，点击整行查看详情。
 */
public class ProduceFabricProblemFeedBackAdapter extends BaseAdapter
{
	private Context context;
	private List<ProduceFabricProblemBean> list;
	/**
	 * The layout is chosen only at inflation time, so one adapter must keep a single type, or
	 * recycled rows would keep the other layout.
	 */
	private int type;// 0 fabric 1：style

	public ProduceFabricProblemFeedBackAdapter(Context context, List<ProduceFabricProblemBean> list, int type)
	{
		this.context = context;
		this.list = list;
		this.type = type;
	}

	@Override
	public int getCount()
	{
		// The list must be non-null; getItem returns null and getItemId returns 0, so callers
		// index their own list.
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			// Both layouts must define every id looked up below, because the same holder fields
			// are filled whichever layout is inflated.
			if (type == 0)
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.produce_fabricproblem_item_fabric, null);
			}
			else
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.produce_fabricproblem_item_style, null);
			}
			viewHolder.textView_fabricName = (TextView) convertView.findViewById(R.id.textView_fabricName);
			viewHolder.textView_styleName = (TextView) convertView.findViewById(R.id.textView_styleName);
			viewHolder.textView_produceLine = (TextView) convertView.findViewById(R.id.textView_produceLine);
			viewHolder.button_dealwith = (Button) convertView.findViewById(R.id.button_dealwith);
			// 按钮不处理点击，点击交给列表项
			viewHolder.button_dealwith.setClickable(false);
			viewHolder.textView_problem = (TextView) convertView.findViewById(R.id.textView_problem);
			viewHolder.textView_problemDetail = (TextView) convertView.findViewById(R.id.textView_problemDetail);
			viewHolder.textView_time = (TextView) convertView.findViewById(R.id.textView_time);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ProduceFabricProblemBean bean = list.get(position);
		viewHolder.textView_fabricName.setText(bean.getFabricName());
		viewHolder.textView_styleName.setText(Util.bindThreeString(bean.getOrderCode(), bean.getStyleName(), null));
		// Company and line names are joined with a hyphen, for example "A" and "L1" give "A-L1"; a
		// null part is printed as "null" by string concatenation.
		viewHolder.textView_produceLine.setText(bean.getCompanyName() + "-" + bean.getLineName());
		// 0 未处理，1 解决中，2 已解决
		if (bean.getProgress() == 0)
		{
			// Every branch sets both the left and top drawables, so a recycled button never keeps
			// the icon from an earlier row.
			viewHolder.button_dealwith.setText("未处理");
			viewHolder.button_dealwith.setCompoundDrawablesWithIntrinsicBounds(R.drawable.produce_fabric_problem_solved_logo, R.drawable.produce_fabric_problem_dealwith_logo, 0, 0);
		}
		else if (bean.getProgress() == 1)
		{
			viewHolder.button_dealwith.setText("解决中");
			viewHolder.button_dealwith.setCompoundDrawablesWithIntrinsicBounds(R.drawable.produce_fabric_problem_process_logo, R.drawable.produce_fabric_problem_dealwith_logo, 0, 0);
		}
		else
		{
			// Any progress value other than 0 or 1 falls to this branch; a left drawable of 0
			// means no left icon.
			viewHolder.button_dealwith.setText("已解决");
			viewHolder.button_dealwith.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.produce_fabric_problem_dealwith_logo, 0, 0);
		}
		viewHolder.textView_problem.setText(bean.getProblem());
		viewHolder.textView_problemDetail.setText(bean.getProcessDetail());
		// The update time is formatted by Util.getDateTime before display.
		viewHolder.textView_time.setText(Util.getDateTime(bean.getUpdateTime()));

		return convertView;
	}

	public class ViewHolder
	{
		public TextView textView_fabricName, textView_styleName, textView_produceLine;
		Button button_dealwith;
		public TextView textView_problem, textView_problemDetail, textView_time;
	}
}
