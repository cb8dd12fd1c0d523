/*
 * Shows a list of fabric-problem feedback rows under a grid menu, inside a scroll view, and opens
 * a detail screen when a row is tapped. The menu and row lists are public and start empty.
 * onCreateView binds them to adapters built with the fragment's type. Touches on the scroll view
 * enable the host activity's swipe-to-refresh only while the view sits at its top, so the fragment
 * must be hosted by FabricProblemFeedbackActivity.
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

import com.selrolia.adapter.FabricMenuFeedbackAdpter;
import com.selrolia.adapter.ProduceFabricProblemFeedBackAdapter;
import com.selrolia.bean.ProduceFabricProblemBean;
import com.selrolia.flash.R;
import com.selrolia.produce.FabricProblemFeedbackActivity;
import com.selrolia.util.CustomGridView;
import com.selrolia.util.Util;

import java.util.ArrayList;
import java.util.List;

public class FabricFeedbackFrament extends Fragment {
	
	public List<String> list_menu = new ArrayList<String>();
	public FabricMenuFeedbackAdpter fabricMenuAdpter;
	private CustomGridView gridView_produce;

	public ListView listView_fabric;
	public List<ProduceFabricProblemBean> list = new ArrayList<ProduceFabricProblemBean>();
	public ProduceFabricProblemFeedBackAdapter adapter;

	public ScrollView scrollView1;

	/**
	 * Stays 0 when the fragment is built with the no-argument constructor and has no arguments.
	 */
	private int type = 0;

	public FabricFeedbackFrament() {
	}

	/**
	 * Stores type in the arguments bundle as well as the field, because a fragment the system
	 * recreates goes through the no-argument constructor and only gets its arguments back.
	 */
	public FabricFeedbackFrament(int type) {
		super();
		this.type = type;
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		setArguments(bundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Read again here so that a recreated fragment gets its type back from the arguments.
		if (getArguments() != null) {
			type = getArguments().getInt("type");
		}
		View view = inflater.inflate(R.layout.produce_fabric, container, false);
		scrollView1 = (ScrollView) view.findViewById(R.id.scrollView1);
		scrollView1.setOnTouchListener(onTouchListener);
		initMenu(view);
		listView_fabric = (ListView) view.findViewById(R.id.listView_fabric);
		// The type from the constructor (or its arguments) goes to both the menu and list adapters.
		adapter = new ProduceFabricProblemFeedBackAdapter(getActivity(), list,type);
		listView_fabric.setAdapter(adapter);
		listView_fabric.setOnItemClickListener(onItemClickListener);
		
		Util.getTotalHeightofListView(listView_fabric);
		
		return view;
	}
	
	private void initMenu(View view) {
		gridView_produce = (CustomGridView) view.findViewById(R.id.gridView_type);
		fabricMenuAdpter = new FabricMenuFeedbackAdpter(getActivity(), list_menu,type);
		gridView_produce.setAdapter(fabricMenuAdpter);
	}
	
	View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		@SuppressLint("ClickableViewAccessibility") @Override
		public boolean onTouch(View v, MotionEvent event) {
			// At scroll offset 0 the refresh gesture is allowed. Any other offset, such as 120,
			// disables it so that a downward drag scrolls the content instead.
			if (v.getScrollY() == 0) {
				((FabricProblemFeedbackActivity) getActivity()).swipeRefreshLayout_host
						.setEnabled(true);
			} else {
				((FabricProblemFeedbackActivity) getActivity()).swipeRefreshLayout_host
						.setEnabled(false);
			}
			// Returning false leaves the event unconsumed, so the scroll view still scrolls.
			return false;
		}
	};
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(getActivity(), FabricProblemFeedbackDetailActivity.class);
			// position indexes list directly, so list must hold the rows the adapter shows. The
			// key matches the one FabricProblemAddActivity reads its bean from.
			intent.putExtra("FabricProblemDetailActivity_data", list.get(position));
			startActivity(intent);
		}
	};
	
}
