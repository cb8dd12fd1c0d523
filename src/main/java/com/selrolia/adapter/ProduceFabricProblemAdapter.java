/*
 * Shows production problems for fabrics, styles or production lines, taking the row layout from
 * the int type passed at construction. It also lets permitted users report handling progress. Each
 * row binds names, problem text, process detail, update time and a status button labelled from the
 * bean's progress. When the permission flag is set, tapping the button opens a bottom popup with a
 * detail editor and two toggles kept in opposite states. Submitting starts
 * ProduceFabricFeedBackAsyncTask with the row's id, the chosen progress and the typed text. The
 * progress field is shared by all popups and is written only by the toggle listener.
 */
package com.selrolia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selrolia.async.ProduceFabricFeedBackAsyncTask;
import com.selrolia.bean.ProduceFabricProblemBean;
import com.selrolia.flash.BaseApplication;
import com.selrolia.flash.R;
import com.selrolia.util.Util;

import java.util.List;

public class ProduceFabricProblemAdapter extends BaseAdapter
{
	private Context context;
	private List<ProduceFabricProblemBean> list;
	private int type;// 0 fabric 1：style  2 :produceline
	/**
	 * Holds the last parent passed to getView, so the popup handler can scroll the tapped row to
	 * the top. It is cast to ListView there, so this adapter must back a ListView.
	 */
	private ViewGroup listView = null;
	/**
	 * Progress sent on submit: 1 for in progress, 2 for resolved. The toggle listener writes it
	 * and the submit handler reads it, so it holds whatever the most recently opened popup chose.
	 */
	private int progress = 0;

	public ProduceFabricProblemAdapter(Context context, List<ProduceFabricProblemBean> list, int type)
	{
		this.context = context;
		this.list = list;
		this.type = type;
	}

	@Override
	public int getCount()
	{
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
			// The layout is chosen only when a row is first inflated, because recycled views
			// already carry it. The same seven view ids are looked up for every type.
			switch (type)
			{
				case 0:
					convertView = LayoutInflater.from(context).inflate(R.layout.produce_fabricproblem_item_fabric, null);
					break;
				case 1:
					convertView = LayoutInflater.from(context).inflate(R.layout.produce_fabricproblem_item_style, null);
					break;
				case 2:
					convertView = LayoutInflater.from(context).inflate(R.layout.produce_fabricproblem_item_fabric_produceline, null);
					break;
				default:
					break;
			}
			viewHolder.textView_fabricName = (TextView) convertView.findViewById(R.id.textView_fabricName);
			viewHolder.textView_styleName = (TextView) convertView.findViewById(R.id.textView_styleName);
			viewHolder.textView_produceLine = (TextView) convertView.findViewById(R.id.textView_produceLine);
			viewHolder.button_dealwith = (Button) convertView.findViewById(R.id.button_dealwith);
			viewHolder.textView_problem = (TextView) convertView.findViewById(R.id.textView_problem);
			viewHolder.textView_problemDetail = (TextView) convertView.findViewById(R.id.textView_problemDetail);
			viewHolder.textView_time = (TextView) convertView.findViewById(R.id.textView_time);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Refreshed on each bind so the popup handler scrolls the list currently showing the rows.
		listView = parent;
		
		// The click listener is replaced on each bind, so a recycled button always acts on its
		// current position. Without the flag at index 4 of BaseApplication.serviceAndOp, the
		// button only shows a toast.
		if(BaseApplication.serviceAndOp[4])
		{
			setBtnListener(viewHolder.button_dealwith, position,convertView);
		}else
		{
			setBtnListener(viewHolder.button_dealwith);
		}
		

		viewHolder.textView_fabricName.setText(list.get(position).getFabricName());
		// Order code and style name are combined by Util.bindThreeString, with null as the third
		// part.
		viewHolder.textView_styleName.setText(Util.bindThreeString(list.get(position).getOrderCode(), list.get(position).getStyleName(), null));
		// Company and line names are joined with a dash; for example, "A" and "L2" give "A-L2".
		viewHolder.textView_produceLine.setText(list.get(position).getCompanyName() + "-" + list.get(position).getLineName());
		// Progress 0 shows "未处理", 1 shows "解决中" and any other value "已解决", so a recycled row
		// keeps no earlier row's status.
		if(list.get(position).getProgress() == 0)
		{
			viewHolder.button_dealwith.setText("未处理");
			viewHolder.button_dealwith.setCompoundDrawablesWithIntrinsicBounds(R.drawable.produce_fabric_problem_solved_logo, R.drawable.produce_fabric_problem_dealwith_logo, 0, 0);
		}else if(list.get(position).getProgress() == 1)
		{
			viewHolder.button_dealwith.setText("解决中");
			viewHolder.button_dealwith.setCompoundDrawablesWithIntrinsicBounds(R.drawable.produce_fabric_problem_process_logo, R.drawable.produce_fabric_problem_dealwith_logo, 0, 0);
		}else
		{
			viewHolder.button_dealwith.setText("已解决");
			viewHolder.button_dealwith.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.produce_fabric_problem_dealwith_logo, 0, 0);
		}
		
