/*
 * Fills a list view of work-condition entries, where the proName of each WorkConditionBean chooses
 * one of three row shapes within one shared layout. "divider" rows show a worker header with name,
 * site id and a slow highlight, plus a backlog count when proSerial is 1. "availableSites" rows
 * show only the available-sites block. Any other name gives a data row with the step name,
 * finished count and four time figures rounded to two decimals. getView switches block visibility
 * for each row, so one recycled view can take any of the shapes.
 */
package com.selrolia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrolia.bean.WorkConditionBean;
import com.selrolia.flash.R;
import com.selrolia.util.Util;

import java.util.List;

public class ProduceRealTimeProcedureDetailAdapter extends BaseAdapter{

	private Context context;
	private List<WorkConditionBean> list;
	
	public ProduceRealTimeProcedureDetailAdapter(Context context, List<WorkConditionBean> list){
		this.context = context;
		this.list = list;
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
		// With no recycled row, the layout is inflated once and all its views are looked up and
		// stored in a holder set as the tag; reused rows read that holder back.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.produce_realtime_procedure_condition_item, null);
			viewHolder.linearLayout_availableSites = (LinearLayout) convertView.findViewById(R.id.linearLayout_availableSites);
			viewHolder.linearLayout_worker = (LinearLayout) convertView.findViewById(R.id.linearLayout_worker);
			viewHolder.linearLayout_contentData = (LinearLayout) convertView.findViewById(R.id.linearLayout_contentData);
			viewHolder.linearLayout_unfinished = (LinearLayout) convertView.findViewById(R.id.linearLayout_unfinished);
			viewHolder.textView_workerName = (TextView) convertView.findViewById(R.id.textView_workerName);
			viewHolder.textView_site = (TextView) convertView.findViewById(R.id.textView_site);
			viewHolder.textView_siteID = (TextView) convertView.findViewById(R.id.textView_siteID);
			viewHolder.textView_unfinishedNum = (TextView) convertView.findViewById(R.id.textView_unfinishedNum);
			viewHolder.textView_procedureName = (TextView) convertView.findViewById(R.id.textView_procedureName);
			viewHolder.textView_finishedNum = (TextView) convertView.findViewById(R.id.textView_finishedNum);
			viewHolder.textView_totalTime = (TextView) convertView.findViewById(R.id.textView_totalTime);
			viewHolder.textView_averageSpeed = (TextView) convertView.findViewById(R.id.textView_averageSpeed);
			viewHolder.textView_standardSpeed = (TextView) convertView.findViewById(R.id.textView_standardSpeed);
			viewHolder.textView_standardTime = (TextView) convertView.findViewById(R.id.textView_standardTime);
			convertView.setTag(viewHolder);
		} else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Each branch sets the visibility of all three blocks, since a recycled view may come from
		// a row of another shape.
		if("divider".equals(list.get(position).getProName())){
			viewHolder.linearLayout_availableSites.setVisibility(View.GONE);
			viewHolder.linearLayout_worker.setVisibility(View.VISIBLE);
			viewHolder.linearLayout_contentData.setVisibility(View.GONE);
			//员工
			viewHolder.textView_workerName.setText(list.get(position).getStaffName());
			// Appending "" turns the site id into text, so setText shows the value instead of
			// treating an int as a string resource id.
			viewHolder.textView_siteID.setText(list.get(position).getSiteId()+"");
			// Both branches set the background and all three text colours, so a slow highlight
			// never carries over to another worker header that reuses the view.
			if(list.get(position).isSlow()){
				viewHolder.linearLayout_worker.setBackgroundColor(context.getResources().getColor(R.color.red_deep));
				viewHolder.textView_workerName.setTextColor(Color.WHITE);
				viewHolder.textView_site.setTextColor(Color.WHITE);
				viewHolder.textView_siteID.setTextColor(Color.WHITE);
			} else{
				viewHolder.linearLayout_worker.setBackgroundColor(context.getResources().getColor(R.color.bule_devider));
				viewHolder.textView_workerName.setTextColor(context.getResources().getColor(R.color.blue));
				viewHolder.textView_site.setTextColor(context.getResources().getColor(R.color.grey));
				viewHolder.textView_siteID.setTextColor(context.getResources().getColor(R.color.blue));
			}
			// A proSerial other than 0 or 1 matches neither branch and leaves the backlog block as
			// the recycled view had it.
			if(list.get(position).getProSerial() == 0){
				//不显示有几个工序未结束
				viewHolder.linearLayout_unfinished.setVisibility(View.GONE);
			} else if(list.get(position).getProSerial() == 1){ //显示有几个工序未结束
				viewHolder.linearLayout_unfinished.setVisibility(View.VISIBLE);
				viewHolder.textView_unfinishedNum.setText(list.get(position).getBacklogNum()+"");
			}
		} else if("availableSites".equals(list.get(position).getProName())){ //显示可用站位
			viewHolder.linearLayout_availableSites.setVisibility(View.VISIBLE);
			viewHolder.linearLayout_worker.setVisibility(View.GONE);
			viewHolder.linearLayout_contentData.setVisibility(View.GONE);
		} else{
			//工序名称
			viewHolder.linearLayout_availableSites.setVisibility(View.GONE);
			viewHolder.linearLayout_worker.setVisibility(View.GONE);
			viewHolder.linearLayout_contentData.setVisibility(View.VISIBLE);
			viewHolder.textView_procedureName.setText(list.get(position).getProName());
			//完成数
			viewHolder.textView_finishedNum.setText(list.get(position).getFinishedNum()+"");
			//总工时
			viewHolder.textView_totalTime.setText(Util.formatDecimal(list.get(position).getToalTime(), 2));
			//加工单件
			viewHolder.textView_averageSpeed.setText(Util.formatDecimal(list.get(position).getAvgTime(), 2));
			//标准工时
			viewHolder.textView_standardSpeed.setText(Util.formatDecimal(list.get(position).getSmv(), 2));
			//理论单件
			viewHolder.textView_standardTime.setText(Util.formatDecimal(list.get(position).getTotalSmv(), 2));
		}
		return convertView;
	}

	/**
	 * Holds the views of one row so each bind after the first avoids repeated findViewById
	 * lookups.
	 */
	public class ViewHolder{
		LinearLayout linearLayout_availableSites;
		LinearLayout linearLayout_worker;
		LinearLayout linearLayout_contentData;
		LinearLayout linearLayout_unfinished;
		public TextView textView_workerName;
		public TextView textView_site;
		public TextView textView_siteID;
		public TextView textView_unfinishedNum;
		public TextView textView_procedureName;
		public TextView textView_finishedNum;
		public TextView textView_totalTime;
		public TextView textView_averageSpeed;
		public TextView textView_standardSpeed;
		public TextView textView_standardTime;
	}
}
