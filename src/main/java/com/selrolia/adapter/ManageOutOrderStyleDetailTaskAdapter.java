/*
 * Lists per-task progress for an outsourced style, one row per ManageOutorderTaskBean. Each row
 * shows the task info, finished and planned counts, the finished rate and a progress bar. It also
 * shows how many items wait for confirmation, looked up in needAffirmNumMap by the task's
 * getTaskInfo() key. That section is hidden when BaseApplication.userType is 4.
 */
package com.selrolia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrolia.bean.ManageOutorderTaskBean;
import com.selrolia.flash.BaseApplication;
import com.selrolia.flash.R;

import java.util.List;
import java.util.Map;

public class ManageOutOrderStyleDetailTaskAdapter extends BaseAdapter {

	private Context context;
	private List<ManageOutorderTaskBean> list;
	/**
	 * Maps task info strings to counts awaiting confirmation. It may be null, in which case the
	 * waiting-count text is not set.
	 */
	private Map<String, Integer> needAffirmNumMap;

	public ManageOutOrderStyleDetailTaskAdapter(Context context,
			List<ManageOutorderTaskBean> list,
			Map<String, Integer> needAffirmNumMap) {
		this.context = context;
		this.list = list;
		this.needAffirmNumMap = needAffirmNumMap;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be built before data arrives.
		return list == null ? 0 : list.size();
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
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.manage_outorder_styledetail_taskinfo_item, null);
			viewHolder.textView_colorSize = (TextView) convertView
					.findViewById(R.id.textView_colorSize);
			viewHolder.textView_finishNumToTotalNum = (TextView) convertView
					.findViewById(R.id.textView_finishNumToTotalNum);
			viewHolder.textView_finishedPercent = (TextView) convertView
					.findViewById(R.id.textView_finishedPercent);
			viewHolder.progressBar_finished = (ProgressBar) convertView
					.findViewById(R.id.progressBar_finished);
			viewHolder.textView_waitConfirm = (TextView) convertView
					.findViewById(R.id.textView_waitConfirm);
			viewHolder.linearLayout_waitConfirm = (LinearLayout) convertView
					.findViewById(R.id.linearLayout_waitConfirm);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.textView_colorSize.setText(list.get(position).getTaskInfo());
		// For example, finished 30 of 100 planned reads "30/100".
		viewHolder.textView_finishNumToTotalNum.setText(list.get(position)
				.getTaskFinishedNum()
				+ "/" + list.get(position).getTaskPlanNum());
		viewHolder.textView_finishedPercent.setText(list.get(position)
				.getTaskFinishedRate() + "");
		// The planned count is the bar's maximum and the finished count is drawn as secondary
		// progress, so 30 of 100 fills 30% of the bar.
		viewHolder.progressBar_finished.setMax(list.get(position)
				.getTaskPlanNum());
		viewHolder.progressBar_finished.setSecondaryProgress(list
				.get(position).getTaskFinishedNum());

		if (BaseApplication.userType == 4) {
			viewHolder.linearLayout_waitConfirm.setVisibility(View.GONE);
		} else {
			if (needAffirmNumMap != null) {
				// A task missing from the map shows "0" rather than the text "null" that
				// concatenating the missing value would give.
				if (needAffirmNumMap.get(list.get(position).getTaskInfo()) == null) {
					viewHolder.textView_waitConfirm.setText("0");
				}else{
					viewHolder.textView_waitConfirm.setText(""
							+ needAffirmNumMap.get(list.get(position)
									.getTaskInfo()));
				}
			}
		}
		return convertView;
	}

	public class ViewHolder {
		public TextView textView_colorSize;
		public TextView textView_finishNumToTotalNum;
		public TextView textView_finishedPercent;
		ProgressBar progressBar_finished;
		TextView textView_waitConfirm;
		LinearLayout linearLayout_waitConfirm;
	}
}
