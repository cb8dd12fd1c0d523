/*
 * Lists outbound-stock batches in an expandable list and opens the batch detail screen when a
 * record is tapped. The type set in the constructor travels in the fragment arguments, is read
 * back when the view is built and is passed to the adapter. A tap on any child of a group hands
 * that group's whole record list to the detail screen through its static field.
 */
package com.selrolia.produce.storage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.selrolia.adapter.DeliveryStorageAdapter;
import com.selrolia.bean.DeliveryStorageFrameBean;
import com.selrolia.flash.R;
import com.selrolia.produce.DeliveryStorageActivity;
import com.selrolia.util.Util;

import java.util.ArrayList;
import java.util.List;

public class DeliveryStorageFragment extends Fragment {
	public ExpandableListView expandableListView_produce_all_order;
	public DeliveryStorageAdapter adapter;
	public List<DeliveryStorageFrameBean> list = new ArrayList<DeliveryStorageFrameBean>();

	private int type = 0;

	public DeliveryStorageFragment() {
	}

	/**
	 * Storing type in the arguments keeps it across framework recreation, which uses the empty
	 * constructor.
	 */
	public DeliveryStorageFragment(int type) {
		super();
		this.type = type;
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		setArguments(bundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if (getArguments() != null) {
			type = getArguments().getInt("type");
		}
		View view = inflater.inflate(R.layout.delivery_storage_list,
				container, false);
		expandableListView_produce_all_order = (ExpandableListView) view
				.findViewById(R.id.expandableListView_produce_all_order);
		adapter = new DeliveryStorageAdapter(getActivity(), list, type);
		expandableListView_produce_all_order.setAdapter(adapter);
		expandableListView_produce_all_order
				.setOnChildClickListener(onChildClickListener);
		// Requires DeliveryStorageActivity as the host; the cast fails for any other activity.
		Util.solveScrollConflict(expandableListView_produce_all_order,
				((DeliveryStorageActivity) getActivity()).swipeRefreshLayout_host);
		
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			expandableListView_produce_all_order.expandGroup(i);
		}
		
		return view;
	}

	private ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			// 点击某条出库记录
			DeliveryStorageDetailActivity.list = list.get(groupPosition)
					.getDeliverySotrageBeans();
			// The whole group, not the tapped child, goes to the detail screen, and it is set
			// before startActivity so the detail onCreate can read it; childPosition is not used.
			Intent intent = new Intent(getActivity(),
					DeliveryStorageDetailActivity.class);
			startActivity(intent);
			return false;
		}
	};
}
