/*
 * Feeds a list view of production steps, each drawn with a target bar and an actual-output bar
 * that share one scale. notifyDataSetChanged prepares the data: it wraps the caller's list with
 * marker rows named "first" and "last" and raises the shared max, and getView then reads both.
 * Rows named "first" show only the indicator and triangle, "last" rows show nothing visible, and
 * other rows show the step with its circle marker. The problem type picks the problem icon and
 * whether the actual bar is drawn plain or deep red.
 */
package com.selrolia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrolia.bean.ProduceRealTimeProcedureBean;
import com.selrolia.flash.R;
import com.selrolia.util.BarWidgetNoDate;

import java.util.List;

/**
 * 进度报表的主界面的工序适配器
 * **/
public class ProduceRealTimeProcedureAdapter extends BaseAdapter{

	private Context context;
	private List<ProduceRealTimeProcedureBean> list;
	/**
	 * Shared scale for both bars in every row. It starts at 0 and setMax only ever raises it,
	 * never resets it, so it keeps the largest count seen across all refreshes.
	 */
	private int max = 0;
	
	/**
	 * The constructor adds no marker rows, so until notifyDataSetChanged runs the list has none
	 * and max stays 0.
	 */
	public ProduceRealTimeProcedureAdapter(Context context, List<ProduceRealTimeProcedureBean> list){
		this.context = context;
		this.list = list;
		
	}
	
	/**
	 * 添加头尾项并重新计算进度条的最大数
	 * **/
	@Override
	public void notifyDataSetChanged() {
		// Each call inserts a "first" row at index 0 and a "last" row at the end and works out max
		// over all rows, including those two, before the list view is told, so it reads the new
		// count.
		addHeadAndFootView();
		setMax();
		super.notifyDataSetChanged();
	}
	
	/**
	 * Takes the larger of the finished and target counts over every row. For example, rows holding
	 * 40/50 and 60/55 raise max to 60 unless it was already higher.
	 */
	private void setMax(){
		for(int i=0;i<list.size();i++){
			//设置即时数据的最大数
			max = Math.max(max, list.get(i).getFinishedNum());
			//设置标准数据的最大数
			max = Math.max(max, list.get(i).getTargetNum());
		}
	}
	
