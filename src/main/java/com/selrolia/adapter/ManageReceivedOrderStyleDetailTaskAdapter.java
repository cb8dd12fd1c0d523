/*
 * Binds each task of an order's style into a list row with its progress, its count awaiting
 * confirmation and a report toggle. Checking a row's toggle opens a bottom popup. The popup's date
 * spinner is filled by setDate and its submit button is wired by setOnSubmitListener to start
 * ManageReceivedOrderReportAsyncTask. The chosen report time lives in the adapter-wide dateTime
 * field: the spinner writes it and submit reads it, so it holds whatever the last popup selected.
 * Order-level ids come from static fields of ReceivedStyleOrderDetailActivity.
 */
package com.selrolia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selrolia.async.ManageReceivedOrderReportAsyncTask;
import com.selrolia.bean.ManageOutorderTaskBean;
import com.selrolia.flash.R;
import com.selrolia.manage.receivedorder.ReceivedStyleOrderDetailActivity;
import com.selrolia.util.Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class ManageReceivedOrderStyleDetailTaskAdapter extends BaseAdapter {

	private Context context;
	private List<ManageOutorderTaskBean> list;
	/**
	 * Waiting-confirmation counts keyed by a task's getTaskInfo text; when the map itself is null
	 * the count view is left untouched.
	 */
	private Map<String, Integer> needAffirmNumMap;
	/**
	 * Report time in "yyyy-MM-dd HH:mm:ss" form, copied from the times array on each spinner
	 * selection and passed to the report task; it is null until a selection is reported.
	 */
	String dateTime = null;

	public ManageReceivedOrderStyleDetailTaskAdapter(Context context,
			List<ManageOutorderTaskBean> list,
			Map<String, Integer> needAffirmNumMap) {
		super();

		this.context = context;
		this.list = list;
		this.needAffirmNumMap = needAffirmNumMap;
	}

	@Override
	public int getCount() {
		// A null list gives an empty list view instead of a failure.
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

	/**
	 * Inflates a row only when no recycled view is offered and caches its children through the
	 * tag. Every call rebinds all fields, since a recycled row still shows the previous task.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.manage_receivedorder_styledetail_taskinfo_item,
					null);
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
			viewHolder.toggleButton_report = (ToggleButton) convertView
					.findViewById(R.id.toggleButton_report);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.textView_colorSize.setText(list.get(index).getTaskInfo());
		viewHolder.textView_finishNumToTotalNum.setText(list.get(index)
				.getTaskFinishedNum()
				+ "/" + list.get(index).getTaskPlanNum());
		viewHolder.textView_finishedPercent.setText(list.get(index)
				.getTaskFinishedRate() + "");
		// Plan count is the bar's maximum and finished count its secondary progress, so 30
		// finished of 120 planned draws a quarter-filled bar beside "30/120".
		viewHolder.progressBar_finished
				.setMax(list.get(index).getTaskPlanNum());
		viewHolder.progressBar_finished.setSecondaryProgress(list.get(index)
				.getTaskFinishedNum());
		if (needAffirmNumMap != null) {
			// A task absent from the map shows "0"; a mapped count such as 4 shows "4".
			if (needAffirmNumMap.get(list.get(index).getTaskInfo()) == null) {
				viewHolder.textView_waitConfirm.setText("0");
			} else {
				viewHolder.textView_waitConfirm.setText(String
						.valueOf(needAffirmNumMap.get(list.get(index)
								.getTaskInfo()))
						+ "");
			}
		}
		// The listener is replaced on every bind, so a recycled toggle reports for the task now at
		// this position.
		setCheckListener(viewHolder.toggleButton_report, list.get(index)
				.getTaskInfo(), index);
		return convertView;
	}

	public class ViewHolder {
		public TextView textView_colorSize;
		public TextView textView_finishNumToTotalNum;
		TextView textView_finishedPercent;
		ProgressBar progressBar_finished;
		TextView textView_waitConfirm;
		ToggleButton toggleButton_report;

	}

	/**
	 * Opens the report popup only when the toggle turns on. Dismissal turns the toggle off, which
	 * calls this listener again with false and does nothing.
	 */
	private void setCheckListener(
			final ToggleButton toggleButton_report,
			final String taskInfo, final int index) {
		toggleButton_report
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@SuppressLint("InflateParams")
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							LayoutInflater infla = LayoutInflater
									.from(context);
							View viewP = infla.inflate(
									R.layout.manage_receivedorder_reporttask,
									null);
							// Odd positions use another popup background; even positions keep the
							// layout's own.
							if (index % 2 == 1) {
								viewP.setBackgroundResource(R.drawable.manage_receivedorder_report_right_bg);
							}
							final Spinner spinner_pickDate = (Spinner) viewP
									.findViewById(R.id.spinner_pickDate);
							final EditText editText_reportNum = (EditText) viewP
									.findViewById(R.id.editText_reportNum);
							final Button button_submit = (Button) viewP
									.findViewById(R.id.button_submit);
							setDate(spinner_pickDate);
							// The last argument makes the popup focusable so the count field can
							// take keyboard input. With a background set and outside touches
							// allowed, a tap outside dismisses it.
							PopupWindow popupWindow = new PopupWindow(viewP,
									WindowManager.LayoutParams.MATCH_PARENT,
									WindowManager.LayoutParams.WRAP_CONTENT,
									true);
							popupWindow
									.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
											| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
							popupWindow.setOutsideTouchable(true);
							popupWindow.setBackgroundDrawable(new ColorDrawable(
									Color.TRANSPARENT));
							popupWindow.showAtLocation(buttonView, Gravity.BOTTOM,
									0, 0);
							// Unchecking here keeps the toggle in step with the popup whether it
							// closes by submit or by an outside tap.
							popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

								@Override
								public void onDismiss() {
									toggleButton_report.setChecked(false);

								}
							});
							setOnSubmitListener(popupWindow, button_submit,
									editText_reportNum, taskInfo);
						}
					}
				});
	}

	/**
	 * Lists today, yesterday and the day before, in that order, as "yyyy.MM.dd" labels; times
	 * holds the same three moments as full timestamps at index i.
	 */
	@SuppressLint("SimpleDateFormat")
	private void setDate(final Spinner spinner_pickDate) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
		final SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		final String[] days = new String[3];
		final String[] times = new String[3];
		Calendar calendar = Calendar.getInstance();
		String date1 = simpleDateFormat.format(calendar.getTime());

		times[0] = simpleDateFormat1.format(calendar.getTime());
		days[0] = date1;
		// Each step moves the one Calendar back a calendar day while keeping the current clock
		// time.
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		String date2 = simpleDateFormat.format(calendar.getTime());
		times[1] = simpleDateFormat1.format(calendar.getTime());
		days[1] = date2;
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		String date3 = simpleDateFormat.format(calendar.getTime());
		times[2] = simpleDateFormat1.format(calendar.getTime());
		days[2] = date3;
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_dropdown_item, days);
		spinner_pickDate.setAdapter(arrayAdapter);
		spinner_pickDate
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// Choosing position 2 sets dateTime to times[2], two days back at the time
						// the popup was built.
						dateTime = times[position];
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
	}

	private void setOnSubmitListener(final PopupWindow popupWindow,
			Button button_submit, final EditText editText_reportNum,
			final String taskInfo) {
		button_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String num = editText_reportNum.getText().toString();
				// Empty input, or a number that is no int (e.g. past int range), only asks for the
				// count again.
				if ("".equals(num)) {
					Util.showToast(context, "请输入汇报数目");
				} else {
					try {
						// The count is parsed before the task is built, so bad input never starts
						// it; the task gets taskInfo, dateTime and the detail screen's order ids.
						new ManageReceivedOrderReportAsyncTask(context,
								ReceivedStyleOrderDetailActivity.subOrderId,
								ReceivedStyleOrderDetailActivity.outCompanyId,
								ReceivedStyleOrderDetailActivity.parentOrderId,
								ReceivedStyleOrderDetailActivity.styleId,
								ReceivedStyleOrderDetailActivity.outSourcingId,
								taskInfo, Integer.parseInt(num), dateTime)
								.execute();
					} catch (NumberFormatException e) {
						Util.showToast(context, "请输入汇报数目");
					}
				}
				// The popup closes after every click, including rejected input, so a retry means
				// turning the toggle on again.
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
	}
}
