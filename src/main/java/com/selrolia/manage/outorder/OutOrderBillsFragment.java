/*
 * Renders one page of bills as an ExpandableListView over the public list, passing the page's
 * type, set by the constructor or restored from the arguments, to the adapter. The adapter class
 * depends on BaseApplication.userType, and the list is wired to the host OutOrderBillsActivity's
 * pull-to-refresh layout.
 */
package com.selrolia.manage.outorder;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.selrolia.adapter.ManageOutOrderBillAdapter;
import com.selrolia.adapter.ManageOutOrderBillNonPlatFormAdapter;
import com.selrolia.bean.ManageOutOrderBillBean;
import com.selrolia.flash.BaseApplication;
import com.selrolia.flash.R;
import com.selrolia.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 流水帐Fragment
 */
public class OutOrderBillsFragment extends Fragment {
	public List<ManageOutOrderBillBean> list = new ArrayList<ManageOutOrderBillBean>();//订单列表
	public ExpandableListView expandableListView_outorder;//下拉分组控件
	public BaseExpandableListAdapter adapter;//适配器
	/**
	 * Which page this is; OutOrderBillsActivity creates pages 0 and 1.
	 */
	private int type = 0;//记录当前的数据是哪一类
	
	public OutOrderBillsFragment() {
	}

	/**
	 * Also stores type in the arguments, because the framework recreates fragments through the
	 * empty constructor and onCreateView then reads type back from the bundle.
	 */
	public OutOrderBillsFragment(int type) {
		this.type = type;
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		setArguments(bundle);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.manage_outorder, container, false);
		if (getArguments() != null) {
			type = getArguments().getInt("type");
		}
		
		expandableListView_outorder = (ExpandableListView) view.findViewById(R.id.expandableListView_outorder);
		
		if(BaseApplication.userType == BaseApplication.OUT_OUDER_USER){//如果是非平台用户
			adapter = new ManageOutOrderBillNonPlatFormAdapter(getActivity(),list,type);
		}else{
			adapter = new ManageOutOrderBillAdapter(getActivity(),list,type);
		}
		
		expandableListView_outorder.setAdapter(adapter);
		
		// Expands every group the adapter reports at the time the view is created.
		for(int i = 0 ; i < adapter.getGroupCount() ; i++){
			expandableListView_outorder.expandGroup(i);
		}
		
		//解决此控件可以下拉刷新冲突问题
		Util.solveScrollConflict(expandableListView_outorder, ((OutOrderBillsActivity)getActivity()).swipeRefreshLayout_host);
		
		return view;
	}
}