		viewHolder.textView_problem.setText(list.get(position).getProblem());
		viewHolder.textView_problemDetail.setText(list.get(position).getProcessDetail());
		// The update time is formatted by Util.getDateTime.
		viewHolder.textView_time.setText(Util.getDateTime(list.get(position).getUpdateTime()));
		
		return convertView;
	}
	
	/**
	 * Each tap inflates a fresh popup view, so its editor starts empty. The view argument is the
	 * tapped row, used to place the popup.
	 */
	@SuppressLint("InflateParams") private void setBtnListener(Button button_dealwith, final int position,final View view)
	{
		button_dealwith.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				
				View viewP = LayoutInflater.from(context).inflate(R.layout.produce_fabric_problem_dealwith, null);
				final EditText editText_problemDetail = (EditText) viewP.findViewById(R.id.editText_problemDetail);
				final ToggleButton toggleButton_dealwithing = (ToggleButton) viewP.findViewById(R.id.toggleButton_dealwithing);
				final ToggleButton toggleButton_dealwithed = (ToggleButton) viewP.findViewById(R.id.toggleButton_dealwithed);
				// 添加处理按钮监听器
				setCheckedChangeListener(toggleButton_dealwithing, toggleButton_dealwithed);
				// The listeners are attached before this call, so if it changes the toggle's
				// state, the listener runs and sets progress to 2 as the default choice.
				toggleButton_dealwithed.setChecked(true);
				
				
				final Button button_submit = (Button) viewP.findViewById(R.id.button_submit);

				// The last argument makes the popup focusable, which lets the detail EditText take
				// keyboard input. The soft input mode then shows the keyboard and resizes the
				// popup to fit above it.
				final PopupWindow popupWindow = new PopupWindow(viewP, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
				// 这里设置显示PopuWidow之后在外面点击是否有效。如果为false的话，那么点击PopuWidow外面并不会关闭PopuWidow。
				popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				popupWindow.setOutsideTouchable(true);
				popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.grey_mini_light)));

				((ListView) listView).setSelectionFromTop(position, 0);
				popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
				// The submit listener is bound after the popup is shown, so it can dismiss this
				// same popup.
				setClickListener(popupWindow,button_submit,editText_problemDetail,position);
			}
		});

	}
	
	/**
	 * Binds submit for one popup. The position is captured, so the id sent is that of the bean at
	 * that index when submit is pressed.
	 */
	private void setClickListener(final PopupWindow popupWindow,Button button,final EditText editText_problemDetail,final int position)
	{
		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The task receives the shared progress value as it stands at the moment of the
				// tap, together with the editor's current text.
				new ProduceFabricFeedBackAsyncTask(context, list.get(position).getId(), progress, editText_problemDetail.getEditableText().toString()).execute();
				if (popupWindow.isShowing())
				{
					popupWindow.dismiss();
				}
			}
		});
		
	}
	
	/** 添加处理按钮监听器 toggleButton_dealwithing解决中  toggleButton_dealwithed 已解决 */
	private void setCheckedChangeListener(final ToggleButton toggleButton_dealwithing, final ToggleButton toggleButton_dealwithed)
	{
		// Both toggles share one listener, which tells them apart by view id.
		CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// The two toggles always end in opposite states. Example: checking in-progress
				// sets progress to 1 and unchecks resolved. Resolved's callback then also sets
				// progress to 1 and re-checks in-progress, which is already checked, so nothing
				// more fires. Unchecking either toggle checks the other in the same way.
				switch (buttonView.getId())
				{
					case R.id.toggleButton_dealwithing:
						if (isChecked)
						{
							progress = 1;
							toggleButton_dealwithed.setChecked(false);
						}
						else
						{
							progress = 2;
							toggleButton_dealwithed.setChecked(true);
						}
						break;
					case R.id.toggleButton_dealwithed:
						if (isChecked)
						{
							progress = 2;
							toggleButton_dealwithing.setChecked(false);
						}
						else
						{
							progress = 1;
							toggleButton_dealwithing.setChecked(true);
						}
						break;
					default:
						break;
				}
			}
		};
		toggleButton_dealwithing.setOnCheckedChangeListener(onCheckedChangeListener);
		toggleButton_dealwithed.setOnCheckedChangeListener(onCheckedChangeListener);
	}
	
	/**
	 * Fallback used when the operation flag is off: a tap only shows a toast and opens no popup.
	 */
	private void setBtnListener(Button button_dealwith)
	{
		button_dealwith.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Util.showToast(context, "您没有开启该操作");
			}
		});
	}

	/**
	 * Holds the seven row views found at inflation, reused while the row is recycled.
	 */
	public class ViewHolder
	{
		public TextView textView_fabricName, textView_styleName, textView_produceLine;
		Button button_dealwith;
		public TextView textView_problem,textView_problemDetail,textView_time;
	}
}
