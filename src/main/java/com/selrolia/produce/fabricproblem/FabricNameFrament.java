/*
 * Shows the fabric-problem list under a grid menu inside a scroll view and opens
 * FabricProblemDetailActivity for a tapped row. It works like the feedback fragment but uses the
 * plain problem adapters and FabricProblemActivity as host. Both lists are public and start empty,
 * and onCreateView binds them to adapters built with the fragment's type. Touches on the scroll
 * view enable the host's swipe-to-refresh only at scroll offset 0. onResume and onPause print the
 * current scroll offset.
 */
package com.selrolia.produce.fabricproblem;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.selrolia.adapter.FabricMenuAdpter;
import com.selrolia.adapter.ProduceFabricProblemAdapter;
import com.selrolia.bean.ProduceFabricProblemBean;
import com.selrolia.flash.R;
import com.selrolia.produce.FabricProblemActivity;
import com.selrolia.util.CustomGridView;
import com.selrolia.util.Util;

import java.util.ArrayList;
import java.util.List;

public class FabricNameFrament extends Fragment {

	public List<String> list_menu = new ArrayList<String>();
	public FabricMenuAdpter fabricMenuAdpter;
	private CustomGridView gridView_produce;

	public ListView listView_fabric;
	public List<ProduceFabricProblemBean> list = new ArrayList<ProduceFabricProblemBean>();
	public ProduceFabricProblemAdapter adapter;

	public ScrollView scrollView1;

	private int type = 0;

	public FabricNameFrament() {
	}

	/**
	 * Type also goes into the arguments, since a recreated fragment is built through the
	 * no-argument constructor and only its arguments survive.
	 */
	public FabricNameFrament(int type) {
		super();
		this.type = type;
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		setArguments(bundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Restores type from the arguments, which covers both the typed constructor and recreation
		// by the system.
		if (getArguments() != null) {
			type = getArguments().getInt("type");
		}
		View view = inflater.inflate(R.layout.produce_fabric, container, false);

		scrollView1 = (ScrollView) view.findViewById(R.id.scrollView1);
		scrollView1.setOnTouchListener(onTouchListener);

		initMenu(view);
		listView_fabric = (ListView) view.findViewById(R.id.listView_fabric);
		adapter = new ProduceFabricProblemAdapter(getActivity(), list,
				type);
		listView_fabric.setAdapter(adapter);
		listView_fabric.setOnItemClickListener(onItemClickListener);
		
		Util.getTotalHeightofListView(listView_fabric);
		
		return view;

	}

	private void initMenu(View view) {
		gridView_produce = (CustomGridView) view
				.findViewById(R.id.gridView_type);
		fabricMenuAdpter = new FabricMenuAdpter(getActivity(), list_menu,
				type);
		gridView_produce.setAdapter(fabricMenuAdpter);
	}

	View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		@SuppressLint("ClickableViewAccessibility") @Override
		public boolean onTouch(View v, MotionEvent event) {
			// The cast assumes the fragment sits in FabricProblemActivity. At offset 0 a pull-down
			// can refresh, and any other offset turns refresh off.
			if (v.getScrollY() == 0) {
				((FabricProblemActivity) getActivity()).swipeRefreshLayout_host
						.setEnabled(true);
			} else {
				((FabricProblemActivity) getActivity()).swipeRefreshLayout_host
						.setEnabled(false);
			}
			// Returning false lets the scroll view go on handling the touch.
			return false;
		}
	};
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			 // The row at position in list is sent whole to the detail screen, so list must match
			 // what the adapter shows.
			 Intent intent = new Intent(getActivity(), FabricProblemDetailActivity.class);
			 intent.putExtra("FabricProblemDetailActivity_data", list.get(position));//将实体类传至详情页
			startActivity(intent);
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// scrollView1 is assigned in onCreateView, which runs before onResume, so it is set by the
		// time this runs.
		System.out.println("onResume+scroller位置--》" + scrollView1.getScrollY());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		System.out.println("onPause+scroller位置--》" + scrollView1.getScrollY());
	}
}
