/*
 * Shows the chart rows of upstream procedure data (the "staffDat" bean's getProDatas) for a
 * procedure slowed by an earlier step. Two toggles choose whether finished bars, unfinished bars
 * or both are shown, and at least one always stays checked. The button opens the staff detail
 * screen with problemType 0 and the same bean.
 */
package com.selrolia.produce.realtime;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selrolia.adapter.ProduceRealTimeProcedureDetailChartAdapter;
import com.selrolia.bean.ProduceRealTimeProcedureDetailBean;
import com.selrolia.bean.WaitForProcessBean;
import com.selrolia.flash.R;
import com.selrolia.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ProduceRealTimeProcedureDetailChartActivity extends Activity {

	private TextView textView_procedureName;
	private ListView listView_procedureDetail;
	private ProduceRealTimeProcedureDetailChartAdapter adapter;
	/**
	 * The adapter holds this list; initData fills it in place.
	 */
	private List<WaitForProcessBean> list = new ArrayList<>();
	private Button button_workJbobCondition;
	/**
	 * Kept so the click listener can pass the same bean on to the detail screen.
	 */
	private ProduceRealTimeProcedureDetailBean bean;
	private ToggleButton toggleButton_finished;
	private ToggleButton toggleButton_unfinished;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.produce_realtime_procedure_detail_affected);

		Util.initHeadViewWithBack(this, "工序分析详情");

		init();
		initData();
	}

	private void init() {
		textView_procedureName=(TextView)findViewById(R.id.textView_procedureName);
		listView_procedureDetail=(ListView)findViewById(R.id.listView_procedureDetail);
		// The adapter must exist before the listeners are attached, because the checked-change
		// listener calls showWhichBar and notifyDataSetChanged.
		adapter=new ProduceRealTimeProcedureDetailChartAdapter(ProduceRealTimeProcedureDetailChartActivity.this, list);
		listView_procedureDetail.setAdapter(adapter);
		
		toggleButton_finished=(ToggleButton)this.findViewById(R.id.toggleButton_finished);
		// Both listeners are attached before the setChecked(true) calls below, so any state change
		// those calls make runs through the listener and applies the checked colours and icon.
		toggleButton_finished.setOnCheckedChangeListener(onCheckedChangeListener);
		toggleButton_unfinished=(ToggleButton)this.findViewById(R.id.toggleButton_unfinished);
		toggleButton_unfinished.setOnCheckedChangeListener(onCheckedChangeListener);
		
		toggleButton_finished.setChecked(true);
		toggleButton_unfinished.setChecked(true);
		
		button_workJbobCondition=(Button)findViewById(R.id.button_workJbobCondition);
		button_workJbobCondition.setOnClickListener(onClickListener);
	}

	private void initData() {
		Intent intent = getIntent();
		bean = (ProduceRealTimeProcedureDetailBean) intent
				.getSerializableExtra("staffDat");
		String procedureName = intent.getStringExtra("procedureName");

		textView_procedureName.setText(procedureName
				+ "    加工不足    原因：受前道工序影响");
		// With a null bean or null data, none of the adapter calls run, not even
		// notifyDataSetChanged, and the list stays empty.
		if (null != bean && null != bean.getProDatas()) {
			list.clear();
			list.addAll(bean.getProDatas());
			adapter.addHeadAndFootView();
			adapter.setMax();
			adapter.notifyDataSetChanged();
		}
	}
	
	private ToggleButton.OnCheckedChangeListener onCheckedChangeListener=new ToggleButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Unchecking one toggle while the other is already off checks the other again, so both
			// can never stay off. That nested setChecked re-enters this listener, which updates
			// the bars once, and then the outer call updates them again.
			switch (buttonView.getId()) {
			case R.id.toggleButton_finished:
				if(isChecked){
					toggleButton_finished.setBackgroundColor(getResources().getColor(R.color.bar_base_color));
					toggleButton_finished.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checked_white, 0, 0, 0);
					toggleButton_finished.setTextColor(Color.WHITE);
				}else{
					// The finished toggle turns white when unchecked, and the unfinished one turns
					// transparent.
					toggleButton_finished.setBackgroundColor(Color.WHITE);
					toggleButton_finished.setCompoundDrawablesWithIntrinsicBounds(R.drawable.plus_blue, 0, 0, 0);
					toggleButton_finished.setTextColor(getResources().getColor(R.color.bar_base_color));
					if(!toggleButton_unfinished.isChecked()){
						toggleButton_unfinished.setChecked(true);
					}
				}
				break;
			case R.id.toggleButton_unfinished:
				if(isChecked){
					toggleButton_unfinished.setBackgroundColor(getResources().getColor(R.color.yellow_deep));
					toggleButton_unfinished.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checked_white, 0, 0, 0);
					toggleButton_unfinished.setTextColor(Color.WHITE);
				}else{
					toggleButton_unfinished.setBackgroundColor(Color.TRANSPARENT);
					toggleButton_unfinished.setCompoundDrawablesWithIntrinsicBounds(R.drawable.plus_yellow, 0, 0, 0);
					toggleButton_unfinished.setTextColor(getResources().getColor(R.color.yellow_deep));
					if(!toggleButton_finished.isChecked()){
						toggleButton_finished.setChecked(true);
					}
				}
				break;

			default:
				break;
			}
			
			// Both checked selects bar mode 0, finished only 1, unfinished only 2. There is no
			// branch for neither, because the logic above never leaves both off.
			if(toggleButton_finished.isChecked() && toggleButton_unfinished.isChecked()){
				adapter.showWhichBar(0);
			}else if(toggleButton_finished.isChecked() && !toggleButton_unfinished.isChecked()){
				adapter.showWhichBar(1);
			}else if(!toggleButton_finished.isChecked() && toggleButton_unfinished.isChecked()){
				adapter.showWhichBar(2);
			}
			adapter.notifyDataSetChanged();
		}
	};
	
	private View.OnClickListener onClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent=new Intent(ProduceRealTimeProcedureDetailChartActivity.this,ProduceRealTimeProcedureDetailActivity.class);
			// Type 0 makes the detail screen hide its problem banner. No procedureName is sent,
			// and that screen sets the name text only for types 2 and 3.
			intent.putExtra("problemType", 0);
			intent.putExtra("staffDat", bean);
			startActivity(intent);
		}
	};

}