	/**
	 * Changes the list passed to the constructor in place, so the caller's own list grows by two
	 * rows on each call.
	 */
	private void addHeadAndFootView(){
		//头部
		ProduceRealTimeProcedureBean bean = new ProduceRealTimeProcedureBean();
		bean.setProName("first");
		list.add(0,bean);
		
		//底部
		ProduceRealTimeProcedureBean bean2 = new ProduceRealTimeProcedureBean();
		bean2.setProName("last");
		list.add(bean2);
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
		if(convertView == null){
			viewHolder = new ViewHolder();
			// The layout is inflated once per new row and its views cached in the holder. Reused
			// rows skip this branch and read the holder back from the tag.
			convertView = LayoutInflater.from(context).inflate(R.layout.produce_realtime_style_procedure_item,null);
			viewHolder.imageView_problemType = (ImageView) convertView.findViewById(R.id.imageView_problemType);
			viewHolder.textView_procedureName = (TextView) convertView.findViewById(R.id.textView_procedureName);
			viewHolder.linearLayout_procedure = (LinearLayout) convertView.findViewById(R.id.linearLayout_procedure);
			viewHolder.linearLayout_indicator = (LinearLayout) convertView.findViewById(R.id.linearLayout_indicator);
			viewHolder.linearLayout_data = (LinearLayout) convertView.findViewById(R.id.linearLayout_data);
			viewHolder.imageView_circle = (ImageView) convertView.findViewById(R.id.imageView_circle);
			viewHolder.imageView_triangle = (ImageView) convertView.findViewById(R.id.imageView_triangle);
			viewHolder.barWidget_ActureData = (BarWidgetNoDate) convertView.findViewById(R.id.barWidget_ActureData);
			viewHolder.barWidget_standardData = (BarWidgetNoDate) convertView.findViewById(R.id.barWidget_standardData);
			//设置此参数为　不显示日期
			viewHolder.barWidget_ActureData.showDate(false);
			viewHolder.barWidget_standardData.showDate(false);
			//标准数据进度条的样式
			viewHolder.barWidget_standardData.setProgressBackground(context.getResources().getDrawable(R.drawable.bar_corner_standard_data));
			viewHolder.barWidget_standardData.setProgressNumColor(context.getResources().getColor(R.color.standard_data));
			convertView.setTag(viewHolder);
		} else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The max is set on every bind, so a recycled row takes the current one.
		viewHolder.barWidget_standardData.setMax(max);
		//设置最大值
		viewHolder.barWidget_ActureData.setMax(max);
		// Marker rows are recognised only by the names set in addHeadAndFootView. Every branch
		// sets all five views, because a recycled view may arrive from a row of another kind.
		if("first".equals(list.get(position).getProName())){
			viewHolder.linearLayout_procedure.setVisibility(View.INVISIBLE);
			viewHolder.linearLayout_indicator.setVisibility(View.VISIBLE);
			viewHolder.linearLayout_data.setVisibility(View.INVISIBLE);
			viewHolder.imageView_circle.setVisibility(View.INVISIBLE);
			viewHolder.imageView_triangle.setVisibility(View.VISIBLE);
		} else if("last".equals(list.get(position).getProName())){
			viewHolder.linearLayout_procedure.setVisibility(View.INVISIBLE);
			viewHolder.linearLayout_indicator.setVisibility(View.INVISIBLE);
			viewHolder.linearLayout_data.setVisibility(View.INVISIBLE);
			viewHolder.imageView_circle.setVisibility(View.INVISIBLE);
			viewHolder.imageView_triangle.setVisibility(View.INVISIBLE);
		} else{
			viewHolder.linearLayout_procedure.setVisibility(View.VISIBLE);
			viewHolder.linearLayout_indicator.setVisibility(View.INVISIBLE);
			viewHolder.linearLayout_data.setVisibility(View.VISIBLE);
			viewHolder.imageView_circle.setVisibility(View.VISIBLE);
			viewHolder.imageView_triangle.setVisibility(View.INVISIBLE);
		}
		//是否显示问题图标
		switch (list.get(position).getProblemType()) {
		case 0:
			viewHolder.imageView_problemType.setVisibility(View.INVISIBLE);
			//即时数据　无问题时的进度条背景
			viewHolder.barWidget_ActureData.setProgressBackground(context.getResources().getDrawable(R.drawable.bar_corner));
			break;
		case 1:
			// Types 1 to 3 differ only in their icon; all three colour the actual bar and its
			// number deep red.
			viewHolder.imageView_problemType.setVisibility(View.VISIBLE);
			viewHolder.imageView_problemType.setImageResource(R.drawable.produce_realtime_style_procedure_problem_logo_1);
			//即时数据　异常时 进度条为深红色
			viewHolder.barWidget_ActureData.setProgressBackground(context.getResources().getDrawable(R.drawable.bar_corner_red_deep));
			viewHolder.barWidget_ActureData.setProgressNumColor(context.getResources().getColor(R.color.red_deep));
			break;
		case 2:
			viewHolder.imageView_problemType.setVisibility(View.VISIBLE);
			viewHolder.imageView_problemType.setImageResource(R.drawable.produce_realtime_style_procedure_problem_logo_2);
			//即时数据　异常时 进度条为深红色
			viewHolder.barWidget_ActureData.setProgressBackground(context.getResources().getDrawable(R.drawable.bar_corner_red_deep));
			viewHolder.barWidget_ActureData.setProgressNumColor(context.getResources().getColor(R.color.red_deep));
			break;
		case 3:
			viewHolder.imageView_problemType.setVisibility(View.VISIBLE);
			viewHolder.imageView_problemType.setImageResource(R.drawable.produce_realtime_style_procedure_problem_logo_3);
			//即时数据　异常时 进度条为深红色
			viewHolder.barWidget_ActureData.setProgressBackground(context.getResources().getDrawable(R.drawable.bar_corner_red_deep));
			viewHolder.barWidget_ActureData.setProgressNumColor(context.getResources().getColor(R.color.red_deep));
			break;
		}
		// Marker rows go through these same calls with whatever name and counts their freshly made
		// beans hold.
		viewHolder.textView_procedureName.setText(list.get(position).getProName());
		// Target and actual counts are passed raw, and the shared max set above is their common
		// scale.
		viewHolder.barWidget_standardData.setProgress(list.get(position).getTargetNum());
		viewHolder.barWidget_ActureData.setProgress(list.get(position).getFinishedNum());
		return convertView;
	}
	
	/**
	 * Caches the row's views so binds after the first reuse them through the view tag.
	 */
	public class ViewHolder{
		ImageView imageView_problemType;
		ImageView imageView_triangle;
		ImageView imageView_circle;
		LinearLayout linearLayout_procedure;
		public TextView textView_procedureName;
		LinearLayout linearLayout_indicator;
		LinearLayout linearLayout_data;
		public BarWidgetNoDate barWidget_ActureData;
		public BarWidgetNoDate barWidget_standardData;
	}

}
