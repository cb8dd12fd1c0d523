/*
 * Shows one row per day of work records, drawing each day's finished count as a BarWidget against
 * the highest count across all days. The shared maximum is recalculated only in
 * notifyDataSetChanged, so after setting or changing data the caller must call it before rows are
 * bound.
 */
package com.selrolia.adapter;

import java.util.List;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selrolia.bean.WorkRecordBean;
import com.selrolia.flash.R;
import com.selrolia.util.BarWidget;
import com.selrolia.util.Util;

/**
 * 工序历史记录适配器，每天一行，显示日期和当天产量的进度条
 * **/
public class ProduceInfoStepHistoryAdapter extends BaseAdapter {

	private Context context;
	private List<WorkRecordBean> list;
	/**
	 * Starts at 0 and stays 0 until notifyDataSetChanged runs, so bars bound before that have no
	 * usable maximum.
	 */
	private int max = 0;// 所有日期中的最高产量，所有进度条共用

	public ProduceInfoStepHistoryAdapter(Context context, List<WorkRecordBean> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * 数据改变后重新计算进度条的最大数
	 * **/
	@Override
	public void notifyDataSetChanged() {
		max = 0;
		// For example, counts 5, 12 and 8 give a maximum of 12, so the day with 12 fills its bar
		// and the day with 5 fills 5/12 of it.
		for (int i = 0; i < list.size(); i++) {
			max = Math.max(max, list.get(i).getFinishedNum());
		}
		// The maximum is updated before the superclass call, so the redraw that follows already
		// uses the new value.
		super.notifyDataSetChanged();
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
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BarWidget barWidget_finished;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.produce_info_step_history_item, null);
			barWidget_finished = (BarWidget) convertView.findViewById(R.id.barWidget_finished);
			// The BarWidget itself is stored as the tag, because it is the only view a recycled
			// row needs to rebind.
			convertView.setTag(barWidget_finished);
		} else {
			barWidget_finished = (BarWidget) convertView.getTag();
		}
		WorkRecordBean bean = list.get(position);
		barWidget_finished.setDate(Util.getDate(bean.getDay()));
		// The maximum is set before the progress, so the progress is measured against this row's
		// current maximum.
		barWidget_finished.setMax(max);
		barWidget_finished.setProgress(bean.getFinishedNum());
		return convertView;
	}
}
