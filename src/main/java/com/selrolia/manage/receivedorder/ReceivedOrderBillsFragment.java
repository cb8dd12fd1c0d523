/*
 * Shows one received-order bills page, displaying list in an ExpandableListView through
 * ManageReceivedOrderBillAdapter. Type is kept in the arguments so it survives recreation, and it
 * tells the adapter which page this is. The list and adapter are public and start empty. The host
 * must be a ReceivedOrderBillsActivity, whose refresh layout is passed to
 * Util.solveScrollConflict.
 */
package com.selrolia.manage.receivedorder;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.selrolia.adapter.ManageReceivedOrderBillAdapter;
import com.selrolia.bean.ManageOutOrderBillBean;
import com.selrolia.flash.R;
import com.selrolia.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 接单流水
 */
public class ReceivedOrderBillsFragment extends Fragment {
	public ExpandableListView expandableListView_outorder;
	public List<ManageOutOrderBillBean> list = new ArrayList<>();
	public ManageReceivedOrderBillAdapter adapter;
	private int type = 0;

	public ReceivedOrderBillsFragment() {
	}

	public ReceivedOrderBillsFragment(int type) {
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
		adapter = new ManageReceivedOrderBillAdapter(getActivity(), list, type);
		expandableListView_outorder.setAdapter(adapter);
		// Only the groups present when the view is created are expanded here.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			expandableListView_outorder.expandGroup(i);
		}
		Util.solveScrollConflict(expandableListView_outorder,
				((ReceivedOrderBillsActivity) getActivity()).swipeRefreshLayout_host);
		return view;
	}
}
