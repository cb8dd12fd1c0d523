/*
 * Shows one style's production details and its list of procedures. onCreate reads the public
 * static fields to start ProduceRealTimeStyleDetailAsyncTask, so a caller must set those fields
 * before starting this screen. The public initData takes the loaded bean and fills the header
 * views and the procedure list. Tapping a procedure opens the chart screen for problemType 1 and
 * the staff detail screen for any other type, passing the row's name, type and staff data. One
 * button shows or hides the base-info panel, and the other opens the right-hand drawer.
 */
package com.selrolia.produce.realtime;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrolia.adapter.ProduceRealTimeProcedureAdapter;
import com.selrolia.async.ProduceRealTimeStyleDetailAsyncTask;
import com.selrolia.bean.ProduceRealTimeProcedureBean;
import com.selrolia.bean.ProduceRealTimeStyleDetailBean;
import com.selrolia.flash.R;
import com.selrolia.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ProduceRealTimeStyleDetailActivity extends Activity {
	
	private Button button_matchScreen,button_contactAdmin;
	private LinearLayout linearLayout_baseInfo;
	public LinearLayout linearLayout_companyLevel;
	private DrawerLayout drawer_layout;
	private TextView textView_produceLine,textView_styleName,textView_stepName,
			textView_startDate,textView_updateDate,textView_todayFinishedNum,textView_finishedNum,
			textView_planNum,textView_workerNum,textView_totalTime,textView_todayEfficiency;
	private ProgressBar progressBar_finished;
	private ListView listView_procedure;
	/**
	 * Public, like the list below, so code outside this class can reach the adapter and its data;
	 * initData refills the list in place.
	 */
	public ProduceRealTimeProcedureAdapter adapter;
	public List<ProduceRealTimeProcedureBean> list=new ArrayList<>();
	/**
	 * Static, so these fields hold one shared set of values for every instance and keep the last
	 * values assigned until they are set again.
	 */
	public static int lineId;
	public static int StyleId;
	public static int suborderId;
	public static String dataUpdateTime;
	public static String orderCode;
	public static String styleName;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.produce_realtime_style_detail);
		
		Util.initHeadViewWithBack(this, "款式详情");
		
		initWidget();
		
	}

	private void initWidget() {
		
		drawer_layout=(DrawerLayout)findViewById(R.id.drawer_layout);

		linearLayout_companyLevel=(LinearLayout)findViewById(R.id.linearLayout_companyLevel);
		
		button_contactAdmin=(Button)findViewById(R.id.button_contactAdmin);
		button_contactAdmin.setOnClickListener(onClickListener);
		
		textView_produceLine=(TextView)findViewById(R.id.textView_produceLine);
		textView_styleName=(TextView)findViewById(R.id.textView_styleName);
		textView_stepName=(TextView)findViewById(R.id.textView_stepName);
		textView_startDate=(TextView)findViewById(R.id.textView_startDate);
		textView_updateDate=(TextView)findViewById(R.id.textView_updateDate);
		progressBar_finished=(ProgressBar)findViewById(R.id.progressBar_finished);
		textView_todayFinishedNum=(TextView)findViewById(R.id.textView_todayFinishedNum);
		textView_finishedNum=(TextView)findViewById(R.id.textView_finishedNum);
		textView_planNum=(TextView)findViewById(R.id.textView_planNum);
		textView_workerNum=(TextView)findViewById(R.id.textView_workerNum);
		textView_totalTime=(TextView)findViewById(R.id.textView_totalTime);
		textView_todayEfficiency=(TextView)findViewById(R.id.textView_todayEfficiency);
		linearLayout_baseInfo=(LinearLayout)findViewById(R.id.linearLayout_baseInfo);
		button_matchScreen=(Button)findViewById(R.id.button_matchScreen);
		button_matchScreen.setOnClickListener(onClickListener);
		
		listView_procedure=(ListView)findViewById(R.id.listView_procedure);
		adapter=new ProduceRealTimeProcedureAdapter(ProduceRealTimeStyleDetailActivity.this, list);
		listView_procedure.setAdapter(adapter);
		listView_procedure.setOnItemClickListener(onItemClickListener);
		
		// Runs on every onCreate, so the data is fetched again each time the activity is created,
		// using whatever the static fields hold at that moment.
		new ProduceRealTimeStyleDetailAsyncTask(ProduceRealTimeStyleDetailActivity.this, lineId, suborderId, orderCode, StyleId, styleName, dataUpdateTime).execute();
	}

	/**
	 * Suppresses the lint warning for the Gravity.RIGHT drawer gravity used below.
	 */
	@SuppressLint("RtlHardcoded")
	private View.OnClickListener onClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.button_matchScreen:
				// Toggles the panel's visibility; the arrow points up while the panel is shown and
				// down while it is hidden.
				if(linearLayout_baseInfo.getVisibility()==View.GONE){
					linearLayout_baseInfo.setVisibility(View.VISIBLE);
					button_matchScreen.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_up), null);
				}else{
					linearLayout_baseInfo.setVisibility(View.GONE);
					button_matchScreen.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_down), null);
				}
				break;
				
			case R.id.button_contactAdmin:
				drawer_layout.openDrawer(Gravity.RIGHT);
				break;
				
			default:
				break;
			}
		}
	};
	
	
	/**
	 * Touches views, so it must run on the UI thread. If getProArr is null, the previous procedure
	 * list and its display are left unchanged.
	 */
	public void initData(ProduceRealTimeStyleDetailBean bean){
		System.out.println(bean.getCompanyName()+"-"+bean.getLineName());
		textView_produceLine.setText(Util.bindString(bean.getCompanyName(), bean.getLineName()));
		textView_styleName.setText(Util.bindString(bean.getOrderCode(), bean.getStyleName()));
		textView_stepName.setText(bean.getStepName());
		textView_startDate.setText(Util.getTimeFormat(bean.getStartTime()));
		textView_updateDate.setText(Util.getTimeFormat(bean.getDataUpdateTime()));
		// Max is the plan, primary progress is the total finished and secondary progress is the
		// amount finished before today. For example, plan 100, finished 60 and today 15 give a bar
		// to 60 with the secondary part at 45.
		progressBar_finished.setMax(bean.getPlanNum());
		progressBar_finished.setProgress(bean.getFinishedNum());
		progressBar_finished.setSecondaryProgress(bean.getFinishedNum()-bean.getTodayFinishedNum());
		textView_todayFinishedNum.setText(bean.getTodayFinishedNum()+"");
		textView_finishedNum.setText(bean.getFinishedNum()+"");
		textView_planNum.setText(bean.getPlanNum()+"");
		textView_workerNum.setText(bean.getPeopleNum()+"");
		textView_totalTime.setText(bean.getTotalTime()+"");
		textView_todayEfficiency.setText(bean.getTodayEfficiency()+"");
		
		if(null!=bean.getProArr()){
			list.clear();
			list.addAll(bean.getProArr());
			adapter.notifyDataSetChanged();
		}
	}
	
	private AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			
			Intent intent=new Intent();
			// The click position is used directly as an index into list, so rows must match list
			// entries one to one.
			int problemType=list.get(arg2).getProblemType();
			intent.putExtra("problemType", problemType);
			intent.putExtra("procedureName", list.get(arg2).getProName());
			intent.putExtra("staffDat", list.get(arg2).getStaffDat());

			// Type 1 is the only type that goes to the chart screen; the detail screen handles 0,
			// 2 and 3.
			if(problemType==1){
				intent.setClass(ProduceRealTimeStyleDetailActivity.this, ProduceRealTimeProcedureDetailChartActivity.class);
			}else{
				intent.setClass(ProduceRealTimeStyleDetailActivity.this, ProduceRealTimeProcedureDetailActivity.class);
			}
			startActivity(intent);
		}
		
	};

}
