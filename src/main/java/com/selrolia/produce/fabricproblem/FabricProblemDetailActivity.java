/*
 * Shows one fabric problem passed in the intent under DATA and lets the user report progress on
 * it. initWidget fills the detail layout from the bean, sets the status button from its progress,
 * and starts a FabricDetailsAsyncTask whose listener fills a read-only AdditionalWidget with
 * images and records. When permission flag serviceAndOp[4] is set, the button opens a bottom popup
 * with a text field and two linked toggles. The toggles write the shared progress field, which the
 * submit button sends with the text through ProduceFabricDetailFeedBackAsyncTask. onDestroy
 * broadcasts the main activity's stop action.
 */
package com.selrolia.produce.fabricproblem;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selrolia.async.FabricDetailsAsyncTask;
import com.selrolia.async.ProduceFabricDetailFeedBackAsyncTask;
import com.selrolia.bean.FabricAdditionBean;
import com.selrolia.bean.ProduceFabricProblemBean;
import com.selrolia.flash.BaseApplication;
import com.selrolia.flash.R;
import com.selrolia.util.AdditionalWidget;
import com.selrolia.util.Util;

public class FabricProblemDetailActivity extends Activity {

	/**
	 * Extra key for the serialized ProduceFabricProblemBean; FabricProblemFeedbackDetailActivity
	 * also uses this key when it starts FabricProblemAddActivity.
	 */
	public static final String DATA = "FabricProblemDetailActivity_data";
	/**
	 * Extra key under which FabricProblemFeedbackDetailActivity passes its loaded
	 * FabricAdditionBean to FabricProblemAddActivity.
	 */
	public static final String ADDITION = "FabricProblemDetailActivity_addition";
	public static final String PROBLEM_STATE_CHANGED = "FabricProblemDetailActivity_problemStateChaged";

	public TextView textView_fabricName;

	public TextView textView_styleName;

	public TextView textView_produceLine;

	public Button button_dealwith;

	public TextView textView_problem;

	public TextView textView_problemDetail;

	public TextView textView_time;

	/**
	 * Read from the DATA extra in initWidget; when it is absent the views keep their layout
	 * defaults and no detail task is started.
	 */
	public ProduceFabricProblemBean bean;

	public AdditionalWidget additionalWidget;

	/**
	 * Set to this activity in initWidget, so the anonymous listeners can inflate the popup and
	 * build the feedback task.
	 */
	private Context context;

	/**
	 * Status sent on submit: 1 while the "dealwithing" toggle is on, 2 while the "dealwithed"
	 * toggle is on. It is a field, so it keeps its value between popup openings.
	 */
	private int progress = 0;

