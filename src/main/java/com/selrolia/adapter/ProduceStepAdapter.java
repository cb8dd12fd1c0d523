/*
 * Binds stage records to list rows, each showing a logo, a progress bar, a finished-to-planned
 * count, daily figures and a remaining count. The stage code string picks the colour, logo and
 * progress drawable. Rows are recycled through a tagged ViewHolder, and getView binds the fields
 * again from the bean at each position on every call.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrolia.bean.ProduceInfoStepBean;
import com.selrolia.flash.R;
import com.selrolia.util.Util;

import java.util.List;

/**
 * 生产信息单大工序适配器
 */
public class ProduceStepAdapter extends BaseAdapter {

	private Context context;
	private List<ProduceInfoStepBean> list;

	/**
	 * Keeps the caller's list reference, so changes the caller makes show up after the adapter is
	 * notified.
	 */
	public ProduceStepAdapter(Context context,List<ProduceInfoStepBean> list){
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}
	
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids change when items are inserted or removed ahead of
		// a row.
		return position;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Views are looked up only on first inflation; recycled rows reuse the holder stored in
		// the tag.
		if(null == convertView){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.produce_info_step_item, null);
			
			viewHolder.relativeLayout_logo = (LinearLayout) convertView.findViewById(R.id.relativeLayout_logo);
			viewHolder.imageView_stepLogo = (ImageView) convertView.findViewById(R.id.imageView_stepLogo);
			viewHolder.textView_predictFinishedTime = (TextView) convertView.findViewById(R.id.textView_predictFinishedTime);
			viewHolder.textView_stepName = (TextView) convertView.findViewById(R.id.textView_stepName);
			viewHolder.progressBar_finished = (ProgressBar) convertView.findViewById(R.id.progressBar_finished);
			viewHolder.textView_finishNumToTotalNum = (TextView) convertView.findViewById(R.id.textView_finishNumToTotalNum);
			viewHolder.textView_todayFinishedNum = (TextView) convertView.findViewById(R.id.textView_todayFinishedNum);
			viewHolder.textView_efficency = (TextView) convertView.findViewById(R.id.textView_efficency);
			viewHolder.textView_todayEfficiency = (TextView) convertView.findViewById(R.id.textView_todayEfficiency);
			viewHolder.textView_detainedNum = (TextView) convertView.findViewById(R.id.textView_detainedNum);
			viewHolder.textView_remainedNum = (TextView) convertView.findViewById(R.id.textView_remainedNum);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Six codes each pick a colour, a logo and a progress drawable. For any other code, or a
		// null code, none is set and a recycled row keeps the previous stage's styling.
		if("CJ".equals(list.get(position).getAbbCode())){
			viewHolder.relativeLayout_logo.setBackgroundColor(context.getResources().getColor(R.color.step_cj));
			viewHolder.imageView_stepLogo.setImageResource(R.drawable.produce_step_cj_logo);
			viewHolder.progressBar_finished.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_cj_bg));
		}else if("SC".equals(list.get(position).getAbbCode())){
			viewHolder.relativeLayout_logo.setBackgroundColor(context.getResources().getColor(R.color.step_sc));
			viewHolder.imageView_stepLogo.setImageResource(R.drawable.produce_step_sc_logo);
			viewHolder.progressBar_finished.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_sc_bg));
		}else if("XX".equals(list.get(position).getAbbCode())){
			viewHolder.relativeLayout_logo.setBackgroundColor(context.getResources().getColor(R.color.step_xx));
			viewHolder.imageView_stepLogo.setImageResource(R.drawable.produce_step_xx_logo);
			viewHolder.progressBar_finished.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_xx_bg));
		}else if("HD".equals(list.get(position).getAbbCode())){
			viewHolder.relativeLayout_logo.setBackgroundColor(context.getResources().getColor(R.color.step_hd));
			viewHolder.imageView_stepLogo.setImageResource(R.drawable.produce_step_hd_logo);
			viewHolder.progressBar_finished.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_hd_bg));
		}else if("FJ".equals(list.get(position).getAbbCode())){
			viewHolder.relativeLayout_logo.setBackgroundColor(context.getResources().getColor(R.color.step_fj));
			viewHolder.imageView_stepLogo.setImageResource(R.drawable.produce_step_fj_logo);
			viewHolder.progressBar_finished.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_fj_bg));
		}else if("BZ".equals(list.get(position).getAbbCode())){
			viewHolder.relativeLayout_logo.setBackgroundColor(context.getResources().getColor(R.color.step_bz));
			viewHolder.imageView_stepLogo.setImageResource(R.drawable.produce_step_bz_logo);
			viewHolder.progressBar_finished.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_bz_bg));
		}
		// The predicted finish time goes through Util.getDate before display.
		viewHolder.textView_predictFinishedTime.setText(Util.getDate(list.get(position).getPredictFinishedTime()));
		viewHolder.textView_stepName.setText(list.get(position).getStepName());
		// The secondary progress stacks today's output on top of earlier output. For example, plan
		// 100, finished 40 and today 15 give primary 40, secondary 55 and the text "40/100".
		viewHolder.progressBar_finished.setMax(list.get(position).getPlanNum());
		viewHolder.progressBar_finished.setProgress(list.get(position).getFinishedNum());
		viewHolder.progressBar_finished.setSecondaryProgress(list.get(position).getFinishedNum() + list.get(position).getTodayFinishedNum());
		viewHolder.textView_finishNumToTotalNum.setText(list.get(position).getFinishedNum()+"/"+list.get(position).getPlanNum());
		viewHolder.textView_todayFinishedNum.setText(list.get(position).getTodayFinishedNum()+"");
		viewHolder.textView_efficency.setText(list.get(position).getEfficiency());
		viewHolder.textView_todayEfficiency.setText(list.get(position).getTodayEfficiency());
		// The detained count is always shown blank; no value from the bean is bound to it.
		viewHolder.textView_detainedNum.setText("");
		// A negative surplus is shown as "0", so overproduction never shows a negative remainder.
		if(list.get(position).getSurplusNum()<0){
			viewHolder.textView_remainedNum.setText("0");
		}else{
			viewHolder.textView_remainedNum.setText(list.get(position).getSurplusNum()+"");
		}
		
		return convertView;
	}

	public class ViewHolder{
		LinearLayout relativeLayout_logo;
		ImageView imageView_stepLogo;//LOGO
		public TextView textView_predictFinishedTime;//预完工时间
		public TextView textView_stepName;//大工序名称
		ProgressBar progressBar_finished;//完成数/计划数
		public TextView textView_finishNumToTotalNum;//完成数/计划数
		public TextView textView_todayFinishedNum;//日完成数
		public TextView textView_efficency;//生产工效
		public TextView textView_todayEfficiency;//日生产工效
		public TextView textView_detainedNum;//滞留数
		public TextView textView_remainedNum;//剩余数
	}
}
