/*
 * Shows the staff and workstation rows for one procedure, taken from the launching Intent's
 * "staffDat" bean, "problemType" and "procedureName" extras. init must run before initData,
 * because initData writes to the views and the adapter that init binds. initData refills the list
 * the adapter already holds and then notifies it. divideGoSlowData puts each run of rows with the
 * same staff name under a "divider" row. For problem type 3 it also groups the recommended rows
 * and appends them after an "availableSites" marker row.
 */
package com.selrolia.produce.realtime;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selrolia.adapter.ProduceRealTimeProcedureDetailAdapter;
import com.selrolia.bean.ProduceRealTimeProcedureDetailBean;
import com.selrolia.bean.WorkConditionBean;
import com.selrolia.flash.R;
import com.selrolia.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ProduceRealTimeProcedureDetailActivity extends Activity {

	private LinearLayout linearLayout_problem;
	private ImageView imageView_problemType;
	private TextView textView_procedureName;
	private ListView listView_procedureDetail;
	private ProduceRealTimeProcedureDetailAdapter adapter;
	/**
	 * Shared with the adapter by reference, so it is always refilled in place; replacing the list
	 * object would leave the adapter showing the old one.
	 */
	private List<WorkConditionBean> list = new ArrayList<>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.produce_realtime_procedure_detail);

		Util.initHeadViewWithBack(this, "工序分析详情");
		
		init();
		initData();
	}

	private void init() {
		linearLayout_problem=(LinearLayout)findViewById(R.id.linearLayout_problem);
		imageView_problemType=(ImageView)findViewById(R.id.imageView_problemType);
		textView_procedureName=(TextView)findViewById(R.id.textView_procedureName);
		listView_procedureDetail=(ListView)findViewById(R.id.listView_procedureDetail);
		adapter=new ProduceRealTimeProcedureDetailAdapter(ProduceRealTimeProcedureDetailActivity.this, list);
		listView_procedureDetail.setAdapter(adapter);
	}

	private void initData() {
		Intent intent=getIntent();
		ProduceRealTimeProcedureDetailBean bean=(ProduceRealTimeProcedureDetailBean)intent.getSerializableExtra("staffDat");
		// A missing extra gives -1, which matches no case below, so the problem banner stays as
		// the layout defines it.
		int problemType=intent.getIntExtra("problemType", -1);
		String procedureName=intent.getStringExtra("procedureName");
		
		// If the bean or its staff list is null, the list stays empty, but the adapter is still
		// notified at the end.
		if(null!=bean && null!=bean.getProStaffs()){
			list.clear();
			divideGoSlowData(list, bean.getProStaffs(), false);
		}
		// Only 0, 2 and 3 are handled. 0 hides the problem banner, which is what the chart
		// screen's button sends.
		switch (problemType) {
		case 0:
			linearLayout_problem.setVisibility(View.GONE);
			break;
		case 2:
			//怠工
			imageView_problemType.setImageResource(R.drawable.produce_realtime_problem_goslow);
			textView_procedureName.setText(procedureName+"    加工不足    原因：职工怠工");
			break;
		case 3:
			//缺员
			imageView_problemType.setImageResource(R.drawable.produce_realtime_problem_lackworker);
			textView_procedureName.setText(procedureName+"    加工不足    原因：分配不足");
			// Recommended rows are added only for type 3; the other types show just the grouped
			// staff rows.
			if(null!=bean && null!=bean.getProRecommends()){
				//推荐
				List<WorkConditionBean> list_temp=bean.getProRecommends();
				List<WorkConditionBean> list_des=new ArrayList<>();
				divideGoSlowData(list_des, list_temp, true);
				combineGoSlowAndAvailableData(list, list_des);
			}
			break;
		}
		adapter.notifyDataSetChanged();
	}
	
	//将怠工的数据分类
	private void divideGoSlowData(List<WorkConditionBean> list_des,List<WorkConditionBean> list_src,boolean isRecommend) {
		//用此对象装分割线数据
		WorkConditionBean bean=new WorkConditionBean();
		for (int i = 0; i < list_src.size(); i++) {
			if(i==0){
				bean.setStaffName(list_src.get(i).getStaffName());
				bean.setSiteId(list_src.get(i).getSiteId());
				bean.setProName("divider");
				//如果第一个是怠工,将分割线设置为怠工的
				if(list_src.get(i).isSlow()){
					bean.setIsSlow(true);
					bean.setSiteId(list_src.get(i).getSiteId());
				}
				//如果是推荐,将分割线设置为推荐的
				if(isRecommend){
					bean.setBacklogNum(list_src.get(i).getBacklogNum());
					bean.setProSerial(1);
				}else{
					bean.setProSerial(0);
				}
				list_des.add(bean);
			}else{
				
				// Two null names count as the same group; a non-null name is compared with equals,
				// so a null divider name never matches a named row.
				if((list_src.get(i).getStaffName()==null && bean.getStaffName()==null)
						|| (list_src.get(i).getStaffName()!=null && list_src.get(i).getStaffName().equals(bean.getStaffName()))){
					//如果和分割线的名字相等,就为同一种分类
					//此时只需要设置isSlow标志就行了
					if(list_src.get(i).isSlow()){
						bean.setIsSlow(true);
						bean.setSiteId(list_src.get(i).getSiteId());
					}
					//并设置backlogNum
					if(isRecommend){
						// Adds the row's backlog to the running group total held on the divider.
						int backlogNum=bean.getBacklogNum();
						bean.setBacklogNum(list_src.get(i).getBacklogNum()+backlogNum);
						bean.setProSerial(1);
					}else{
						bean.setProSerial(0);
					}
				}else{
					//否则就为另一种分类
					bean=new WorkConditionBean();
					bean.setStaffName(list_src.get(i).getStaffName());
					bean.setSiteId(list_src.get(i).getSiteId());
					bean.setProName("divider");
					if(list_src.get(i).isSlow()){
						bean.setIsSlow(true);
						bean.setSiteId(list_src.get(i).getSiteId());
					}
					if(isRecommend){
						bean.setBacklogNum(list_src.get(i).getBacklogNum());
						bean.setProSerial(1);
					}else{
						bean.setProSerial(0);
					}
					list_des.add(bean);
				}
			}
			// Every source row is appended once, after the divider that was added for it, if any.
			list_des.add(list_src.get(i));
		}
	}
	
	//将怠工的数据和可用工位合并
	private void combineGoSlowAndAvailableData(List<WorkConditionBean> list_goSlowData,List<WorkConditionBean> list_availableData) {
		// Marker row with only proName set; the recommended rows that follow it come after every
		// staff row.
		WorkConditionBean bean=new WorkConditionBean();
		bean.setProName("availableSites");
		list_goSlowData.add(bean);
		list_goSlowData.addAll(list_availableData);
	}

}
