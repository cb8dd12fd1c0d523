/*
 * Feeds a list view that draws an hourly chart, one row per hour, each with up to three bars
 * (pre-finished, finished and backlog counts) plus two marker rows around the data. The
 * constructor inserts a head bean and a foot bean into the caller's list, tagged with sentinel
 * hours that getView checks to pick the row layout. setMax scans the list for the largest counts,
 * and those maxima are set on the bars only when a row is first inflated, so setMax has to run
 * before the rows are built. showWhichBar picks which bars each row shows, and getView reads it on
 * every call.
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

import com.selrolia.bean.WaitForProcessBean;
import com.selrolia.flash.R;
import com.selrolia.util.BarWidgetNoDate;

import java.util.List;

public class ProduceRealTimeProcedureDetailChartAdapter extends BaseAdapter{
	private Context context;
	private List<WaitForProcessBean> list;
	/**
	 * Sentinel hour values for the inserted head and foot rows; they are below zero so they cannot
	 * match a real hour.
	 */
	private final int first = -100,last = -200;
	/**
	 * The finished maximum covers both finished and pre-finished counts, so those two bars share
	 * one scale; the backlog bar has its own.
	 */
	private int max_finished = 0,max_unfinished = 0;
	/**
	 * Bar selection read by getView: 0 shows all three bars, 1 only the pre-finished and finished
	 * bars, 2 only the backlog bar.
	 */
	private int whichBar = 0;

	/**
	 * The caller's list itself gains two entries here, so its size grows by two and real data
	 * starts at index 1.
	 */
	public ProduceRealTimeProcedureDetailChartAdapter(Context context,List<WaitForProcessBean> list){
		this.context = context;
		this.list = list;
		addHeadAndFootView();
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Does not refresh the list; the choice is applied the next time getView runs for each row.
	 */
	public void showWhichBar(int whichBar){
		this.whichBar = whichBar;
	}
	
	/**
	 * Each maximum starts from the field's current value and is never reset, so a second call can
	 * only raise it. For example, finished 30 and pre-finished 45 in one row give max_finished 45.
	 */
	public void setMax(){
		for(int i=0;i<list.size();i++){
			max_finished = Math.max(max_finished,list.get(i).getFinishedNum());
			max_finished = Math.max(max_finished,list.get(i).getPreFinishedNum());
			max_unfinished = Math.max(max_unfinished, list.get(i).getBacklogNum());
		}
	}
	
	/**
	 * Head goes to index 0 and foot to the end, so the rows show in order head, data, foot.
	 */
	public void addHeadAndFootView(){
		//add head
		WaitForProcessBean headBean = new WaitForProcessBean();
		headBean.setHour(first);
		
		list.add(0,headBean);
		//add foot
		WaitForProcessBean footBean = new WaitForProcessBean();
		footBean.setHour(last);

		list.add(footBean);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.produce_realtime_producedure_detail_chart_item, null);
			
			viewHolder.textView_procedureTime = (TextView) convertView.findViewById(R.id.textView_procedureTime);
			viewHolder.imageView_circle = (ImageView) convertView.findViewById(R.id.imageView_circle);
			viewHolder.imageView_triangle = (ImageView) convertView.findViewById(R.id.imageView_triangle);
			viewHolder.linearLayout_data = (LinearLayout) convertView.findViewById(R.id.linearLayout_data);

			viewHolder.barWidget_proFinished = (BarWidgetNoDate) convertView.findViewById(R.id.barWidget_proFinished);
			viewHolder.barWidget_finished = (BarWidgetNoDate) convertView.findViewById(R.id.barWidget_finished);
			viewHolder.barWidget_unfinished = (BarWidgetNoDate) convertView.findViewById(R.id.barWidget_unfinished);
			viewHolder.linearLayout_indicator = (LinearLayout) convertView.findViewById(R.id.linearLayout_indicator);
			
			viewHolder.textView_proProcedureName = (TextView) convertView.findViewById(R.id.textView_proProcedureName);
			viewHolder.textView_finished = (TextView) convertView.findViewById(R.id.textView_finished);
			viewHolder.textView_unfinished = (TextView) convertView.findViewById(R.id.textView_unfinished);
			
			viewHolder.barWidget_proFinished.showDate(false);
			viewHolder.barWidget_finished.showDate(false);
			viewHolder.barWidget_unfinished.showDate(false);
			
			viewHolder.barWidget_finished.setProgressBackground(context.getResources().getDrawable(R.drawable.bar_corner_standard_data));
			viewHolder.barWidget_unfinished.setProgressBackground(context.getResources().getDrawable(R.drawable.bar_corner_yellow_deep));
			
			viewHolder.barWidget_finished.setProgressNumColor(context.getResources().getColor(R.color.standard_data));
			viewHolder.barWidget_unfinished.setProgressNumColor(context.getResources().getColor(R.color.yellow_deep));
			
			// Maxima are applied only when a row is inflated; recycled rows keep the scale set at
			// creation, so later setMax calls do not reach them.
			viewHolder.barWidget_proFinished.setMax(max_finished);
			viewHolder.barWidget_finished.setMax(max_finished);
			viewHolder.barWidget_unfinished.setMax(max_unfinished);
						
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Any other whichBar value leaves bar visibility as the recycled view last had it.
		switch(whichBar){
			case 0:
				viewHolder.barWidget_proFinished.setVisibility(View.VISIBLE);
				viewHolder.barWidget_finished.setVisibility(View.VISIBLE);
				viewHolder.barWidget_unfinished.setVisibility(View.VISIBLE);
				break;
			case 1:
				viewHolder.barWidget_proFinished.setVisibility(View.VISIBLE);
				viewHolder.barWidget_finished.setVisibility(View.VISIBLE);
				viewHolder.barWidget_unfinished.setVisibility(View.GONE);
				break;
			case 2:
				viewHolder.barWidget_proFinished.setVisibility(View.GONE);
				viewHolder.barWidget_finished.setVisibility(View.GONE);
				viewHolder.barWidget_unfinished.setVisibility(View.VISIBLE);
				break;
		}
		
		WaitForProcessBean procedure = list.get(position);
		// Head row: only the triangle and the indicator layout are visible, and no data is bound.
		if(procedure.getHour() == first){
			viewHolder.textView_procedureTime.setVisibility(View.INVISIBLE);
			viewHolder.imageView_triangle.setVisibility(View.VISIBLE);
			viewHolder.imageView_circle.setVisibility(View.INVISIBLE);
			
			viewHolder.linearLayout_data.setVisibility(View.INVISIBLE);
			viewHolder.linearLayout_indicator.setVisibility(View.VISIBLE);
		}else if(procedure.getHour() == last){
			viewHolder.textView_procedureTime.setVisibility(View.INVISIBLE);
			viewHolder.imageView_triangle.setVisibility(View.INVISIBLE);
			viewHolder.imageView_circle.setVisibility(View.INVISIBLE);
			
			viewHolder.linearLayout_data.setVisibility(View.INVISIBLE);
			viewHolder.linearLayout_indicator.setVisibility(View.INVISIBLE);
		}else{
			viewHolder.textView_procedureTime.setVisibility(View.VISIBLE);
			viewHolder.imageView_triangle.setVisibility(View.INVISIBLE);
			viewHolder.imageView_circle.setVisibility(View.VISIBLE);
			
			viewHolder.linearLayout_data.setVisibility(View.VISIBLE);
			viewHolder.linearLayout_indicator.setVisibility(View.INVISIBLE);
			
			// A data row shows its hour as a label, for example hour 9 gives "9:00", then sets the
			// three bar values.
			viewHolder.textView_procedureTime.setText(procedure.getHour()+":00");
			viewHolder.barWidget_proFinished.setProgress(procedure.getPreFinishedNum());
			viewHolder.barWidget_finished.setProgress(procedure.getFinishedNum());
			viewHolder.barWidget_unfinished.setProgress(procedure.getBacklogNum());
		}
		
		return convertView;
	}
	
	public class ViewHolder{
		public TextView textView_procedureTime;//工序进行时间
		ImageView imageView_circle, imageView_triangle;//圆圈
		LinearLayout linearLayout_data,linearLayout_indicator;
		
		public BarWidgetNoDate barWidget_proFinished;
		public BarWidgetNoDate barWidget_finished;
		public BarWidgetNoDate barWidget_unfinished;
		
		TextView textView_proProcedureName;//工序名称
		TextView textView_finished;
		TextView textView_unfinished;
	}

}