	private FabricDetailsAsyncTask fabricDetailsAsyncTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.produce_fabric_detail);
		Util.initHeadViewWithBack(this, "面辅料问题处理");
		this.initWidget();
	}

	public void initWidget() {
		context = this;
		textView_fabricName = (TextView) this.findViewById(R.id.textView_fabricName);
		textView_styleName = (TextView) this.findViewById(R.id.textView_styleName);
		textView_produceLine = (TextView) this.findViewById(R.id.textView_produceLine);
		button_dealwith = (Button) this.findViewById(R.id.button_dealwith);
		textView_problem = (TextView) this.findViewById(R.id.textView_problem);
		textView_problemDetail = (TextView) this.findViewById(R.id.textView_problemDetail);
		textView_time = (TextView) this.findViewById(R.id.textView_time);
		additionalWidget = (AdditionalWidget) this.findViewById(R.id.additionalWidget);
		// The widget here only displays attachments, so editing and its extra controls are turned
		// off.
		additionalWidget.setEditable(false);
		additionalWidget.setAdditionTextVisibility(View.GONE);
		additionalWidget.setEditBtnVisibility(View.GONE);
		// The listener is attached before the bean is read, so the button responds even when no
		// DATA extra was given.
		setBtnListener(button_dealwith);
		bean = (ProduceFabricProblemBean) this.getIntent().getSerializableExtra(DATA);
		if (bean != null) {
			textView_fabricName.setText(bean.getFabricName());
			textView_styleName.setText(Util.bindThreeString(bean.getOrderCode(), bean.getStyleName(), null));
			textView_produceLine.setText(bean.getCompanyName() + "-" + bean.getLineName());
			// Progress 0 shows "未处理" and progress 1 shows "解决中", each with its own left icon and
			// the deal-with icon on top; any other value keeps the layout's own text and icons.
			if (bean.getProgress() == 0) {
				button_dealwith.setText("未处理");
				button_dealwith
						.setCompoundDrawablesWithIntrinsicBounds(R.drawable.produce_fabric_problem_solved_logo, R.drawable.produce_fabric_problem_dealwith_logo, 0, 0);
			} else if (bean.getProgress() == 1) {
				button_dealwith.setText("解决中");
				button_dealwith
						.setCompoundDrawablesWithIntrinsicBounds(R.drawable.produce_fabric_problem_process_logo, R.drawable.produce_fabric_problem_dealwith_logo, 0, 0);
			}
			textView_problem.setText(bean.getProblem());
			textView_problemDetail.setText(bean.getProcessDetail());
			textView_time.setText(Util.getDateTime(bean.getUpdateTime()));
			// 附加内容
			fabricDetailsAsyncTask = new FabricDetailsAsyncTask(this, bean.getId());
			fabricDetailsAsyncTask.setOnGetDetailListener(onGetDetailListener);
			fabricDetailsAsyncTask.execute();
		}
	}

	/** 获取信息 */
	private FabricDetailsAsyncTask.OnGetDetailListener onGetDetailListener = new FabricDetailsAsyncTask.OnGetDetailListener() {

		@Override
		public void onGetDetail(FabricAdditionBean bean) {
			// Both lists go through Util.getUrlByList with the same second argument before the
			// widget shows them.
			additionalWidget.setData(Util.getUrlByList(bean.getImage(), 5), Util.getUrlByList(bean.getRecord(), 5));
		}
	};

	@SuppressLint("InflateParams")
	private void setBtnListener(Button button_dealwith) {
		button_dealwith.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only this permission flag enables the popup; without it the user just sees a
				// toast.
				if (BaseApplication.serviceAndOp[4]) {
					View view = LayoutInflater.from(context).inflate(
							R.layout.produce_fabric_problem_dealwith, null);
					EditText editText_problemDetail = (EditText) view
							.findViewById(R.id.editText_problemDetail);
					ToggleButton toggleButton_dealwithing = (ToggleButton) view
							.findViewById(R.id.toggleButton_dealwithing);
					ToggleButton toggleButton_dealwithed = (ToggleButton) view
							.findViewById(R.id.toggleButton_dealwithed);
					// The shared listener has to be in place before the next call, so that
					// checking "dealwithed" runs the listener and sets progress to 2 and unchecks
					// the other toggle.
					setCheckedChangeListener(toggleButton_dealwithing,
							toggleButton_dealwithed);
					toggleButton_dealwithed.setChecked(true);
					Button button_submit = (Button) view
							.findViewById(R.id.button_submit);
					// 显示popWindow
					PopupWindow popupWindow = new PopupWindow(view,
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT, true);
					// Resize mode with the keyboard always shown keeps the text field visible
					// above the soft keyboard.
					popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
							| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
					// Setting a background drawable together with outside touch lets a tap outside
					// the focusable popup close it.
					popupWindow.setOutsideTouchable(true);
					popupWindow.setBackgroundDrawable(new ColorDrawable(context
							.getResources().getColor(R.color.grey_mini_light)));
					popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
					setClickListener(popupWindow, button_submit,
							editText_problemDetail);
				} else {
					Util.showToast(FabricProblemDetailActivity.this, "您没有开启该操作");
				}
			}
		});
	}

	private void setClickListener(final PopupWindow popupWindow,
			Button button_submit, final EditText editText_problemDetail) {
		button_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The feedback task runs in the background and the popup closes at once, without
				// waiting for its result.
				new ProduceFabricDetailFeedBackAsyncTask(context, bean.getId(),
						progress, editText_problemDetail.getEditableText()
								.toString()).execute();
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
	}

	/**
	 * Keeps exactly one toggle checked. For example, turning "dealwithing" on sets progress to 1
	 * and unchecks "dealwithed". That callback then sets progress to 1 again and calls
	 * setChecked(true) on "dealwithing", which is already checked, so the chain stops.
	 */
	private void setCheckedChangeListener(
			final ToggleButton toggleButton_dealwithing,
			final ToggleButton toggleButton_dealwithed) {
		CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				switch (buttonView.getId()) {
				case R.id.toggleButton_dealwithing:
					if (isChecked) {
						progress = 1;
						toggleButton_dealwithed.setChecked(false);
					} else {
						progress = 2;
						toggleButton_dealwithed.setChecked(true);
					}
					break;
				case R.id.toggleButton_dealwithed:
					if (isChecked) {
						progress = 2;
						toggleButton_dealwithing.setChecked(false);
					} else {
						progress = 1;
						toggleButton_dealwithing.setChecked(true);
					}
					break;
				}
			}
		};
		toggleButton_dealwithing.setOnCheckedChangeListener(onCheckedChangeListener);
		toggleButton_dealwithed.setOnCheckedChangeListener(onCheckedChangeListener);
	}

	/** 处理图片和语音 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes picker and recorder results on to the attachment widget.
		additionalWidget.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Sent on every destroy, whether or not feedback was submitted.
		sendBroadcast(new Intent("com.selrolia.main.MainActivity.stop"));
	}
}
